package com.eldatix.yidianr.home.activity;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.eldatix.common.event.EventHandler;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.Latest;
import com.eldatix.yidianr.home.event.EventLatestLoad;

import java.util.List;

/**
 * Turns the latest-goods load result into LatestActivity's list and header banner, or into an
 * error display.
 */
class LatestHandler extends EventHandler implements EventLatestLoad {
    final LatestActivity activity;

    public LatestHandler(LatestActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onLatestLoad(String error, Latest latest, List<GoodsPair> goodsPairs, boolean hasMore, boolean reload, int page) {
        // An empty error with data marks success; anything else is taken as a failure.
        if (ObjectUtils.isEqual(error, "") && latest != null) {
            // reload tells the adapter whether to replace or append the rows.
            activity.adapter.setData(goodsPairs, hasMore, reload, page);

            if (!TextUtils.isEmpty(latest.banner)) {
                int width = DeviceInfo.getScreenWidth(activity.context);
                // The banner is sized to the screen width, e.g. width 1080 gives
                // "banner?w=1080&q=<score>".
                String url = latest.banner + "?w=" + width + "&q=" + DeviceInfo.getNetworkQualityScore();
                Glide.with(activity.context)
                        .load(url)
                        .into(activity.headerImage);
            }
        }
        //否则是网络请求错误
        else if (!activity.adapter.isEmpty()) {
            // Rows already shown stay; only a message and the adapter state change.
            activity.lifecycleHelper.showResource(R.string.common_net_error);
            activity.adapter.setState(3);
        } else {
            // With nothing loaded, the error is handed to the adapter instead of a message.
            activity.adapter.setKeyword(error);
        }
    }
}
