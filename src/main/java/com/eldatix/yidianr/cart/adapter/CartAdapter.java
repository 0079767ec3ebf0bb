/*
 * Binds the shopping cart list to row views and turns row actions into cart requests sent through
 * the shared CartPresenter. Each CartGoods carries a status that drives both its row and the
 * payloads: 0 is an unchecked row, 1 a checked row, and 2 a disabled row showing a stock error.
 * setData must run before any other method, because every loop here reads the items list it
 * stores. Checkbox taps, count steps and deletions change items in place, refresh the presenter's
 * select-all flag, and then call updateCart with an operation payload plus the selection state
 * built by updateState.
 */
package com.eldatix.yidianr.cart.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.GsonUtils;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.stat.Stats;
import com.eldatix.widget.ToastHelper;
import com.eldatix.widget.dialog.AlertDialogBuilder;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.cart.presenter.CartPresenter;
import com.eldatix.yidianr.cart.contents.model.CartGoods;
import com.eldatix.yidianr.cart.contents.model.CartSubmitGoods;
import com.eldatix.yidianr.common.atom.GoodsActivityConfig;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.common.model.Cart.FeatureItem;
import com.eldatix.yidianr.common.model.Cart.SpecItem;
import com.eldatix.yidianr.common.widget.CropImageView;
import com.eldatix.yidianr.common.widget.StatefulListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends StatefulListAdapter<CartGoods> {

    /**
     * Holds the same list object passed to setData, so status and count changes made here also
     * show in the caller's list; it stays null until setData receives a non-null list.
     */
    List<CartGoods> items;

    /**
     * Shared instance whose isSelected flag decides whether requests name single items or use the
     * *_all operations.
     */
    CartPresenter cartPresenter = CartPresenter.getInstance();

    public CartAdapter(Context context) {
        super(context);
    }

    /**
     * Only rows with status 0 count as unchecked, so disabled rows (status 2) never block
     * select-all. For example, statuses {1, 2, 1} give unchecked = 0 and set the flag true, while
     * {1, 0} set it false.
     */
    final void refreshSelectAll() {
        int unchecked = 0;
        for (int i = 0; i < items.size(); i++) {
            CartGoods item = items.get(i);
            if (item.status == 0) {
                unchecked++;
            }
        }
        cartPresenter.changeSelection(unchecked == 0);
    }

    @Override
    public View createStateView(ViewGroup parent, View contentView, int state) {
        // Only state 2 with no content view gets the empty-cart layout; every other state goes to
        // the base adapter.
        View view;
        // state 2: empty cart
        if (contentView == null && state == 2) {
            // With a non-null root, View.inflate attaches the layout to parent and returns parent
            // itself, so the lookup below searches inside parent.
            view = View.inflate(context, R.layout.vw_cart_no_data, parent);

            TextView go_home_tv = (TextView) view.findViewById(R.id.cart_go_home_tv);
            go_home_tv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On ACTION_DOWN the parent is told not to intercept, so the list cannot take
                    // the gesture. ACTION_UP opens home and allows interception again, and
                    // returning true consumes every event of the gesture.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            ActivityRouter.start(IndexActivityConfig.createHomeConfig(context));
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            Stats.trackEvent("click", "ct_stroll_click");
                            break;
                    }
                    return true;
                }
            });
        } else {
            view = super.createStateView(parent, contentView, state);
        }

        return view;
    }

    /**
     * Clears the passed object's data and refills it with only the checked rows (status 1), then
     * returns the same object. Features are URL-decoded before they are sent.
     */
    public CartSubmitGoods buildSubmitGoods(CartSubmitGoods goods) {
        CartSubmitGoods.GoodsItem item;
        goods.data.clear();
        for (int i = 0; i < items.size(); i++) {
            CartGoods cartItem = items.get(i);
            item = new CartSubmitGoods.GoodsItem();
            if (cartItem.status == 1) {
                item.id = cartItem.id;
                item.type = cartItem.type;
                item.num = cartItem.count;
                item.features = Uri.decode(cartItem.encodedFeatures);//url解码
                goods.data.add(item);
            }

        }
        return goods;
    }

    /**
     * In the select-all state the whole cart is addressed and data is nulled. For example,
     * "remove" becomes "remove_all" and any other input becomes "select_all". Otherwise the
     * operation is "remove" or "select" and lists each checked row.
     */
    public String buildOperationRequest(String operation) {
        CartSubmitGoods goods = new CartSubmitGoods();

        if (cartPresenter.isSelected()) {
            goods.operation = ObjectUtils.isEqual(operation, "remove") ? "remove_all" : "select_all";
            goods.data = null;
        } else {
            goods.operation = ObjectUtils.isEqual(operation, "remove") ? "remove" : "select";
            goods = buildSubmitGoods(goods);
        }


        return GsonUtils.getGson().toJson(goods);
    }

    /**
     * step is +1 or -1. The new value is read from the displayed number rather than
     * item.count. Items whose error equals the sold-out text are not changed at all.
     */
    public void changeCount(CartGoodsViewHolder holder, CartGoods item, int step) {
        // A null error field would throw here, so every item is expected to carry a non-null error
        // string.
        if (item.error.equals(context.getResources().getString(R.string.goods_sold_out))) {
            return;
        }

        // For example, display 3 with stock 3 and step +1 gives 4, which is above stock and only
        // shows a toast. Display 1 with step -1 gives 0, which shows the lower-limit toast.
        // Display 5 with stock 3 and step -1 gives 4, which still exceeds stock but is sent, and
        // the shortage hints stay visible.
        int currentCount = Integer.parseInt(holder.numView.getText().toString()) + step;
        if (currentCount > item.store_nums && step > 0) {
            ToastHelper.create().showText(context.getResources().getString(R.string.cart_upper_limit));
        } else if (currentCount <= 0) {
            ToastHelper.create().showText(context.getResources().getString(R.string.cart_lower_limit));
        } else {

            // Once the count fits stock, the shortage and error hints are cleared and a disabled
            // row is enabled and checked again; a row the user left unchecked stays so.
            if (currentCount <= item.store_nums) {
                if (item.status == 2) {
                    item.status = 1;
                }
                holder.lessView.setVisibility(View.GONE);
                holder.errorView.setVisibility(View.GONE);
                holder.radioView.setEnabled(true);
                holder.radioView.setSelected(item.status == 1);
                refreshSelectAll();
            }
            holder.numView.setText(String.valueOf(currentCount));

            // The stored count is updated before the request, so a later rebind shows the new
            // number even before the server replies.
            item.count = currentCount;
            CartSubmitGoods goods = new CartSubmitGoods();
            goods.operation = "update";
            CartSubmitGoods.GoodsItem goodsItem = new CartSubmitGoods.GoodsItem();
            goodsItem.id = item.id;
            goodsItem.type = item.type;
            goodsItem.num = currentCount;
            goodsItem.features = Uri.decode(item.encodedFeatures);
            goods.data.add(goodsItem);

            cartPresenter.updateCart(GsonUtils.getGson().toJson(goods), updateState());
        }
    }

    /**
     * A null list is ignored and leaves the current rows. When clear is false, the given list is
     * still appended to the adapter, while items now points to this new list alone.
     */
    public void setData(List<CartGoods> entryList, boolean clear) {
        if (entryList != null) {
            if (clear) {
                clear();
            }
            this.items = entryList;
            addItems(entryList);
        }
    }

    /**
     * 全选
     */
    public void selectAll(boolean selected) {
        // Disabled rows keep status 2, so select-all never checks items that have a stock error.
        CartGoods item;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (item.status != 2) {
                item.status = selected ? 1 : 0;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void loadMore(boolean loadMore, boolean isFoot) {
        // There is no paging, so a load-more request reloads the whole cart through the presenter.
        cartPresenter.loadCart();
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    /**
     * An empty operation always yields "select" or "select_all", which reports the current checked
     * set to the presenter.
     */
    public String updateState() {
        return buildOperationRequest("");
    }

    public void removeSelected() {
        // Both payloads are built before any row is removed, so they describe the selection as it
        // was when the action began.
        cartPresenter.updateCart(buildOperationRequest("remove"), updateState());
        CartGoods item;
        List<CartGoods> removeItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            // In the select-all state disabled rows are removed too, which matches the
            // "remove_all" request sent above.
            if (item.status == 1 || (cartPresenter.isSelected() && item.status == 2)) {

                removeItem(item);
                removeItems.add(item);
            }
        }

        // Removal happens in a second pass because removing inside the indexed loop would shift
        // later rows and skip some of them.
        for (int i = 0; i < removeItems.size(); i++) {
            items.remove(removeItems.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CartGoodsViewHolder holder;
        if (convertView == null) {
            convertView = ViewInflater.getInstance().inflate(context, R.layout.item_cart_goods, null);
            holder = new CartGoodsViewHolder();
            holder.radioView = (ImageView) convertView.findViewById(R.id.radio_iv);
            holder.goodsImage = (CropImageView) convertView.findViewById(R.id.goods_img_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.goods_name_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.goods_price_tv);
            holder.originPriceView = (TextView) convertView.findViewById(R.id.goods_origin_price_tv);
            holder.closeView = (TextView) convertView.findViewById(R.id.goods_close_tv);
            holder.featureLayout = (LinearLayout) convertView.findViewById(R.id.goods_feature_ll);
            holder.numView = (TextView) convertView.findViewById(R.id.num_tv);
            holder.reduceView = (TextView) convertView.findViewById(R.id.reduce_tv);
            holder.addView = (TextView) convertView.findViewById(R.id.add_tv);
            holder.lessView = (TextView) convertView.findViewById(R.id.goods_less_tv);
            holder.errorView = (TextView) convertView.findViewById(R.id.goods_error_tv);
            holder.dividerView = convertView.findViewById(R.id.divider_vw);

            convertView.setTag(holder);
        } else {
            holder = (CartGoodsViewHolder) convertView.getTag();
        }

        // The divider is set both ways on each bind because recycled row views keep their
        // visibility from the last position.
        if (position == items.size()-1){
            holder.dividerView.setVisibility(View.GONE);
        }else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        final CartGoods item = getItem(position);

        // The image is requested 135 wide, with a quality parameter that follows the current
        // network score.
        String imgUrl = item.img_src + "?w=135&q=" + DeviceInfo.getNetworkQualityScore();

        Glide.with(context).load(imgUrl).placeholder(R.drawable.bg_default_goods).error(R.drawable.bg_default_goods).into(holder.goodsImage);

        holder.nameView.setText(item.name);
        holder.priceView.setText(context.getString(R.string.common_price,DeviceInfo.formatTwoDecimals(item.sell_price)));

        holder.originPriceView.setText(context.getString(R.string.common_price,DeviceInfo.formatTwoDecimals(item.market_price)));
        holder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originPriceView.getPaint().setAntiAlias(true);//抗锯齿


        // Prices are compared as two-decimal strings, so values that differ only past the second
        // decimal count as equal and the struck-through price is hidden.
        if (ObjectUtils.isEqual(DeviceInfo.formatTwoDecimals(item.sell_price), DeviceInfo.formatTwoDecimals(item.market_price))) {
            holder.originPriceView.setVisibility(View.GONE);
        } else {
            holder.originPriceView.setVisibility(View.VISIBLE);
        }

        holder.numView.setText(String.valueOf(item.count));

        if (item.status == 2) {
            holder.radioView.setEnabled(false);
            holder.radioView.setSelected(false);
            // A disabled row with stock 0 shows its error in errorView, while any other disabled
            // row shows it as a shortage hint in lessView.
            if (item.store_nums == 0) {
                holder.errorView.setText(item.error);
                holder.errorView.setVisibility(View.VISIBLE);
                holder.lessView.setVisibility(View.GONE);
            } else {
                holder.lessView.setText(item.error);
                holder.lessView.setVisibility(View.VISIBLE);
                holder.errorView.setVisibility(View.GONE);
            }
        } else {
            holder.radioView.setEnabled(true);
            if (item.status == 1) {
                holder.radioView.setSelected(true);
            } else {
                holder.radioView.setSelected(false);
            }
            holder.lessView.setVisibility(View.GONE);
            holder.errorView.setVisibility(View.GONE);
        }

        // Attribute views are cleared and rebuilt on every bind, since the layout may hold another
        // item's attributes from an earlier position.
        holder.featureLayout.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 15, 0);
        if (item.feature.size() > 0) {
            for (int i = 0; i < item.feature.size(); i++) {
                FeatureItem model = item.feature.get(i);
                TextView tv = new TextView(context);
                tv.setTextColor(context.getResources().getColor(R.color.common_middle_gray));
                tv.setTextSize(12);
                // A feature with no name falls back to a fixed label, and its value is shown after
                // the colon.
                tv.setText((model.name == null ? "尺码" : model.name) + ": " + model.value);
                tv.setLayoutParams(lp);
                holder.featureLayout.addView(tv);
            }
        }
        if (item.spec.size() > 0) {
            for (int i = 0; i < item.spec.size(); i++) {
                SpecItem model = item.spec.get(i);
                // Spec type 1 shows its value as text, type 2 treats the value as an image URL
                // loaded 30 pixels high, and any other type adds nothing.
                if (model.type == 1) {
                    TextView tv = new TextView(context);
                    tv.setTextColor(context.getResources().getColor(R.color.common_middle_gray));
                    tv.setTextSize(12);
                    tv.setText(model.name + ": " + model.value);
                    tv.setLayoutParams(lp);
                    holder.featureLayout.addView(tv);
                } else if (model.type == 2) {
                    TextView tv = new TextView(context);
                    tv.setTextColor(context.getResources().getColor(R.color.common_middle_gray));
                    tv.setTextSize(12);
                    tv.setText(model.name + ": ");
                    holder.featureLayout.addView(tv);

                    ImageView iv = new ImageView(context);
                    String img = model.value + "?h=30&q=" + DeviceInfo.getNetworkQualityScore();
                    Glide.with(context).load(img).into(iv);
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 30);
                    lp1.setMargins(0, 0, 15, 0);
                    iv.setLayoutParams(lp1);
                    holder.featureLayout.addView(iv);
                }
            }

        }


        // Listeners are set again on every bind so that they capture this position's item and
        // holder instead of the ones a recycled view held before.
        holder.radioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An enabled radio toggles between 0 and 1, while a tap on a disabled radio keeps
                // status 2. A null payload sends only the selection state.
                if (holder.radioView.isEnabled()) {
                    if (holder.radioView.isSelected()) {
                        item.status = 0;
                    } else {
                        item.status = 1;
                    }
                } else {
                    item.status = 2;
                }
                refreshSelectAll();
                notifyDataSetChanged();
                cartPresenter.updateCart(null, updateState());
            }
        });
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                builder.setMessage("确定要删除吗?");
                builder.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The row is dropped from both the adapter and items before the request
                        // goes out, and the request names only this item with its current count.
                        removeItem(item);
                        items.remove(item);

                        CartSubmitGoods goods = new CartSubmitGoods();
                        goods.operation = "remove";
                        CartSubmitGoods.GoodsItem goodsItem = new CartSubmitGoods.GoodsItem();
                        goodsItem.id = item.id;
                        goodsItem.type = item.type;
                        goodsItem.num = item.count;
                        goodsItem.features = Uri.decode(item.encodedFeatures);
                        goods.data.add(goodsItem);

                        cartPresenter.updateCart(GsonUtils.getGson().toJson(goods), updateState());
                        Stats.trackEvent("click", "ct_deletewindow_ensure_click");
                    }


                });
                builder.setNegativeButton(R.string.common_think, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                Stats.trackEvent("click", "ct_delete_click");
            }
        });
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount(holder, item, 1);
            }
        });
        holder.reduceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount(holder, item, -1);
            }
        });

        // Taps on either the image or the name open the goods page for goods_id, which is a
        // separate field from the cart row id sent in requests.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.start(GoodsActivityConfig.createConfig(context, item.goods_id));
            }
        };

        holder.goodsImage.setOnClickListener(listener);
        holder.nameView.setOnClickListener(listener);

        return convertView;
    }

}
