/*
 * Caches the views of a second-level category row, including its tick mark.
 */
package com.eldatix.yidianr.category.ui;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CategorySubViewHolder {

	public RelativeLayout root;
	public TextView name;
	public ImageButton tick;
}
