/*
 * Adapter for the arrival list, in which each list row shows a pair of goods side by side. getView
 * reuses rows through GoodsPairHolder and binds each non-null half with bindGoods. Tapping a half
 * opens its goods page, and the delete icon asks for confirmation before calling
 * UcenterManager.deleteRemind. There is no paging: hasMore is always false, and loadMore resets
 * the adapter and asks the manager for the whole list again. State 2 gets its own view, and other
 * states use the base adapter's views.
 */
package com.eldatix.yidianr.ucenter.arrival;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.MotionEvent;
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
import com.eldatix.widget.dialog.AlertDialogBuilder;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.GoodsActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.contents.model.Goods;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.widget.CropImageView;
import com.eldatix.yidianr.common.widget.StatefulListAdapter;
import com.eldatix.yidianr.ucenter.data.UcenterManager;

/**
 * 可达通知商品适配器
 */
public class ArrivalGoodsAdapter extends StatefulListAdapter<GoodsPair> implements View.OnClickListener
{
    //每个item的宽度，为屏幕宽度的一半
    private int itemWidth=DeviceInfo.getScreenWidth(context)/2;
    /**
     * Height is width times 4/3 in integer steps with the division first. A width of 540 gives
     * 540/3*4 = 720, and 541 also gives 720.
     */
    private int itemHeight=itemWidth/3*4;
    UcenterManager manager=UcenterManager.getInstance();
    public ArrivalGoodsAdapter(Context context) {
        super(context);

    }

    /**
     * Looks up the parts of one goods cell. The view passed in must be a RelativeLayout, since it
     * is cast to one for root.
     */
    private GoodsItemHolder createHolder(View v)
    {
        GoodsItemHolder viewHolder = new GoodsItemHolder();
        viewHolder.root=(RelativeLayout)v;
        viewHolder.image=(CropImageView)v.findViewById(R.id.goods_img_iv);
        viewHolder.tag=(TextView)v.findViewById(R.id.goods_tag_tv);
        viewHolder.name=(TextView)v.findViewById(R.id.goods_name_tv);
        viewHolder.price=(TextView)v.findViewById(R.id.goods_price_tv);
        viewHolder.originPrice=(TextView)v.findViewById(R.id.goods_origin_price_tv);
        viewHolder.delete=(ImageView)v.findViewById(R.id.goods_delete_iv);
        return viewHolder;
    }

    private void bindGoods(GoodsItemHolder holder, final Goods goods)
    {
        // The image URL carries the cell width and the network quality score as query parameters.
        // For example, a width of 540 gives img followed by "?w=540&q=" and the score.
        String image=goods.img+"?w="+itemWidth+"&q="+ DeviceInfo.getNetworkQualityScore();
        // The cell is half the screen minus ds4 wide; its height follows the row.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int) (itemWidth - context.getResources().getDimension(R.dimen.ds4)), LinearLayout.LayoutParams.MATCH_PARENT);
        holder.root.setLayoutParams(params);
        // The image is ds12 narrower than itemWidth and ds16 shorter than itemHeight.
        RelativeLayout.LayoutParams imageParams=new RelativeLayout.LayoutParams((int) (itemWidth - context.getResources().getDimension(R.dimen.ds12)),(int)(itemHeight-context.getResources().getDimension(R.dimen.ds16)));
        holder.image.setLayoutParams(imageParams);
        // The same default drawable shows while the image loads and when loading fails.
        Glide.with(context).load(image).placeholder(R.drawable.bg_default_goods).error(R.drawable.bg_default_goods).into(holder.image);
        if(goods.arrival_notice==1)
            holder.tag.setVisibility(View.VISIBLE);
        else
            holder.tag.setVisibility(View.GONE);
        holder.name.setText(goods.name);
        holder.price.setText(context.getString(R.string.common_price,goods.sell_price));
        holder.originPrice.setText(context.getString(R.string.common_price,goods.market_price));
        // setFlags replaces all paint flags with strike-through alone, which is why anti-aliasing
        // is switched back on in the next line.
        holder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originPrice.getPaint().setAntiAlias(true);
        // The original price is hidden when it equals the selling price, so a struck-out price
        // appears only when the two differ.
        if(ObjectUtils.isEqual(goods.sell_price,goods.market_price))
            holder.originPrice.setVisibility(View.GONE);
        else
            holder.originPrice.setVisibility(View.VISIBLE);
        // A new listener is set on every bind, so a recycled cell deletes the goods it currently
        // shows.
        holder.delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertDialogBuilder dialogBuilder=new AlertDialogBuilder(context);
                dialogBuilder.setMessage("\u4eb2\uff0c\u60a8\u786e\u5b9a\u4e0d\u518d\u63a5\u6536\u5230\u8d27\u63d0\u9192\u5417\uff1f");
                dialogBuilder.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ArrivalActivity reloads the whole list once the server has deleted it.
                        manager.deleteRemind(goods.goods_id);
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setNegativeButton(R.string.common_think, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();

            }
        });
    }

    @Override
    public View createStateView(ViewGroup parent, View view, int state)
    {
        // State 2 inflates its own layout only when no view is passed in and otherwise returns the
        // passed view; every other state comes from StatefulListAdapter.
        if(state==2)
        {
            if (view == null)
            {
                view = ViewInflater.getInstance().inflate(context,R.layout.vw_arrival_no_data, parent);
                TextView strollTv=(TextView)view.findViewById(R.id.stroll_tv);
                // On ACTION_DOWN the parent is kept from intercepting the gesture; on ACTION_UP
                // the presell web page opens and interception is allowed again. Returning true
                // consumes every event.
                strollTv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                break;
                            case MotionEvent.ACTION_UP:
                                String url= AppConfig.getDomain()+"/shop/presell";
                                ActivityRouter.start(WebViewActivityConfig.createConfig(context,url,""));
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        return true;
                    }
                });
            }
        }
        else
            view=super.createStateView(parent, view, state);
        return view;
    }

    @Override
    public void loadMore(boolean isForce,boolean isAuto)
    {
        // reset runs before the reload, and both flags are ignored. The new rows come back through
        // ArrivalActivity.onArrivalLoad.
        reset();
        manager.loadArrival();
    }

    @Override
    public boolean hasMore()
    {
        // Always false: the whole list arrives in one load.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GoodsPairHolder holder;
        // A row is inflated once with both halves, their click listeners and their holders, and is
        // reused after that through its tag.
        if(convertView==null)
        {
            convertView = ViewInflater.getInstance().inflate(context, R.layout.item_arrival_goods, parent, false);
            holder=new GoodsPairHolder();
            holder.leftView=convertView.findViewById(R.id.left_goods_vw);
            holder.rightView=convertView.findViewById(R.id.right_goods_vw);
            // Both halves share this adapter as click listener; onClick reads the Goods stored in
            // the clicked view's tag.
            holder.leftView.setOnClickListener(this);
            holder.rightView.setOnClickListener(this);
            holder.leftHolder=createHolder(holder.leftView);
            holder.rightHolder=createHolder(holder.rightView);
            convertView.setTag(holder);
        }
        else
        {
            holder=(GoodsPairHolder)convertView.getTag();
        }
        // If goodsPair or its pair is null, the recycled row is returned as it was; a null half
        // within a pair is hidden.
        GoodsPair goodsPair=getItem(position);
        if(goodsPair!=null)
        {
            if(goodsPair.pair!=null)
            {
                if(goodsPair.pair.first!=null)
                {
                    bindGoods(holder.leftHolder,goodsPair.pair.first);
                    // The tag is set only for a shown half, so onClick reads the goods most
                    // recently bound to that half.
                    holder.leftView.setTag(goodsPair.pair.first);
                    holder.leftView.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.leftView.setVisibility(View.GONE);
                }
                if(goodsPair.pair.second!=null)
                {
                    bindGoods(holder.rightHolder,goodsPair.pair.second);
                    holder.rightView.setTag(goodsPair.pair.second);
                    holder.rightView.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.rightView.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the Goods bound in getView, and its goods_id picks the page to open.
        Goods goods=(Goods)v.getTag();
        ActivityRouter.start(GoodsActivityConfig.createConfig(context,goods.goods_id));
    }
}
