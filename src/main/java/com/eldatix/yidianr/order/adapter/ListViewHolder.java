/*
 * Keeps one page's PullListView, which OrderPagerAdapter stores as that page's tag.
 */
package com.eldatix.yidianr.order.adapter;

import com.eldatix.yidianr.common.widget.PullListView;

class ListViewHolder {
    public PullListView listView;
}
