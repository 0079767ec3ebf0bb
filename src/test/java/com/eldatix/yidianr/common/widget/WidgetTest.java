/*
 * Builds the list and button widgets in code with the application context and checks them without
 * any screen. A pull list shows whatever adapter it is given and keeps one header and one footer
 * when the adapter is replaced. A countdown button that is started twice is fully halted by a
 * single stop.
 */
package com.eldatix.yidianr.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatix.yidianr.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The app's list and button widgets, used as a screen's code uses them. */
public class WidgetTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A list of texts that loads nothing more. */
    static class Texts extends StatefulListAdapter<String> {
        Texts(Context context, String... texts) {
            super(context);
            // Items are added in the constructor, so counts and items are there before the list
            // asks for any view.
            addItems(Arrays.asList(texts));
        }

        /**
         * Left empty because hasMore is false, so there is nothing further to load.
         */
        @Override
        public void loadMore(boolean more, boolean clearConditions) {
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(context);
            view.setText(getItem(position));
            return view;
        }
    }

    @Test
    public void aPullListViewMadeInCodeShowsItsAdapter() {
        PullListView list = new PullListView(context);
        list.setAdapter(new Texts(context, "a", "b"));
        // The inner ListView is visible as soon as an adapter is set, with no layout pass needed.
        assertEquals(View.VISIBLE, list.getListView().getVisibility());
        assertEquals("b", list.getAdapter().getItem(1));
    }

    @Test
    public void aSecondAdapterKeepsOneHeaderAndOneFooter() {
        PullListView list = new PullListView(context);
        list.setHeaderView(new View(context));
        list.setAdapter(new Texts(context, "a"));
        list.setAdapter(new Texts(context, "b", "c"));
        assertEquals(1, list.getListView().getHeaderViewsCount());
        assertEquals(1, list.getListView().getFooterViewsCount());
        // getAdapter returns the wrapping adapter, so the count is the two items plus one header
        // and one footer: 2 + 1 + 1 = 4.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void aTimeButtonStartedAgainStopsWithOneStop() throws Exception {
        TimeButton button = new TimeButton(context);
        button.start();
        // A second start must not leave a second countdown running that the one stop would miss.
        button.start();
        button.stop();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = button.getText().toString();
        // After 1.5 s of real time, running the queued main-thread work would apply any tick still
        // scheduled; the text must still match what stop left.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, button.getText().toString());
    }
}
