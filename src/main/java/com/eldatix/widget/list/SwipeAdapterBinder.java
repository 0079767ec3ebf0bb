package com.eldatix.widget.list;

import android.widget.ListView;

/**
 * @file SwipeAdapterBinder.java
 * @brief <p>把侧滑删除等手势绑定到列表上</p>
 */
public interface SwipeAdapterBinder {

    /**
     * Attaches the swipe gestures to the given list.
     */
    void bind(ListView listView);
}
