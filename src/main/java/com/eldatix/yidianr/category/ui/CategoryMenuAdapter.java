/*
 * Shows the first-level category list and feeds the second-level list from it. loadMore fetches
 * the whole menu through CategoryManager, and hasMore always returns false, so there is a single
 * page. The selected row comes from SettingsStore under its own first-level key, separate from the
 * goods cid. Rendering the selected row also prepends an "all" child to that item's children when
 * one is missing and refills the CategorySubAdapter with them, so the sub list follows the
 * first-level selection whenever the list redraws.
 */
package com.eldatix.yidianr.category.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatix.kv.SettingsStore;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.model.CategoryMenu.MenuChild;
import com.eldatix.yidianr.common.model.CategoryMenu.MenuItem;
import com.eldatix.yidianr.category.data.CategoryManager;
import com.eldatix.yidianr.common.transform.CircleBitmapTransformer;
import com.eldatix.yidianr.common.widget.StatefulListAdapter;

/**
 * 商品分类(一级分类列表)
 */
public class CategoryMenuAdapter extends StatefulListAdapter<MenuItem> {

	CategorySubAdapter subAdapter;
	private CategoryManager manager;
	private CircleBitmapTransformer transform;
	/**
	 * Fallback only; getSelectedCid prefers the stored value, so these defaults apply before any
	 * first-level choice is saved.
	 */
	private String selectedCid = "0";
	private String selectedName = "热门分类";

	public CategoryMenuAdapter(Context context, CategorySubAdapter subAdapter) {
		super(context);
		this.subAdapter = subAdapter;
		this.manager = CategoryManager.getInstance();
		this.transform = new CircleBitmapTransformer(context);
	}

	/**
	 * Writes the first-level key only, so the goods cid under USER_SELECTED_CID stays unchanged
	 * until a second-level row is chosen.
	 */
	public void setSelectedCid(String selectedCid) {
		this.selectedCid = selectedCid;
		SettingsStore
				.putString("USER_SELECTED_CID_FIRST",
						selectedCid);
	}

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
		SettingsStore.putString(
				"USER_SELECTED_CNAME_FIRST",
				selectedName);
	}

	@Override
	public void loadMore(boolean more, boolean clearConditions) {
		// Arguments are ignored; every call fetches the full menu again.
		manager.loadMenu();
	}

	@Override
	public boolean hasMore() {
		return false;
	}

	public String getSelectedCid() {
		return SettingsStore
				.getString("USER_SELECTED_CID_FIRST",
						selectedCid);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CategoryMenuViewHolder holder;

		if (convertView == null) {
			convertView = ViewInflater.getInstance().inflate(context,
					R.layout.item_category_menu_cid_first, null);
			holder = new CategoryMenuViewHolder();
			holder.root = (RelativeLayout) convertView
					.findViewById(R.id.cid_first_rl);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.cid_icon_iv);
			holder.name = (TextView) convertView
					.findViewById(R.id.cid_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (CategoryMenuViewHolder) convertView.getTag();
		}

		// The selected row is re-evaluated on every bind, so the chosen item's children may be
		// changed in place here.
		final MenuItem item = getItem(position);

		// 设置预设icon占位图片,异步加载icon
		Glide.with(context).load(item.img)
				.transform(transform)
				.placeholder(R.drawable.ic_cid_default)
				.error(R.drawable.ic_cid_default).into(holder.icon);

		holder.name.setText(item.name);

		// 动态记录选中状态
		if (ObjectUtils.isEqual(item.id, getSelectedCid())) {
			holder.root.setBackgroundColor(context.getResources().getColor(
					R.color.common_white));
			holder.icon.setSelected(true);
			holder.name.setSelected(true);
			
			//因为全部分类所以在此添加一条 全部分类条目
			if(getSelectedCid().equals("0") && item.children.size()>0 && !item.children.get(0).id.equals("0")){
				MenuChild allChild = new MenuChild();
				allChild.id ="0";
				allChild.name = context.getResources().getString(R.string.category_all);
				item.children.add(0, allChild);
			}else if(item.children.size()>0 && item.children.get(0).id.equals(item.id)){
				
			}else{
				//添加全部id 只能是自己本身
				MenuChild allChild = new MenuChild();
				// For item "12" with children [a, b] this gives [all("12"), a, b], so choosing it
				// selects the first-level category itself; empty children also end up here and get
				// just this entry.
				allChild.id =item.id;
				allChild.name = context.getResources().getString(R.string.common_all);
				item.children.add(0, allChild);
			}
			subAdapter.clear();
			subAdapter.addItems(item.children);
			
			
		} else {
			holder.root.setBackgroundColor(context.getResources().getColor(
					R.color.common_white_gray));
			holder.icon.setSelected(false);
			holder.name.setSelected(false);
		}

		holder.root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the first-level choice and redraws; the redraw of the now-selected row
				// adds its "all" entry and refills the sub list.
				setSelectedCid(item.id);
				setSelectedName(item.name);
				notifyDataSetChanged();
				subAdapter.clear();
				subAdapter.addItems(item.children);
			}
		});

		return convertView;
	}
}
