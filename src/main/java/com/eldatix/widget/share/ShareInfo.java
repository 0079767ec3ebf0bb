package com.eldatix.widget.share;

import java.io.Serializable;

/**
 * Plain data for one share target; Serializable so it can travel in a Bundle or Intent.
 */
public class ShareInfo implements Serializable{
	public String name;
	public String url;
	public String icon;
	public String summary;

	public ShareInfo(String name, String url, String icon, String summary) {
		this.name = name;
		this.url = url;
		this.icon = icon;
		this.summary = summary;
	}
}
