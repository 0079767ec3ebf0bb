/*
 * Caches both cell holders of a two-goods row and the clickable view of each half.
 */
package com.eldatix.yidianr.common.widget;

import android.view.View;

public class GoodsPairHolder {
    GoodsItemHolder left;
    GoodsItemHolder right;
    View leftView;
    View rightView;
}
