/*
 * Renders a two-column goods grid in which each list row shows one GoodsPair as a left and a right
 * cell. getView inflates or recycles a row, createHolder caches the cell views and bindGoods sizes
 * and fills each cell. Each cell's view tag carries its Goods so that onClick can open the goods
 * screen. Paging state is shared across calls: loadMore advances or resets page and calls the
 * subclass's loadData, and setData stores the result, clearing the list first on reload.
 */
package com.eldatix.yidianr.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.GoodsActivityConfig;
import com.eldatix.yidianr.common.contents.model.Goods;
import com.eldatix.yidianr.common.contents.model.GoodsPair;

import java.util.List;

/**
 * <pre>
 *     desc   : 商品列表适配器
 * </pre>
 */

public abstract class GoodsPairListAdapter extends StatefulListAdapter<GoodsPair> implements View.OnClickListener {
    /**
     * Current page number; loadMore increments it or resets it to 1, and setData overwrites it
     * with the caller's value.
     */
    private int page = 1;
    /**
     * Last value passed to setData; hasMore reports it directly.
     */
    private boolean pagingEnabled;
    private boolean needReload;
    /**
     * Half the screen width per cell. The superclass constructor has already assigned context when
     * this initializer runs, because field initializers run after the super call.
     */
    private int itemWidth = DeviceInfo.getScreenWidth(context) / 2;
    /**
     * Cell height at a 3:4 width-to-height ratio using integer division, so the remainder is
     * dropped before multiplying: a width of 541 gives 541 / 3 = 180, times 4 = 720.
     */
    private int itemHeight = itemWidth / 3 * 4;

    public GoodsPairListAdapter(Context context) {
        super(context);
    }

    /**
     * Looks up the cell's child views once; convertView must be the RelativeLayout root of a goods
     * cell, since it is cast directly.
     */
    private GoodsItemHolder createHolder(View convertView) {
        GoodsItemHolder holder = new GoodsItemHolder();
        holder.root = (RelativeLayout) convertView;
        holder.goodsImage = (CropImageView) convertView.findViewById(R.id.goods_img_iv);
        holder.tagImage = (ImageView) convertView.findViewById(R.id.goods_tag_iv);
        holder.nameText = (TextView) convertView.findViewById(R.id.goods_name_tv);
        holder.priceText = (TextView) convertView.findViewById(R.id.goods_price_tv);
        holder.originPriceText = (TextView) convertView.findViewById(R.id.goods_origin_price_tv);
        holder.soldOutView = convertView.findViewById(R.id.sold_out_vw);
        holder.soldOutLayout = (LinearLayout) convertView.findViewById(R.id.sold_out_ll);
        return holder;
    }

    private void bindGoods(GoodsItemHolder holder, Goods goods) {
        // Adds the cell width and the current network quality score as query parameters, so for a
        // 540-pixel cell the URL ends in ?w=540&q= followed by the score.
        String url = goods.img + "?w=" + itemWidth + "&q=" + DeviceInfo.getNetworkQualityScore();

        // The cell width is half the screen less the ds4 dimension, and the image is further
        // reduced by ds12 in width and ds16 in height; both are set on every bind.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (itemWidth - context.getResources().getDimension(R.dimen.ds4)), LinearLayout.LayoutParams.MATCH_PARENT);
        holder.root.setLayoutParams(lp);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (itemWidth - context.getResources().getDimension(R.dimen.ds12)), (int) (itemHeight - context.getResources().getDimension(R.dimen.ds16)));
        holder.goodsImage.setLayoutParams(params);

        // The default goods drawable shows while the image loads and replaces it if loading fails.
        Glide.with(context).load(url).placeholder(R.drawable.bg_default_goods).error(R.drawable.bg_default_goods).into(holder.goodsImage);

        // A tag outside the three known values shows tagImage without a background, so a recycled
        // cell drops the tag of the goods it showed before.
        if (!TextUtils.isEmpty(goods.tag)) {
            switch (goods.tag) {
                case "special":
                    holder.tagImage.setBackgroundResource(R.drawable.ic_tag_special);
                    break;
                case "hot":
                    holder.tagImage.setBackgroundResource(R.drawable.ic_tag_hot);
                    break;
                case "latest":
                    holder.tagImage.setBackgroundResource(R.drawable.ic_tag_latest);
                    break;
                default:
                    holder.tagImage.setBackgroundResource(0);
                    break;
            }
            holder.tagImage.setVisibility(View.VISIBLE);
        } else {
            holder.tagImage.setVisibility(View.GONE);
        }
        holder.nameText.setText(goods.name);
        holder.priceText.setText(context.getString(R.string.common_price, goods.sell_price));
        holder.originPriceText.setText(context.getString(R.string.common_price, goods.market_price));
        // setFlags replaces all paint flags with strike-through alone, so anti-aliasing has to be
        // switched back on right after.
        holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originPriceText.getPaint().setAntiAlias(true);
        // The struck-through market price is shown only when it differs from the selling price;
        // both branches set visibility so a recycled cell never keeps the previous goods' state.
        if (ObjectUtils.isEqual(goods.sell_price, goods.market_price)) {
            holder.originPriceText.setVisibility(View.GONE);
        } else {
            holder.originPriceText.setVisibility(View.VISIBLE);
        }
        // An arrival_notice of 1 shows the sold-out overlay; any other value hides both overlay
        // views.
        if (goods.arrival_notice == 1) {
            holder.soldOutView.setVisibility(View.VISIBLE);
            holder.soldOutLayout.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutView.setVisibility(View.GONE);
            holder.soldOutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for a loaded page. The paging flag and page are always stored, but items change
     * only for a non-null result. With reload true the list is cleared first, so the new page
     * replaces the old items instead of being appended to them.
     */
    public void setData(List<GoodsPair> result, boolean pagingEnabled, boolean reload, int page) {
        this.pagingEnabled = pagingEnabled;
        this.page = page;
        needReload = reload;

        if (result != null) {
            if (needReload) {
                clearItems();
                needReload = false;
            }
            addItems(result);
        }
    }

    /**
     * Moves to the next page when more is true, and otherwise goes back to page 1 with reload
     * requested. For example, on page 3, more=true asks for page 4 to be appended and more=false
     * asks for page 1 to replace the list.
     */
    @Override
    public void loadMore(boolean more, boolean clearSearchConditions) {
        if (more) page++;
        else page = 1;
        needReload = !more;
        loadData(page, needReload);
    }

    /**
     * Paging continues only while the flag from the most recent setData is true.
     */
    @Override
    public boolean hasMore() {
        return pagingEnabled;
    }

    /**
     * Reuses a recycled row's GoodsPairHolder from its tag, or inflates item_home_goods and wires
     * both halves to this adapter's click listener once.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsPairHolder holder;
        if (convertView == null) {
            convertView = ViewInflater.getInstance().inflate(context, R.layout.item_home_goods, parent, false);
            holder = new GoodsPairHolder();
            holder.leftView = convertView.findViewById(R.id.left_goods_vw);
            holder.rightView = convertView.findViewById(R.id.right_goods_vw);
            holder.leftView.setOnClickListener(this);
            holder.rightView.setOnClickListener(this);
            holder.left = createHolder(holder.leftView);
            holder.right = createHolder(holder.rightView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsPairHolder) convertView.getTag();
        }

        // Each present half is bound and tagged with its Goods for onClick, and a missing half is
        // hidden, so a pair with only first set shows a single left cell.
        GoodsPair item = getItem(position);
        if (item != null && item.pair != null) {
            if (item.pair.first != null) {
                bindGoods(holder.left, item.pair.first);
                holder.leftView.setTag(item.pair.first);
                holder.leftView.setVisibility(View.VISIBLE);
            } else {
                holder.leftView.setVisibility(View.GONE);
            }
            if (item.pair.second != null) {
                bindGoods(holder.right, item.pair.second);
                holder.rightView.setTag(item.pair.second);
                holder.rightView.setVisibility(View.VISIBLE);
            } else {
                holder.rightView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Reads the Goods that getView stored in the clicked half's tag and opens the goods screen for
     * its goods_id.
     */
    @Override
    public void onClick(View view) {
        Goods goods = (Goods) view.getTag();
        ActivityRouter.start(GoodsActivityConfig.createConfig(context, goods.goods_id));
    }

    /**
     * Subclass hook that fetches the given page; reload is true when loadMore reset to page 1.
     */
    public abstract void loadData(int page, boolean reload);

}
