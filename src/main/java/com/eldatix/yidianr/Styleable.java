package com.eldatix.yidianr;

/**
 * @file Styleable.java
 * @brief <p>应用自定义控件的属性表（由 res/values 中的 declare-styleable 生成）</p>
 */
public final class Styleable {

    /**
     * Index 0 cropType, 1 cropAlign.
     */
    public static final int[] CropImageView = R.styleable.CropImageView;

    /**
     * Index 0 selector, 1 divider, 2 divider height, 3 list layout, 4 header dividers, 5 footer
     * dividers, 6 clip to padding, 7 layout animation, 8 animation delay, 9 duplicate parent
     * state, 10-13 padding bottom, top, left, right.
     */
    public static final int[] PullListView = R.styleable.PullListView;
}
