/*
 * Shows the orders of one type as a paged list, one row per order with its goods and the actions
 * its status allows. loadMore picks the page and asks OrderService for 20 orders. The results come
 * back later through setOrders, called by the pager adapter, which replaces or extends the items.
 * Row buttons send cancel, pay and complete requests with this adapter's order type, and tapping a
 * row opens the order screen for a result. The empty state shows a tip and a button to the home
 * screen.
 */
package com.eldatix.yidianr.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.NetworkUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.widget.ToastHelper;
import com.eldatix.widget.dialog.AlertDialogBuilder;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.common.atom.OrderActivityConfig;
import com.eldatix.yidianr.common.atom.OrderListActivityConfig;
import com.eldatix.yidianr.common.model.OrderList;
import com.eldatix.yidianr.common.widget.CropImageView;
import com.eldatix.yidianr.common.widget.StatefulListAdapter;
import com.eldatix.yidianr.order.service.OrderService;

import java.util.List;

public class OrderListAdapter extends StatefulListAdapter<OrderList.OrderItem> implements AdapterView.OnItemClickListener {

    private Activity activity;
    /**
     * Current page; loadMore steps or resets it, and setOrders overwrites it with the caller's
     * value.
     */
    private int page = 1;
    private boolean hasMore;
    /**
     * True when the next batch should replace the items; setOrders clears it after replacing them.
     */
    private boolean refresh;
    /**
     * Sent with each order request, and used to index OrderService.STATUS_LABELS for the empty
     * tip.
     */
    int orderType;
    OrderService orderRepository;

    public OrderListAdapter(Context context, Activity activity, int orderType) {
        super(context);

        this.activity = activity;
        this.orderType = orderType;
        this.orderRepository = OrderService.getInstance();
    }

    /**
     * Builds the view for state 2 and leaves other states to the base class. The view is built
     * only when convertView is null; a given convertView is returned unchanged.
     */
    @Override
    public View createStateView(ViewGroup parent, View convertView, int state) {
        View view = convertView;
        // state 2: the list has no orders
        if (state == 2) {
            if (convertView == null) {
                view = ViewInflater.getInstance().inflate(context, R.layout.vw_order_no_data, parent);

                TextView tipView = (TextView) view.findViewById(R.id.tip_tv);
                TextView strollView = (TextView) view.findViewById(R.id.stroll_tv);
                String text = "";
                // Type 0 gets a fixed tip; other types put their status label from STATUS_LABELS
                // between the fixed prefix and suffix.
                switch (orderType) {
                case 0:
                    text = "无订单";
                    break;
                default:
                    text = "无" + context.getResources().getString(OrderService.STATUS_LABELS[orderType]) + "订单";
                    break;
                }

                tipView.setText(text);
                // On press, the scrolling parent is told not to take the gesture; on release, the
                // home screen opens and the parent may intercept again. Returning true consumes
                // every touch event on this view.
                strollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            ActivityRouter.start(IndexActivityConfig.createHomeConfig(context));
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        }
                        return true;
                    }
                });
            }
        } else {
            view = super.createStateView(parent, convertView, state);
        }
        return view;
    }

    /**
     * When refresh is true, the existing items are replaced, not appended. loadMore sets this
     * flag for a fresh first-page load.
     */
    public void setOrders(List<OrderList.OrderItem> orders, boolean hasMore, boolean refresh, int page) {
        this.hasMore = hasMore;
        this.page = page;

        this.refresh = refresh;
        // A null list updates only hasMore and page, leaving the items and the passed refresh flag
        // as they are.
        if (orders != null) {
            if (this.refresh) {
                clear();
                this.refresh = false;
            }
            addItems(orders);
        }
    }

    /**
     * Loading more steps the page, for example from 2 to 3 with refresh false. Any other load
     * restarts at page 1 with refresh true, so the next setOrders replaces the list. Each request
     * asks for 20 orders.
     */
    @Override
    public void loadMore(boolean isLoadingMore, boolean reload) {
        if (isLoadingMore) {
            page++;
        } else {
            page = 1;
        }
        refresh = !isLoadingMore;

        orderRepository.loadOrderList(orderType, page, 20, refresh);
    }

    /**
     * Reflects the last setOrders call; it is false before any call.
     */
    @Override
    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Binds one order row. A new row gets a fresh OrderViewHolder and a recycled one gets its
     * stored holder, so every text, visibility, listener and goods row is set again here for the
     * current item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        OrderViewHolder holder;
        if (convertView == null) {
            view = ViewInflater.getInstance().inflate(context,
                R.layout.item_order, null);
            holder = new OrderViewHolder();
            holder.orderNoView = ((TextView) view.findViewById(R.id.order_no_tv));
            holder.statusView = ((TextView) view.findViewById(R.id.order_status_tv));
            holder.goodsContainer = ((LinearLayout) view.findViewById(R.id.order_goods_ll));
            holder.priceView = ((TextView) view.findViewById(R.id.order_price_tv));
            holder.cancelView = ((TextView) view.findViewById(R.id.order_cancel_tv));
            holder.payView = ((TextView) view.findViewById(R.id.order_pay_tv));
            holder.completeView = ((TextView) view.findViewById(R.id.order_complete_tv));
        } else {
            view = convertView;
            holder = (OrderViewHolder) view.getTag();
        }

        final OrderList.OrderItem item = this.getItem(position);

        // A null item leaves the row's contents as they were.
        if (item == null) {
            view.setTag(holder);
            return view;
        }
        holder.orderNoView.setText(context.getResources().getString(R.string.order_no, item.order_no));
        holder.statusView.setText(item.status_name);
        holder.priceView.setText(context.getResources().getString(R.string.common_price, item.order_amount));
        // Buttons follow the status text, compared to localized strings. The order_pending_payment
        // status shows cancel and pay, order_shipment_done shows complete, and other statuses show
        // none. Each branch sets all three, since a recycled row may carry another order's
        // buttons.
        if (item.status_name.equals(context.getResources().getString(R.string.order_pending_payment))) {
            holder.cancelView.setVisibility(View.VISIBLE);
            holder.payView.setVisibility(View.VISIBLE);
            holder.completeView.setVisibility(View.GONE);
        } else if (item.status_name.equals(context.getResources().getString(R.string.order_shipment_done))) {
            holder.cancelView.setVisibility(View.GONE);
            holder.payView.setVisibility(View.GONE);
            holder.completeView.setVisibility(View.VISIBLE);
        } else {
            holder.cancelView.setVisibility(View.GONE);
            holder.payView.setVisibility(View.GONE);
            holder.completeView.setVisibility(View.GONE);
        }

        // Set on every bind so each listener captures this row's item, not the order a recycled
        // row showed before.
        holder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog's positive button sends the cancel request.
                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                builder.setMessage(R.string.order_cancel_tip);
                builder.setPositiveButton(R.string.common_confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderRepository.cancelOrder(item.id, orderType);
                        }
                    });
                builder.setNegativeButton(R.string.common_think,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                builder.show();
            }
        });
        holder.payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, only a toast is shown. The goods count passed is 0 when the
                // order has no goods list.
                if (NetworkUtils.isNetworkAvailable()) {
                    orderRepository.checkOrderWithOptions(
                        item.id, item.pay_type_no, orderType, item.goods == null ? 0 : item.goods.size());
                } else {
                    ToastHelper.create().showResource(context, R.string.common_net_tip);
                }
            }
        });

        holder.completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderRepository.completeOrder(item.id, orderType);
            }
        });

        // A recycled view drops the goods rows of an earlier order; rows are built only when the
        // item has goods.
        holder.goodsContainer.removeAllViews();
        if (item.goods != null && item.goods.size() > 0) {
            for (int i = 0; i < item.goods.size(); i++) {
                OrderList.GoodsItem goodsItem = item.goods.get(i);
                View goodsView = ViewInflater.getInstance().inflate(context,
                    R.layout.item_order_goods, null);

                CropImageView imageView = ((CropImageView) goodsView.findViewById(R.id.goods_img_iv));
                TextView nameView = ((TextView) goodsView.findViewById(R.id.goods_name_tv));
                TextView priceView = ((TextView) goodsView.findViewById(R.id.goods_price_tv));
                TextView originPriceView = ((TextView) goodsView.findViewById(R.id.goods_origin_price_tv));
                TextView numView = ((TextView) goodsView.findViewById(R.id.goods_num_tv));
                TextView specView = ((TextView) goodsView.findViewById(R.id.goods_spec_tv));

                specView.setText(goodsItem.spec);
                // The image URL gets a width of 135 and a q value from
                // DeviceInfo.getNetworkQualityScore.
                String imageUrl = goodsItem.img + "?w=135&q=" + DeviceInfo.getNetworkQualityScore();
                Glide.with(context).load(imageUrl).placeholder(R.drawable.bg_default_goods)
                    .error(R.drawable.bg_default_goods)
                    .into(imageView);

                nameView.setText(goodsItem.name);
                priceView.setText(context.getResources().getString(R.string.common_price,
                    DeviceInfo.formatTwoDecimals(goodsItem.real_price)));

                // The original price appears struck through only when it differs from the real
                // price. For example, a real price of 9.90 against 12.00 shows both, while equal
                // prices show one.
                if (goodsItem.real_price != goodsItem.goods_price) {
                    originPriceView.setVisibility(View.VISIBLE);
                    originPriceView.setText(context.getResources().getString(R.string.common_price,
                        DeviceInfo.formatTwoDecimals(goodsItem.goods_price)));
                    originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originPriceView.getPaint().setAntiAlias(true);
                } else {
                    originPriceView.setVisibility(View.GONE);
                }
                numView.setText(context.getResources().getString(
                    R.string.order_goods_num, goodsItem.goods_nums));

                holder.goodsContainer.addView(goodsView);
            }
        }
        // The holder is stored as the tag on each return path, so a recycled view yields it back.
        view.setTag(holder);
        return view;
    }

    /**
     * Opens the order screen for the tapped order with FROM_NORMAL and POP_NONE, started for
     * result under REQUEST_ORDER from the given activity. A position with no item does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderList.OrderItem item = this.getItem(position);
        if (item != null) {
            int orderId = item.id;
            Intent intent = OrderActivityConfig.createConfig(context, orderId, OrderActivityConfig.FROM_NORMAL, OrderActivityConfig.POP_NONE).getIntent();
            activity.startActivityForResult(intent, OrderListActivityConfig.REQUEST_ORDER);
        }
    }
}
