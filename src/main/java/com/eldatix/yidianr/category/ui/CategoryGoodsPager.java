/*
 * Supplies pages of category goods to the paging list adapter by reading the saved category and
 * sort and asking CategoryManager to load the requested page.
 */
package com.eldatix.yidianr.category.ui;

import android.content.Context;

import com.eldatix.kv.SettingsStore;
import com.eldatix.yidianr.category.data.CategoryManager;
import com.eldatix.yidianr.common.widget.GoodsPairListAdapter;

/**
 * 分类中商品分页请求
 */
public class CategoryGoodsPager extends GoodsPairListAdapter {

	private CategoryManager manager;

	public CategoryGoodsPager(Context context) {
		super(context);
		manager = CategoryManager.getInstance();
	}

	@Override
	public void loadData(int page, boolean reload) {
		// Defaults "0" and "default" match the initial selections held by CategorySubAdapter and
		// SortAdapter when nothing is stored yet.
		String cid = SettingsStore.getString(
				"USER_SELECTED_CID", "0");
		String sort = SettingsStore.getString(
				"USER_SELECTED_SORT", "default");
		manager.loadGoods(page, cid, sort, reload);
	}
}
