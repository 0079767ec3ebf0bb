/*
 * Backs a five-page order pager in which page i holds a pull list driven by an OrderListAdapter
 * for order type i, titled from OrderService.STATUS_LABELS[i]. Adapters are made up front and list
 * views on first request, and both are kept for the pager's lifetime. Results, errors and
 * refreshes are addressed by page position and passed to that page's adapter; refreshPage reloads
 * from page 1.
 */
package com.eldatix.yidianr.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eldatix.common.util.ObjectUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.widget.ToastHelper;
import com.eldatix.widget.list.ItemViewTypes;
import com.eldatix.widget.scroller.TabPagerAdapter;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.model.OrderList;
import com.eldatix.yidianr.common.widget.PullListView;
import com.eldatix.yidianr.order.service.OrderService;

import java.util.List;

public class OrderPagerAdapter extends TabPagerAdapter implements ItemViewTypes {
    /**
     * Page views cached by position; getView ignores convertView and returns the cached one.
     */
    private View[] listViews = new View[5];
    private OrderListAdapter[] listAdapters = new OrderListAdapter[5];
    private Context context;

    public OrderPagerAdapter(Context context, Activity activity) {
        this.context = context;

        for (int i = 0; i < 5; i++) {
            listAdapters[i] = new OrderListAdapter(this.context, activity, i);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // All pages share one view type.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listView = listViews[position];
        ListViewHolder holder;
        if (listView == null) {
            listView = ViewInflater.getInstance().inflate(context, R.layout.list_view_order_list, parent, false);
            holder = new ListViewHolder();
            holder.listView = (PullListView) listView;
            ((PullListView) listView).setAdapter(listAdapters[position]);
            ((PullListView) listView).setOnItemClickListener(listAdapters[position]);
            listViews[position] = listView;
        } else {
            holder = (ListViewHolder) listView.getTag();
        }
        listView.setTag(holder);

        return listView;
    }

    /**
     * An empty error string clears the list and shows the no-orders state. A real error while
     * items are shown gives a toast and the error state; with no items, the error goes to
     * setKeyword.
     */
    public void showLoadError(int position, String error) {
        // state 2: no data, state 3: load error
        if (ObjectUtils.isEqual(error, "")) {
            listAdapters[position].clear();
            listAdapters[position].setState(2);
        } else if (!listAdapters[position].isEmpty()) {
            ToastHelper.create().showResource(R.string.common_net_error);
            listAdapters[position].setState(3);
        } else {
            listAdapters[position].setKeyword(error);
        }
    }

    public void setOrders(List<OrderList.OrderItem> orders, boolean hasMore, boolean refresh, int page, int position) {
        listAdapters[position].setOrders(orders, hasMore, refresh, page);
    }

    public void refreshPage(int position) {
        listAdapters[position].loadMore(false, false);
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(OrderService.STATUS_LABELS[position]);
    }
}
