/*
 * Caches one order row's views; OrderListAdapter.getView stores it as the row's tag and refills it
 * on reuse.
 */
package com.eldatix.yidianr.order.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class OrderViewHolder {
    public TextView orderNoView;
    public TextView statusView;

    public LinearLayout goodsContainer;
    public TextView priceView;

    public TextView cancelView;
    public TextView payView;
    public TextView completeView;
}
