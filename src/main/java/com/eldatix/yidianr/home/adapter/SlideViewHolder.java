/*
 * Holds a slide's ImageView, which SlideAdapter stores as that image's own tag for reuse.
 */
package com.eldatix.yidianr.home.adapter;

import android.widget.ImageView;

/**
 * 主页幻灯ImageView结构持有者
 */
public class SlideViewHolder {
    public ImageView image;
}
