/*
 * Caches the child views of one cart row. CartAdapter stores it as the row's tag, so recycled rows
 * skip the view lookups.
 */
package com.eldatix.yidianr.cart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.yidianr.common.widget.CropImageView;

public class CartGoodsViewHolder {

    ImageView radioView;
    CropImageView goodsImage;

    TextView nameView;

    TextView priceView;
    TextView originPriceView;

    TextView closeView;

    LinearLayout featureLayout;
    TextView numView;
    TextView reduceView;
    TextView addView;
    TextView lessView;
    TextView errorView;

    View dividerView;
}
