/*
 * Scrolls the goods list back to its first row when the go-to-top button is tapped.
 */
package com.eldatix.yidianr.category.fragment;

import android.view.View;

class GoTopClickListener implements View.OnClickListener {
	final CategoryFragment fragment;

	GoTopClickListener(CategoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.categoryList.setSelection(0);
	}
}
