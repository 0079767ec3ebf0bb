/*
 * Receives the setSex result event for SexActivity. An empty error string means the server
 * accepted the choice; the handler then opens the home index screen when requestCode is 1, or
 * closes the activity for any other value. Any non-empty string is shown to the user as text.
 */
package com.eldatix.yidianr.passport.activity;

import android.content.Context;

import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.event.EventHandler;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.passport.event.EventSetSex;

class SexHandler extends EventHandler implements EventSetSex {
    final SexActivity activity;

    public SexHandler(SexActivity activity, Context context) {
        super(context);
        this.activity = activity;

    }

    @Override
    public void setSex(String error) {
        if (ObjectUtils.isEqual(error, "")) {
            if (activity.requestCode == 1) {
                ActivityRouter.start(IndexActivityConfig.createConfig(this.activity.context, "home"));
            } else {
                activity.finish();
            }
        } else {
            activity.lifecycleHelper.showText(activity.context, error);
        }
    }


}
