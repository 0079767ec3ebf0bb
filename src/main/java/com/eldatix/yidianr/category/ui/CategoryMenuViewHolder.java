/*
 * Caches the three views of a first-level category row for reuse.
 */
package com.eldatix.yidianr.category.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CategoryMenuViewHolder {

	public RelativeLayout root;
	public ImageView icon;
	public TextView name;
}
