/*
 * Shows the second-level categories of the selected first-level item; it loads nothing itself, as
 * CategoryMenuAdapter fills it from the menu response. Its selection is stored under
 * USER_SELECTED_CID, the same key loadGoods writes and CategoryGoodsPager reads, so the tick
 * follows the category whose goods were last requested. Tapping a row saves the cid and display
 * name, announces the name change through CategoryManager, reloads goods from page 1 with the
 * saved sort, and records a click statistic.
 */
package com.eldatix.yidianr.category.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatix.kv.SettingsStore;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.stat.Stats;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.category.data.CategoryManager;
import com.eldatix.yidianr.common.model.CategoryMenu.MenuChild;
import com.eldatix.yidianr.common.widget.StatefulListAdapter;

/**
 * 商品分类(二级分类列表)
 */
public class CategorySubAdapter extends StatefulListAdapter<MenuChild> {

	/**
	 * Fallback only; the stored USER_SELECTED_CID takes precedence in getSelectedCid.
	 */
	String selectedCid = "0";
	String selectedName = "全部分类";
	CategoryManager manager;

	public CategorySubAdapter(Context context) {
		super(context);
		manager = CategoryManager.getInstance();
	}

	public void setSelectedCid(String selectedCid) {
		this.selectedCid = selectedCid;
		SettingsStore.putString(
				"USER_SELECTED_CID", selectedCid);
	}

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
		SettingsStore.putString(
				"USER_SELECTED_CNAME",
				selectedName);
	}

	@Override
	public void loadMore(boolean more, boolean clearConditions) {
		// 子分类没有负责请求操作
	}

	@Override
	public boolean hasMore() {
		// 子分类已经通过一级分类的请求获取,不需要请求
		return false;
	}

	/**
	 * Reads the key shared with the goods loading, so a cid saved by loadGoods also moves the tick
	 * here.
	 */
	public String getSelectedCid() {
		return SettingsStore
				.getString("USER_SELECTED_CID", selectedCid);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CategorySubViewHolder holder;

		if (convertView == null) {
			convertView = ViewInflater.getInstance().inflate(context,
					R.layout.item_category_menu_cid_second, null);
			holder = new CategorySubViewHolder();
			holder.root = (RelativeLayout) convertView
					.findViewById(R.id.cid_second_rl);
			holder.name = (TextView) convertView
					.findViewById(R.id.cid_name_tv);
			holder.tick = (ImageButton) convertView
					.findViewById(R.id.cid_tick_ib);
			convertView.setTag(holder);
		} else {
			holder = (CategorySubViewHolder) convertView.getTag();
		}

		final MenuChild item = getItem(position);

		holder.name.setText(item.name);

		// 动态记录选中状态
		if (ObjectUtils.isEqual(item.id, getSelectedCid())) {
			holder.name.setSelected(true);
			holder.tick.setVisibility(View.VISIBLE);
		} else {
			holder.name.setSelected(false);
			holder.tick.setVisibility(View.GONE);
		}

		holder.root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelectedCid(item.id);
				// Falls back to the tapped row's own name when no first-level name has been saved.
				String firstLevelName = SettingsStore.getString(
						"USER_SELECTED_CNAME_FIRST",
						item.name);
				//全部分类只能是自己本身
				if(item.name.equals(context.getResources().getString(R.string.common_all))){
					setSelectedName(firstLevelName);
				}else{
					setSelectedName(item.name);
				}
				notifyDataSetChanged();

				// Uses the fields just assigned above, so listeners get the new cid and resolved
				// name.
				manager.notifyMenuCnameChange(selectedCid, selectedName);

				// 当前大类Cid不变,只变子类cid后也需要刷新下分类商品列表
				String sort = SettingsStore.getString(
						"USER_SELECTED_SORT", "default");
				// Page 1 with reload true starts a fresh list for the new category.
				manager.loadGoods(1, selectedCid, sort, true);
				// The event label joins first-level and tapped names, e.g. "cg_Fruit_Apple_click".
				Stats.trackEvent("click", "cg_" + firstLevelName + "_" + item.name + "_click");
			}
		});

		return convertView;
	}
}
