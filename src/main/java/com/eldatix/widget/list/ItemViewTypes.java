package com.eldatix.widget.list;

/**
 * @file ItemViewTypes.java
 * @brief <p>按位置给出视图类型，同类型的视图可以复用</p>
 */
public interface ItemViewTypes {

    int getItemViewType(int position);
}
