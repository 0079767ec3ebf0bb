/*
 * Receives zone load results for its ZoneActivity and updates the list and the header. Success
 * fills the adapter and loads the zone banner into the header image. A failure with rows already
 * shown keeps them, shows a network error and sets adapter state 3. A failure with nothing shown
 * passes the error text to the adapter.
 */
package com.eldatix.yidianr.home.activity;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.eldatix.common.event.EventHandler;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.Zone;
import com.eldatix.yidianr.home.event.EventZoneLoad;

import java.util.List;

class ZoneHandler extends EventHandler implements EventZoneLoad {
    /**
     * Holds the activity whose adapter, context and headerImage every result is written to.
     */
    final ZoneActivity activity;

    public ZoneHandler(ZoneActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onZoneLoad(String error, Zone zone, List<GoodsPair> goodsPairs, boolean hasMore, boolean reload, int page) {
        // An empty error with a zone marks success; anything else is treated as an error.
        if (ObjectUtils.isEqual(error, "") && zone != null) {
            // The reload and page values are passed straight through so the adapter can decide
            // whether to replace or append.
            activity.adapter.setData(goodsPairs, hasMore, reload, page);

            // An empty or null banner leaves the header image as it was.
            if (!TextUtils.isEmpty(zone.banner)) {
                int width = DeviceInfo.getScreenWidth(activity.context);
                // On a 1080-pixel-wide screen this gives the banner, then "?w=1080&q=", then the
                // network quality score.
                String url = zone.banner + "?w=" + width + "&q=" + DeviceInfo.getNetworkQualityScore();
                Glide.with(activity.context)
                        .load(url)
                        .into(activity.headerImage);
            }
        }
        //否则是网络请求错误
        else if (!activity.adapter.isEmpty()) {
            // This branch is also taken when error is empty but zone is null.
            activity.lifecycleHelper.showResource(R.string.common_net_error);
            activity.adapter.setState(3);
        } else {
            // With nothing loaded, the error is handed to the adapter.
            activity.adapter.setKeyword(error);
        }
    }
}
