package com.eldatix.widget.list;

/**
 * @file PullDownListener.java
 * @brief <p>下拉刷新与上拉的回调</p>
 */
public interface PullDownListener {

    void onPullDown();

    void onPullUp();
}
