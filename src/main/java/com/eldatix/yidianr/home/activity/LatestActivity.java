/*
 * Shows a pull-to-load list of goods pairs under an image header, with a go-to-top button that
 * appears once the list is scrolled. onCreate gets the LatestLoader singleton, registers a
 * LatestHandler, builds the views and asks for the first page. Results come back through that
 * handler rather than as a return value. The handler reads this activity's package-private
 * context, adapter and headerImage fields. onDestroy unregisters the handler.
 */
package com.eldatix.yidianr.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.eldatix.common.util.ViewInflater;
import com.eldatix.injector.annotation.Bind;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.LatestActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.common.widget.PullListView;
import com.eldatix.yidianr.home.adapter.LatestAdapter;
import com.eldatix.yidianr.home.data.LatestLoader;

/**
 * 最新上架的商品
 */
@Bind(LatestActivityConfig.class)
public class LatestActivity extends TitleActivity {

    private LatestLoader repository;
    private LatestHandler handler;

    /**
     * Left package-private because LatestHandler reads context, adapter and headerImage when a
     * load finishes.
     */
    Context context;
    PullListView listView;
    ImageView goTopButton;
    LatestAdapter adapter;

    private View headerView;
    ImageView headerImage;

    /**
     * 初始化UI元素
     */
    private void initViews() {
        goTopButton = (ImageView) findViewById(R.id.go_top_iv);
        // The header is inflated with no parent and then attached to the list as its header view.
        headerView = ViewInflater.getInstance().inflate(context, R.layout.vw_image_header, null);
        headerImage = (ImageView) headerView.findViewById(R.id.header_iv);

        listView = (PullListView) findViewById(R.id.goods_list_plv);
        listView.setHeaderView(headerView);

        // Later pages are requested by the adapter itself through loadData, not by this activity.
        adapter = new LatestAdapter(context);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button shows as soon as the first visible position is past 0, and hides
                // again at the top.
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
     * 加载最新上架商品
     */
    private void loadGoods() {
        // Requests page 1 with 20 items and reload true, so the adapter replaces rather than
        // appends.
        repository.loadLatest(1, 20, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);

        setMiddleTitleRes(R.string.latest);

        // Must be set before initViews, because inflation and the adapter both use context.
        context = this;
        repository = LatestLoader.getInstance();

        handler = new LatestHandler(this, context);
        // Registered before loadGoods, so the handler is listening when the first request goes
        // out.
        handler.register();

        initViews();
        loadGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the handler touching this activity's views after it is destroyed.
        handler.unregister();
    }
}
