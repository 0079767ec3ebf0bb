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
}
