/*
 * Receives the category events and applies them to the fragment's views and adapters, reaching its
 * package-private fields directly. A goods load closes any open dropdown, then fills the goods
 * list or reports failure. A menu load fills the first-level group adapter. A group or sort name
 * change restyles the matching header as a non-default selection. The fragment registers it in
 * onCreate and unregisters it in onDestroy.
 */
package com.eldatix.yidianr.category.fragment;

import android.content.Context;
import android.view.View;
import android.graphics.drawable.Drawable;

import com.eldatix.common.event.EventHandler;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.widget.ToastHelper;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.category.event.EventCategoryGoodsLoad;
import com.eldatix.yidianr.category.event.EventMenuCidChange;
import com.eldatix.yidianr.category.event.EventMenuCidLoad;
import com.eldatix.yidianr.category.event.EventMenuSortChange;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.CategoryMenu;

import java.util.List;

class CategoryEventHandler extends EventHandler implements EventMenuCidLoad, EventMenuCidChange, EventCategoryGoodsLoad, EventMenuSortChange {
	final CategoryFragment fragment;

	public CategoryEventHandler(CategoryFragment fragment, Context context) {
		super(context);

		this.fragment = fragment;
	}

	@Override
	public void onCategoryGoodsLoad(String code, List<GoodsPair> list, boolean hasMore, boolean reload, int page) {
		// Any open dropdown panel is closed first, whatever the outcome.
		this.fragment.menuPanel.setVisibility(View.GONE);
		this.fragment.cidPanel.setVisibility(View.GONE);
		this.fragment.sortList.setVisibility(View.GONE);

		// An empty code means success; any other value takes one of the failure branches below.
		if(ObjectUtils.isEqual(code, "")) {
			this.fragment.goodsAdapter.setData(list, hasMore, reload, page);
			this.fragment.goodsAdapter.notifyDataSetChanged();
			// When reload is true the list jumps back to the first row.
			if(reload) {
				this.fragment.categoryList.setSelection(0);
			}
		}
		else if(!this.fragment.goodsAdapter.isEmpty()) {
			ToastHelper.create().showResource(R.string.common_net_error);
			this.fragment.goodsAdapter.setState(3);
		}
		else {
			this.fragment.goodsAdapter.setKeyword(code);
		}
	}

	@Override
	public void onMenuCidLoad(String code, CategoryMenu menu) {
		// Loaded items are applied only on an empty code with a non-null menu and category list;
		// every other case leaves the adapter as it was.
		if (ObjectUtils.isEqual(code, "")) {
			if (menu != null) {
				if(menu.category != null) {
					this.fragment.firstCidAdapter.setItems(menu.category);
				}
			}
		}
	}

	@Override
	public void onMenuCnameChange(String cid, String cname) {
		// Always red with a red down arrow, without comparing against the stored selection as
		// updateCidHeader does; setBounds is needed because setCompoundDrawables draws with the
		// drawable's own bounds.
		this.fragment.cidTextView.setTextColor(this.fragment.context.getResources().getColor(R.color.common_red));
		this.fragment.cidTextView.setText(cname);
		Drawable rightIcon = this.fragment.context.getResources().getDrawable(R.drawable.ic_arrow_down_red);
		if (null != rightIcon) {
			rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
			this.fragment.cidTextView.setCompoundDrawables(null, null, rightIcon, null);
		}
	}

	@Override
	public void onMenuSortChange(String sortId, String sortName) {
		this.fragment.sortTextView.setTextColor(this.fragment.context.getResources().getColor(R.color.common_red));
		this.fragment.sortTextView.setText(sortName);

		Drawable rightIcon = this.fragment.context.getResources().getDrawable(R.drawable.ic_arrow_down_red);
		if(null != rightIcon) {
			rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
			this.fragment.sortTextView.setCompoundDrawables(null, null, rightIcon, null);
		}
	}
}
