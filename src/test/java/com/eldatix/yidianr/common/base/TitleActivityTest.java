/*
 * Checks what TitleActivity gives its pages, using the address list as the concrete page. Each
 * test drives that page through its lifecycle until it is visible: back by edge swipe, back from
 * the title button, and the colour of the right-hand text. swipe sends a complete horizontal
 * gesture to the window's decor view.
 */
package com.eldatix.yidianr.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.address.activity.AddressListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TitleActivityTest extends AppTestBase {

    private static TitleActivity open() {
        ActivityController<AddressListActivity> controller = Robolectric.buildActivity(AddressListActivity.class).create();
        // The plain layout is set before start, and the lifecycle then runs up to visible so that
        // the decor view receives touches.
        controller.get().setContentView(R.layout.activity_base_empty);
        return controller.start().postCreate(null).resume().visible().get();
    }

    private static void swipe(View view, float fromX, float toX) {
        // One gesture along y 200 over 30 ms: down, a midway move, a move to the end, then up.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void swipeFromTheLeftEdgeClosesThePage() {
        TitleActivity page = open();
        View decor = page.getWindow().getDecorView();
        // Starting at x 100 is too far from the left edge to count.
        swipe(decor, 100, 300);
        assertFalse(page.isFinishing());
        // Starts at the edge but covers only 75 pixels, which is too short. The 245-pixel swipe
        // that follows closes the page.
        swipe(decor, 5, 80);
        assertFalse(page.isFinishing());
        swipe(decor, 5, 250);
        assertTrue(page.isFinishing());
    }

    @Test
    public void titleBackButtonClosesThePage() {
        TitleActivity page = open();
        page.findViewById(R.id.title_left_ib).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void rightTextTakesItsColorFromTheResource() {
        TitleActivity page = open();
        page.setRightText("完成", R.color.common_middle_gray);
        // The button's colour must match the resolved colour value, not the resource id that was
        // passed in.
        assertEquals(page.getResources().getColor(R.color.common_middle_gray), page.getRightButton().getCurrentTextColor());
    }
}
