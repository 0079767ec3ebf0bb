/*
 * Holds a list row's two goods halves and their holders.
 */
package com.eldatix.yidianr.ucenter.arrival;

import android.view.View;

public class GoodsPairHolder {
    View leftView;
    View rightView;
    GoodsItemHolder leftHolder;
    GoodsItemHolder rightHolder;
}
