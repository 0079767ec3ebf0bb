package com.eldatix.yidianr.cart.presenter;

import com.eldatix.request.HttpResult;
import com.eldatix.request.ResponseListener;
import com.eldatix.yidianr.cart.event.EventCartLoad;
import com.eldatix.yidianr.cart.event.EventCartUpdate;
import com.eldatix.yidianr.cart.event.EventSelectChange;
import com.eldatix.yidianr.common.access.ManagerAccess;
import com.eldatix.yidianr.common.model.Cart;
import com.eldatix.yidianr.common.model.CartUpdate;
import com.eldatix.yidianr.common.model.request.CartRequest;
import com.eldatix.yidianr.common.model.request.CartUpdateRequest;

/**
 * <pre>
 *     desc   : 购物车请求与全选状态
 * </pre>
 */

public class CartPresenter extends ManagerAccess {
    /**
     * volatile for double-checked locking, so no thread sees a half-built instance.
     */
    private static volatile CartPresenter instance = null;

    /**
     * Whether every selectable row is checked. A load checks them all (the server answers every
     * available row as selected).
     */
    private boolean selected = true;

    public static CartPresenter getInstance() {
        if (instance == null) {
            synchronized (CartPresenter.class) {
                if (instance == null) {
                    instance = new CartPresenter();
                }
            }
        }
        return instance;
    }

    public void loadCart() {
        CartRequest request = new CartRequest();
        request.sendAsync(new ResponseListener<Cart>() {
            @Override
            public void onResponse(HttpResult<Cart> result) {
                if (result.isSuccess()) {
                    // Reset before the event, so handlers that read isSelected see the state after
                    // the load.
                    selected = true;
                    sendEvent(EventCartLoad.class).onCartLoad(result.value.error, result.value, result.value.goods);
                } else {
                    // A failed request passes the request error's text and no cart data.
                    sendEvent(EventCartLoad.class).onCartLoad(result.error.toString(), null, null);
                }
            }
        });
    }

    /**
     * operation (may be null) is applied first; state is the selection the totals are taken over.
     */
    public void updateCart(String operation, String state) {
        CartUpdateRequest request = new CartUpdateRequest(operation, state);
        request.sendAsync(new ResponseListener<CartUpdate>() {
            @Override
            public void onResponse(HttpResult<CartUpdate> result) {
                if (result.isSuccess()) {
                    sendEvent(EventCartUpdate.class).onCartUpdate(result.value.error, result.value);
                } else {
                    sendEvent(EventCartUpdate.class).onCartUpdate(result.error.toString(), null);
                }
            }
        });
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The select-all toggle: the rows are already set, so only the totals are asked for.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        // true sends select_all; false sends select with an empty data list, so the totals are
        // taken over no rows.
        updateCart(null, selected ? "{\"operation\":\"select_all\"}" : "{\"operation\":\"select\",\"data\":[]}");
    }

    /**
     * A row change that checks or unchecks all: the select-all radio follows.
     */
    public void changeSelection(boolean selected) {
        // Only the stored flag and the event change here; no request is sent.
        this.selected = selected;
        sendEvent(EventSelectChange.class).onSelectChange(selected);
    }
}
