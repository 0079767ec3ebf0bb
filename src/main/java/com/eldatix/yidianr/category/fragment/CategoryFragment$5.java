package com.eldatix.yidianr.category.fragment;

import android.view.View;

class CategoryFragment$5 implements View.OnClickListener {
	final CategoryFragment fragment;

	CategoryFragment$5(CategoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Hides the whole panel and both menus and resets both headers to closed.
		this.fragment.menuPanel.setVisibility(8);
		this.fragment.cidPanel.setVisibility(8);
		this.fragment.sortList.setVisibility(8);
		CategoryFragment.accessUpdateCidHeader(this.fragment, false);
		this.fragment.updateSortHeader(false);
	}
}
