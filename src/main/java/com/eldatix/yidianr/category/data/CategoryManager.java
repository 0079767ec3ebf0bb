/*
 * Loads category menus and paged category goods over HTTP, and reports each result and each menu
 * or sort selection through events sent with sendEvent. loadGoods first persists the chosen cid
 * and sort in SettingsStore, so later page requests from CategoryGoodsPager reuse them. It then
 * sends the request asynchronously and converts the returned flat product list into rows of two
 * goods each. The adapters in the ui package all obtain the single instance from getInstance and
 * drive it from their click handlers.
 */
package com.eldatix.yidianr.category.data;

import android.util.Pair;

import com.eldatix.kv.SettingsStore;
import com.eldatix.request.HttpResult;
import com.eldatix.request.ResponseListener;
import com.eldatix.yidianr.category.event.EventCategoryGoodsLoad;
import com.eldatix.yidianr.category.event.EventMenuCidChange;
import com.eldatix.yidianr.category.event.EventMenuCidLoad;
import com.eldatix.yidianr.category.event.EventMenuSortChange;
import com.eldatix.yidianr.common.access.ManagerAccess;
import com.eldatix.yidianr.common.contents.model.Goods;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.CategoryGoods;
import com.eldatix.yidianr.common.model.CategoryGoods.GoodsItem;
import com.eldatix.yidianr.common.model.CategoryMenu;
import com.eldatix.yidianr.common.model.request.CategoryGoodsRequest;
import com.eldatix.yidianr.common.model.request.CategoryMenuRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 */
public class CategoryManager extends ManagerAccess {

	private static CategoryManager instance;

	/**
	 * Lazily creates the one shared instance, checking again inside the class lock so two threads
	 * entering together cannot both construct it.
	 */
	public static CategoryManager getInstance() {
		if (instance == null) {
			synchronized (CategoryManager.class) {
				if (instance == null) {
					instance = new CategoryManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Copies the display fields of one response item into a Goods; only the first tag is kept, and
	 * a null or empty tag list yields an empty tag.
	 */
	private Goods toGoods(GoodsItem item) {
		Goods goods = new Goods();
		goods.goods_id = item.goods_id;
		goods.img = item.img;
		goods.tag = (item.tags != null && item.tags.size() > 0) ? item.tags.get(0) : "";
		goods.name = item.name;
		goods.sell_price = item.sell_price;
		goods.market_price = item.market_price;
		goods.arrival_notice = item.arrival_notice;
		return goods;
	}

	/**
	 * Groups items two per row for the two-column list, e.g. five items give three pairs with the
	 * last pair's right side null; an empty list gives no pairs, and the list itself must not be
	 * null.
	 */
	private List<GoodsPair> toGoodsPairs(List<GoodsItem> goodsList) {
		List<GoodsPair> goodsPairs = new ArrayList<GoodsPair>();
		for (int i = 0; i < goodsList.size(); i += 2) {
			GoodsPair goodsPair = new GoodsPair();
			Goods left = toGoods(goodsList.get(i));
			Goods right = null;
			// right可能为NULL需要校验
			if (i + 1 < goodsList.size()) {
				right = toGoods(goodsList.get(i + 1));
			}
			goodsPair.pair = new Pair<Goods, Goods>(left, right);
			goodsPairs.add(goodsPair);
		}
		return goodsPairs;
	}

	/**
	 * 读取当前分类商品
	 * 
	 * @param page
	 *            当前页码
	 * @param cid
	 *            分类ID
	 * @param sort
	 *            排序
	 * @param reload
	 *            是否重新加载
	 */
	public void loadGoods(final int page, String cid, String sort,
			final boolean reload) {

		// Saving the selection before sending lets CategoryGoodsPager load the next page with the
		// same cid and sort.
		SettingsStore.putString("USER_SELECTED_CID", cid);
		SettingsStore.putString("USER_SELECTED_SORT", sort);

		CategoryGoodsRequest request = new CategoryGoodsRequest(cid, sort, page);
		request.sendAsync(new ResponseListener<CategoryGoods>() {

			@Override
			public void onResponse(HttpResult<CategoryGoods> response) {
				if (response.isSuccess()) {
					CategoryGoods data = response.value;
					// More pages exist only while the server's total page count exceeds the
					// requested page, e.g. 3 total pages with page 2 gives true and page 3 gives
					// false.
					boolean hasMore = (data.product_total_pages > page);
					List<GoodsPair> goodsList = toGoodsPairs(data.product);
					sendEvent(EventCategoryGoodsLoad.class)
							.onCategoryGoodsLoad(data.error, goodsList,
									hasMore, reload, page);
				} else {
					// On failure, null goods and hasMore false are sent, and the page and
					// reload are passed back so the listener can tell which load failed.
					sendEvent(EventCategoryGoodsLoad.class)
							.onCategoryGoodsLoad(response.error.toString(),
									null, false, reload, page);
				}
			}
		});
	}

	/**
	 * 读取商品分类大类、小类
	 */
	public void loadMenu() {

		CategoryMenuRequest request = new CategoryMenuRequest();
		request.sendAsync(new ResponseListener<CategoryMenu>() {

			@Override
			public void onResponse(HttpResult<CategoryMenu> response) {
				if (response.isSuccess()) {
					// An empty error string marks success; on failure the menu passed on is null.
					sendEvent(EventMenuCidLoad.class).onMenuCidLoad("",
							response.value);
				} else {
					sendEvent(EventMenuCidLoad.class).onMenuCidLoad(
							response.error.toString(), null);
				}
			}
		});
	}

	/**
	 * 通知分类名称变化
	 */
	public void notifyMenuCnameChange(String cid, String cname) {
		// Only broadcasts the change; nothing is stored here.
		sendEvent(EventMenuCidChange.class).onMenuCnameChange(cid, cname);
	}

	public void notifyMenuSortChange(String sortId, String sortName) {
		sendEvent(EventMenuSortChange.class).onMenuSortChange(sortId, sortName);
	}
}
