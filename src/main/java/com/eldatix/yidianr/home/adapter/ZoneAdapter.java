/*
 * Loads pages of one zone's goods, 20 per page, through the ZoneLoader singleton.
 */
package com.eldatix.yidianr.home.adapter;

import android.content.Context;

import com.eldatix.yidianr.common.widget.GoodsPairListAdapter;
import com.eldatix.yidianr.home.data.ZoneLoader;

/**
 * 某一个专题的List Adapter
 */
public class ZoneAdapter extends GoodsPairListAdapter {

    private ZoneLoader repository = ZoneLoader.getInstance();
    /**
     * Fixed at construction, so every page this adapter requests is for the same zone.
     */
    private int zoneId;

    public ZoneAdapter(Context context, int zoneId) {
        super(context);
        this.zoneId = zoneId;
    }

    @Override
    public void loadData(int pageNo, boolean refresh) {
        repository.loadZone(zoneId, pageNo, 20, refresh);
    }
}
