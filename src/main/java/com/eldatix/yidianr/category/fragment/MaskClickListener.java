/*
 * Tapping the mask closes the whole dropdown panel and restyles both headers as closed, with
 * colour still following whether each stored selection differs from its default.
 */
package com.eldatix.yidianr.category.fragment;

import android.view.View;

class MaskClickListener implements View.OnClickListener {
	final CategoryFragment fragment;

	MaskClickListener(CategoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.menuPanel.setVisibility(View.GONE);
		this.fragment.cidPanel.setVisibility(View.GONE);
		this.fragment.sortList.setVisibility(View.GONE);
		CategoryFragment.accessUpdateCidHeader(this.fragment, false);
		this.fragment.updateSortHeader(false);
	}
}
