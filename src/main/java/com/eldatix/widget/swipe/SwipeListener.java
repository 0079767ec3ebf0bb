/*
 * Callbacks from SwipeBackLayout for drag progress, drag state and a swipe that finishes the page.
 */
package com.eldatix.widget.swipe;

/**
 * @file SwipeListener.java
 * @brief <p>侧滑返回的回调：滑动位置、滑动状态和滑动关闭</p>
 */
public interface SwipeListener {

	void onScrolled(int offset, float position);

	void onScrollStateChanged(int state);

	void onSwipeFinished();
}
