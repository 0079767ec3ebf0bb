/*
 * Shows the goods of one zone, with its name as the title, an image header and a go-to-top button.
 * zoneId and zoneName are filled from the "id" and "name" view parameters. onCreate gets the
 * ZoneLoader singleton, registers a ZoneHandler, builds the views and requests the first page for
 * zoneId. The handler then fills the package-private adapter and headerImage. onDestroy
 * unregisters the handler.
 */
package com.eldatix.yidianr.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.eldatix.common.util.ViewInflater;
import com.eldatix.injector.annotation.Bind;
import com.eldatix.injector.annotation.ViewParameter;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.ZoneActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.common.widget.PullListView;
import com.eldatix.yidianr.home.adapter.ZoneAdapter;
import com.eldatix.yidianr.home.data.ZoneLoader;

/**
 * 显示某一个专题的商品
 */
@Bind(ZoneActivityConfig.class)
public class ZoneActivity extends TitleActivity {

    /**
     * Stays 0 unless an "id" parameter is injected, and is used both for the first load and for
     * the adapter's later pages.
     */
    @ViewParameter(name = "id")          //专题Id
            int zoneId = 0;

    /**
     * Stays empty unless a "name" parameter is injected, in which case the title shows blank.
     */
    @ViewParameter(name = "name")        //专题名称
            String zoneName = "";

    private ZoneLoader repository;
    private ZoneHandler handler;

    /**
     * Package-private so that ZoneHandler can reach context, adapter and headerImage.
     */
    Context context;
    PullListView listView;
    ImageView goTopButton;
    ZoneAdapter adapter;

    private View headerView;
    ImageView headerImage;

    /**
     * 初始化UI元素
     */
    private void initViews() {
        goTopButton = (ImageView) findViewById(R.id.go_top_iv);
        headerView = ViewInflater.getInstance().inflate(context, R.layout.vw_image_header, null);
        headerImage = (ImageView) headerView.findViewById(R.id.header_iv);

        listView = (PullListView) findViewById(R.id.goods_list_plv);
        listView.setHeaderView(headerView);

        // The adapter keeps its own copy of zoneId, so pages it loads later stay on the same zone.
        adapter = new ZoneAdapter(context, zoneId);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the button once the list has scrolled past position 0, and hides it at the
                // top.
                if (firstVisibleItem > 0) {
                    goTopButton.setVisibility(View.VISIBLE);
                } else {
                    goTopButton.setVisibility(View.GONE);
                }
            }
        });

        goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * 加载专题商品第一页
     */
    private void loadGoods() {
        // Requests page 1 of 20 items for zoneId, with reload true so that existing rows are
        // replaced.
        repository.loadZone(zoneId, 1, 20, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);

        // Reads zoneName as it stands at this point, so the title shows the injected name or the
        // empty default.
        setMiddleTitle(zoneName);

        context = this;
        repository = ZoneLoader.getInstance();

        // Registered before the first load so the result is not missed.
        handler = new ZoneHandler(this, context);
        handler.register();

        initViews();
        loadGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.unregister();
    }
}
