/*
 * Holds the views of one goods cell so bindGoods can fill them without repeated lookups.
 */
package com.eldatix.yidianr.ucenter.arrival;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatix.yidianr.common.widget.CropImageView;

public class GoodsItemHolder
{
    RelativeLayout root;
    CropImageView image;
    TextView tag;
    TextView name;
    TextView price;
    TextView originPrice;
    ImageView delete;
}
