package com.eldatix.yidianr.category.fragment;

import android.view.View;

class CategoryFragment$2 implements View.OnClickListener {
	final CategoryFragment fragment;

	CategoryFragment$2(CategoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Jumps straight back to the first row of the goods list.
		this.fragment.categoryList.setSelection(0);
	}
}
