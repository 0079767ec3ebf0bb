package com.eldatix.yidianr.category.fragment;

import android.widget.AbsListView;

class GoTopScrollListener implements AbsListView.OnScrollListener {
	final CategoryFragment fragment;

	GoTopScrollListener(CategoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean atTop = true;
		int gone = 8;
		// Only the first visible row counts; any scrolled position shows the go-top button.
		if(firstVisibleItem != 0) {
			atTop = false;
		}

		if(!atTop) {
			this.fragment.goTopView.setVisibility(0);
		}
		else {
			// 8 is View.GONE, 0 is View.VISIBLE.
			this.fragment.goTopView.setVisibility(gone);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
