/*
 * Mirror of the group header click: opens the panel with only the sort list visible, marks the
 * sort header open and the group header closed, and logs a click event.
 */
package com.eldatix.yidianr.category.fragment;

import android.view.View;

import com.eldatix.stat.Stats;

class SortHeaderClickListener implements View.OnClickListener {
	final CategoryFragment fragment;

	SortHeaderClickListener(CategoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.menuPanel.setVisibility(View.VISIBLE);
		this.fragment.cidPanel.setVisibility(View.GONE);
		this.fragment.sortList.setVisibility(View.VISIBLE);
		CategoryFragment.accessUpdateCidHeader(this.fragment, false);
		this.fragment.updateSortHeader(true);
		Stats.trackEvent("click", "cg_ranktab_click");
	}
}
