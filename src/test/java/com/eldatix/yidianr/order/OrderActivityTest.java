package com.eldatix.yidianr.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.OrderActivityConfig;
import com.eldatix.yidianr.order.activity.OrderActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrderActivityTest extends AppTestBase {

    @Before
    public void logIn() {
        login("13800138000");
    }

    /** A copy of seeded order 1 (user 1, one T-shirt) under a new id, in the given state. */
    static JsonObject newOrder(int status, String statusName) {
        JsonObject order = server.find("orders", "id", 1).deepCopy();
        int id = server.data.getAsJsonArray("orders").size() + 100;
        order.addProperty("id", id);
        order.addProperty("order_no", "2016070100" + id);
        order.addProperty("status", status);
        order.addProperty("status_name", statusName);
        server.data.getAsJsonArray("orders").add(order);
        return order;
    }

    static OrderActivity open(JsonObject order) throws Exception {
        OrderActivity activity = launch(OrderActivityConfig.createConfig(RuntimeEnvironment.getApplication(),
                order.get("id").getAsInt(), 0, 0).getIntent());
        idleUntil(() -> text(activity, R.id.order_no_tv).contains(order.get("order_no").getAsString()));
        return activity;
    }

    static String text(OrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsShippedOrderFromServer() throws Exception {
        OrderActivity activity = open(server.find("orders", "id", 3));
        assertTrue(text(activity, R.id.order_status_tv).contains("已发货"));
        assertTrue(text(activity, R.id.receiver_tv).contains("李小点"));
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.goods_ll)).getChildCount());
        assertEquals("¥128.00", text(activity, R.id.order_final_sum_tv));
        assertEquals(activity.getString(R.string.order_complete), activity.getRightButton().getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.order_pay_rl).getVisibility());
    }
}
