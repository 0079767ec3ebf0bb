/*
 * Shows the cart screen: after the base setup it sets the layout and the title, and on a fresh
 * start adds a CartFragment into cart_fl.
 */
package com.eldatix.yidianr.cart.activity;

import android.os.Bundle;

import com.eldatix.injector.annotation.Bind;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.cart.fragment.CartFragment;
import com.eldatix.yidianr.common.atom.CartActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;

/**
 * @file CartActivity.java
 * @brief <p>购物车页：以标签 "CartActivity" 和参数 from=CartActivity 承载 CartFragment，片段因此隐藏自己的标题栏。</p>
 */
@Bind(CartActivityConfig.class)
public class CartActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        setMiddleTitleRes(R.string.cart);
        // After a restore, the fragment manager brings back the fragment it already had, so adding
        // another here would stack a second CartFragment.
        if (savedInstanceState == null) {
            CartFragment fragment = new CartFragment();
            Bundle args = new Bundle();
            args.putString("from", "CartActivity");
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.cart_fl, fragment, "CartActivity").commit();
        }
    }
}
