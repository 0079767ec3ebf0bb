/*
 * Opens the dropdown panel with the group lists shown and the sort list hidden, marks the group
 * header open and the sort header closed, then logs a click event.
 */
package com.eldatix.yidianr.category.fragment;

import android.view.View;

import com.eldatix.stat.Stats;

class CidHeaderClickListener implements View.OnClickListener {
	final CategoryFragment fragment;

	CidHeaderClickListener(CategoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.menuPanel.setVisibility(View.VISIBLE);
		this.fragment.cidPanel.setVisibility(View.VISIBLE);
		this.fragment.sortList.setVisibility(View.GONE);
		CategoryFragment.accessUpdateCidHeader(this.fragment, true);
		this.fragment.updateSortHeader(false);
		Stats.trackEvent("click", "cg_categorytab_click");
	}
}
