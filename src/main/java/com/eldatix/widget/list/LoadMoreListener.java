package com.eldatix.widget.list;

/**
 * @file LoadMoreListener.java
 * @brief <p>加载更多的页脚状态：显示加载中；按是否还能加载更新页脚，返回 true 表示已加载完</p>
 */
public interface LoadMoreListener {

    void showLoading();

    boolean updateFooter(boolean canLoadMore);
}
