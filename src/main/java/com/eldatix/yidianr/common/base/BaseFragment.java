/*
 * Fragment base whose toast helper follows the fragment's life: it is created in onCreate, enabled
 * on resume, closed on pause and resumed after an activity result. Pause and resume also
 * unregister and track the page in both statistics services, keyed by the concrete fragment class.
 */
package com.eldatix.yidianr.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;
import com.eldatix.stat.Stats;
import com.eldatix.widget.ToastHelper;

public class BaseFragment extends Fragment {

    public ToastHelper lifecycleHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleHelper.resume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper = ToastHelper.create();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.close();
        StatService.onPause(this);
        Stats.unregisterView(this.getClass());
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.enable();
        StatService.onResume(this);
        Stats.trackView(this.getClass());
    }

}
