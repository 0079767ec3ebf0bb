/*
 * Holds the view references of one goods cell, filled once by GoodsPairListAdapter.createHolder
 * and reused on every rebind.
 */
package com.eldatix.yidianr.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GoodsItemHolder {
    RelativeLayout root;
    CropImageView goodsImage;
    ImageView tagImage;
    TextView nameText;
    TextView priceText;
    TextView originPriceText;
    View soldOutView;
    LinearLayout soldOutLayout;
}
