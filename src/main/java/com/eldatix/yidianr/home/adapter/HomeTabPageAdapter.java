/*
 * Pages home goods, 20 per page, for the tab name stored under the "USER_SELECTED_HOME_TAB"
 * setting. When that setting is missing it falls back to "latest".
 */
package com.eldatix.yidianr.home.adapter;

import android.content.Context;

import com.eldatix.kv.SettingsStore;
import com.eldatix.yidianr.common.widget.GoodsPairListAdapter;
import com.eldatix.yidianr.home.data.HomeLoader;

/**
 * Home page TabPage GoodsList View Adapter
 */
public class HomeTabPageAdapter extends GoodsPairListAdapter {

    private HomeLoader repository = HomeLoader.getInstance();

    public HomeTabPageAdapter(Context context) {
        super(context);
    }

    @Override
    public void loadData(int pageNo, boolean refresh) {
        // The tab is read on every call, so changing the setting affects the next page that is
        // loaded.
        repository.loadHomeGoods(pageNo, 20,
                SettingsStore.getString("USER_SELECTED_HOME_TAB", "latest"), refresh);
    }
}
