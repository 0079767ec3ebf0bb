/*
 * Backs an endless slide carousel. getCount reports Integer.MAX_VALUE, and getRealPosition maps
 * any position onto the list by taking the remainder. getView binds a slide image sized to the
 * screen width. A tap on a slide opens its URL in a web view and records a click event numbered
 * from 1.
 */
package com.eldatix.yidianr.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.stat.Stats;
import com.eldatix.widget.scroller.TabPagerAdapter;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.model.HomeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide, for TabPager
 */
public class SlideAdapter extends TabPagerAdapter {

    /**
     * The constructor replaces this list with its argument, which may be null; each method checks
     * for both null and empty.
     */
    private List<HomeInfo.SlideItem> slides = new ArrayList<HomeInfo.SlideItem>();
    Context context;

    public SlideAdapter(Context context, List<HomeInfo.SlideItem> slides) {
        this.context = context;
        this.slides = slides;
    }

    public int getRealPosition(int position) {
        // With 3 slides, position 7 maps to 7 % 3 = 1, and with no slides every position maps to
        // 0.
        return (slides == null || slides.size() == 0) ? 0 : position % slides.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final HomeInfo.SlideItem item;
        SlideViewHolder holder;

        if (slides == null || slides.size() == 0) {
            // With no slides a null view is returned.
            view = null;
        } else {
            item = slides.get(getRealPosition(position));

            if (view == null) { //创建视图
                view = ViewInflater.getInstance().inflate(context, R.layout.item_home_slide, null);
                holder = new SlideViewHolder();
                holder.image = (ImageView) view.findViewById(R.id.slide_iv);
            } else {
                // The holder is found through the tag set on the slide image below, so a recycled
                // view must come from this adapter.
                holder = (SlideViewHolder) view.findViewById(R.id.slide_iv).getTag();
            }

            String imageUrl = item.img + "?w=" + DeviceInfo.getScreenWidth(context) + "&q=" + DeviceInfo.getNetworkQualityScore();
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.bg_default_slide)
                    .error(R.drawable.bg_default_slide)
                    .into(holder.image);

            // The listener is replaced on every bind so that the captured item and position match
            // the slide now shown.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.start(WebViewActivityConfig.createConfig(context, item.url, ""));
                    // Numbers slides from 1, so real position 0 produces the event
                    // "hp_carousel1_click".
                    int slideIndex = getRealPosition(position) + 1;
                    StatService.onEvent(context, "hp_carousel" + slideIndex + "_click", "轮播图点击" + slideIndex);
                    Stats.trackEvent("click", "hp_carousel" + slideIndex + "_click");
                }
            });

            holder.image.setTag(holder);
            // The view's tag holds the real slide index, not the virtual position.
            view.setTag(getRealPosition(position));
        }
        return view;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE; //返回最大值以实现无限循环
    }
}
