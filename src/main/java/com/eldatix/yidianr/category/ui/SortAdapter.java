/*
 * Lists the sort options for the category goods and keeps the chosen one in SettingsStore under
 * USER_SELECTED_SORT, the key CategoryGoodsPager reads. Tapping an option saves its id and name,
 * redraws the tick, broadcasts the new sort through CategoryManager, and reloads goods from page 1
 * using the saved cid. hasMore always returns false and loadMore does nothing, so the options are
 * supplied from outside this adapter.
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
import com.eldatix.yidianr.category.contents.model.Sort;
import com.eldatix.yidianr.category.data.CategoryManager;
import com.eldatix.yidianr.common.widget.StatefulListAdapter;

/**
 * 分类排序
 */
public class SortAdapter extends StatefulListAdapter<Sort> {

	/**
	 * Initial selection; matches the "default" fallback CategoryGoodsPager uses for the sort.
	 */
	String sortId = "default";
	String sortName = "默认排序";
	CategoryManager manager;

	public SortAdapter(Context context) {
		super(context);
		manager = CategoryManager.getInstance();
	}

	/**
	 * Persists the choice so getSortId and CategoryGoodsPager see it; the in-memory field only
	 * serves as the fallback.
	 */
	public void setSortId(String sortId) {
		this.sortId = sortId;
		SettingsStore.putString(
				"USER_SELECTED_SORT", sortId);
	}

	/**
	 * Stores the display name under its own key, apart from the sort id.
	 */
	public void setSortName(String sortName) {
		this.sortName = sortName;
		SettingsStore.putString(
				"USER_SELECTED_SORT_NAME",
				sortName);
	}

	@Override
	public void loadMore(boolean more, boolean clearConditions) {
		// 分类排序不需要loadmore
	}

	@Override
	public boolean hasMore() {
		return false;
	}

	/**
	 * The stored value wins over the field, so the tick matches what goods loading will use.
	 */
	public String getSortId() {
		return SettingsStore
				.getString("USER_SELECTED_SORT",
						sortId);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SortViewHolder holder;

		if (convertView == null) {
			convertView = ViewInflater.getInstance().inflate(context,
					R.layout.item_category_sort, null);

			holder = new SortViewHolder();
			holder.root = (RelativeLayout) convertView
					.findViewById(R.id.sort_rl);
			holder.name = (TextView) convertView.findViewById(R.id.sort_tv);
			holder.tick = (ImageButton) convertView
					.findViewById(R.id.sort_tick_ib);
			convertView.setTag(holder);
		} else {
			holder = (SortViewHolder) convertView.getTag();
		}

		final Sort sort = getItem(position);
		holder.name.setText(sort.name);

		// 动态记录选中状态
		if (ObjectUtils.isEqual(sort.id, getSortId())) {
			holder.name.setSelected(true);
			holder.tick.setVisibility(View.VISIBLE);
		} else {
			holder.name.setSelected(false);
			holder.tick.setVisibility(View.GONE);
		}

		holder.root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Assigning the fields first makes sortId and sortName below hold the tapped
				// option.
				setSortId(sort.id);
				setSortName(sort.name);
				notifyDataSetChanged();

				// 通知排序方式变化
				manager.notifyMenuSortChange(sortId, sortName);

				// 换排序方式后,同步刷新商品列表
				String cid = SettingsStore.getString(
						"USER_SELECTED_CID", "0");
				manager.loadGoods(1, cid, sortId, true);
				// Records the tapped option's display name as the event label.
				Stats.trackEvent("click", "cg_" + sort.name + "_click");
			}
		});

		return convertView;
	}
}
