/*
 * Loads pages of the latest goods, 20 per page, by passing the page number and refresh flag to the
 * LatestLoader singleton.
 */
package com.eldatix.yidianr.home.adapter;

import android.content.Context;

import com.eldatix.yidianr.common.widget.GoodsPairListAdapter;
import com.eldatix.yidianr.home.data.LatestLoader;

/**
 * 最新商品 List Adapter
 */
public class LatestAdapter extends GoodsPairListAdapter {

    private LatestLoader repository = LatestLoader.getInstance();

    public LatestAdapter(Context context) {
        super(context);
    }

    @Override
    public void loadData(int pageNo, boolean refresh) {
        repository.loadLatest(pageNo, 20, refresh);
    }
}
