/*
 * Pager adapter that shows one goods slide image per URL. getItemView reuses a page's SlideHolder
 * from its tag or inflates item_goods_slide, then loads the sized image with Glide. getCount
 * follows the size of the URL list.
 */
package com.eldatix.yidianr.goods.slide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.widget.scroller.TabPagerAdapter;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.widget.CropImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 商品轮播图适配器
 * </pre>
 */

public class SlideAdapter extends TabPagerAdapter{
    private Context context;
    /**
     * The constructor replaces this list with the caller's list without copying it, so later
     * changes to that list show up in getCount.
     */
    private List<String> urls = new ArrayList<>();

    public SlideAdapter(Context context,List<String> urls){
        this.context=context;
        this.urls=urls;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (urls != null && urls.size() >= 1) {
            int width = DeviceInfo.getScreenWidth(context);
            // The requested width is capped at 640: a 1080-pixel screen requests w=640 and a
            // 480-pixel screen requests w=480.
            String imgUrl = urls.get(position) + "?w=" + (width > 640 ? 640 : width) + "&q=" + DeviceInfo.getNetworkQualityScore();
            SlideHolder holder;

            if (convertView == null) {
                convertView = ViewInflater.getInstance().inflate(context, R.layout.item_goods_slide, null);
                holder = new SlideHolder();

                holder.slideImage = (CropImageView) convertView.findViewById(R.id.slide_iv);

            }else{
                holder= (SlideHolder) convertView.getTag();
            }

            Glide.with(context).load(imgUrl).placeholder(R.drawable.bg_default_goods).error(R.drawable.bg_default_goods).into(holder.slideImage);
            // Set on every bind so that a freshly inflated page carries its holder for reuse.
            convertView.setTag(holder);
        }else {
            // An empty list yields no page view.
            convertView=null;
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return urls.size();
    }
}
