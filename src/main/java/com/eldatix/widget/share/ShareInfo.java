/*
 * Serializable holder for the title, description, link and image strings of one shared item.
 */
package com.eldatix.widget.share;

import java.io.Serializable;

public class ShareInfo implements Serializable{
	public String title;
	public String description;
	public String link;
	public String image;

	public ShareInfo(String title, String description, String link, String image) {
		this.title = title;
		this.description = description;
		this.link = link;
		this.image = image;
	}
}
