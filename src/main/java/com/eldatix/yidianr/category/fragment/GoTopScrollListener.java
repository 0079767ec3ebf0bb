/*
 * Shows the go-to-top button whenever the goods list is scrolled past its first row and hides it
 * at the top.
 */
package com.eldatix.yidianr.category.fragment;

import android.view.View;
import android.widget.AbsListView;

class GoTopScrollListener implements AbsListView.OnScrollListener {
	final CategoryFragment fragment;

	GoTopScrollListener(CategoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only firstVisibleItem matters: 0 hides the button and 5 shows it; the other counts are
		// ignored.
		boolean atTop = true;
		if(firstVisibleItem != 0) {
			atTop = false;
		}

		if(!atTop) {
			this.fragment.goTopView.setVisibility(View.VISIBLE);
		}
		else {
			this.fragment.goTopView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
