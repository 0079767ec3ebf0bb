/*
 * Drives each widget dialog and the toast helper inside a Robolectric activity, clicking their
 * views and checking visibility, listener calls and dismissal. Button and item listeners append to
 * one shared call list, so each assertion sees every call made so far in that test. Effects that
 * are posted only happen once idle() runs the paused main looper. One test destroys a screen and
 * forces garbage collection to show that the date dialog does not keep its activity reachable.
 */
package com.eldatix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatix.common.base.CommonBaseApplication;
import com.eldatix.widget.datepicker.DateSelectDialog;
import com.eldatix.widget.dialog.AlertDialogBuilder;
import com.eldatix.widget.dialog.CustomAlertDialog;
import com.eldatix.widget.dialog.DialogTheme;
import com.eldatix.widget.guide.GuideBuilder;
import com.eldatix.widget.share.ShareChoiceListener;
import com.eldatix.widget.share.ShareDialog;
import com.eldatix.widget.waiting.WaitingDialog;
import com.eldatix.yidianr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The widget dialogs and the toast, called the way the app's screens call them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonBaseApplication.class)
public class WidgetDialogsTest {

    /**
     * A fresh, resumed activity made in setUp for each test; every dialog here is shown on it.
     */
    private Activity activity;
    /**
     * Filled by recorder listeners as name plus the which value, so its toString shows calls in
     * order, for example "[positive-1]" for the positive button.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Robolectric's main looper is paused, so clicks that post their handling or dismissal take
     * effect only when this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives a listener that records its name followed by which: the button constant for buttons,
     * or the position for list items.
     */
    private DialogInterface.OnClickListener recorder(final String name) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                calls.add(name + which);
            }
        };
    }

    @Test
    public void alertDialogButtonsReachTheirListenersAndDismiss() {
        // Only two buttons are set, so the third button is expected to stay GONE.
        CustomAlertDialog dialog = new AlertDialogBuilder(activity).setTitle("Title")
                .setMessage("Delete it?").setPositiveButton("OK", recorder("positive"))
                .setNegativeButton("Cancel", recorder("negative")).show();
        assertTrue(dialog.isShowing());
        assertEquals("Delete it?", ((TextView) dialog.findViewById(Ids.message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(Ids.button3).getVisibility());

        // button1 carries the positive button; after idling, exactly one call is recorded and the
        // dialog is gone.
        dialog.findViewById(Ids.button1).performClick();
        idle();
        assertEquals("[positive" + DialogInterface.BUTTON_POSITIVE + "]", calls.toString());
        assertFalse(dialog.isShowing());

        // With no title set, the whole top panel is hidden.
        dialog = new AlertDialogBuilder(activity).setMessage("Again?")
                .setPositiveButton("OK", recorder("positive"))
                .setNegativeButton("Cancel", recorder("negative")).show();
        assertEquals(View.GONE, dialog.findViewById(Ids.topPanel).getVisibility());
        dialog.findViewById(Ids.button2).performClick();
        idle();
        // Index 1, because the first dialog's positive call is still the first entry.
        assertEquals("negative" + DialogInterface.BUTTON_NEGATIVE, calls.get(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertDialogItemsAndCustomView() {
        // With items and no buttons, the list holds both entries and the button panel is hidden.
        // Clicking position 1 reports which = 1, giving "[item1]".
        CustomAlertDialog dialog = new AlertDialogBuilder(activity)
                .setItems(new String[] {"male", "female"}, recorder("item")).show();
        idle();
        ListView list = (ListView) dialog.findViewById(Ids.dialog_lv);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, dialog.findViewById(Ids.buttonPanel).getVisibility());
        shadowOf(list).performItemClick(1);
        assertEquals("[item1]", calls.toString());

        // The custom view must be placed inside the dialog's custom container, with the
        // transparent theme still showing.
        TextView custom = new TextView(activity);
        dialog = new AlertDialogBuilder(activity).setView(custom)
                .setTheme(DialogTheme.TRANSPARENT).show();
        assertTrue(dialog.isShowing());
        assertEquals(dialog.findViewById(Ids.custom), custom.getParent());
    }

    @Test
    public void waitingDialogShowsItsMessageUntilDismissed() {
        // The message is set from a string resource before show and read back from the waiting
        // text view.
        WaitingDialog dialog = WaitingDialog.createWaiting(activity);
        dialog.setMessageRes(R.string.app_name);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) dialog.findViewById(Ids.waiting_tv)).getText().toString());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareDialogHandsEachChoiceToTheListener() {
        final List<Integer> choices = new ArrayList<>();
        ShareChoiceListener listener = new ShareChoiceListener() {
            @Override
            public void onChoose(int index) {
                choices.add(index);
            }
        };
        // A new dialog for each choice, since a click dismisses the dialog: the first id gives 0
        // and the second gives 1, in that order.
        for (int id : new int[] {Ids.tv_share_mm, Ids.tv_share_friend}) {
            ShareDialog dialog = new ShareDialog(activity, true, listener);
            dialog.show();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals("[0, 1]", choices.toString());
    }

    @Test
    public void dateSelectDialogReportsTheDayAndResetsFutureDates() {
        final List<Long> results = new ArrayList<>();
        ResultCallback<Long> callback = new ResultCallback<Long>() {
            @Override
            public void onResult(Long result) {
                results.add(result);
            }
        };
        // The start date is 1 January 1985, because months are 0-based. Setting 1990, 4, 12 is 12
        // May 1990, and the result must be that day at local midnight (hour 0).
        DateSelectDialog dialog = new DateSelectDialog(activity, 1985, 0, 1);
        dialog.showWithCallback(callback);
        DatePicker picker = dialog.getDatePicker();
        picker.updateDate(1990, 4, 12);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(results.get(0));
        assertEquals(1990, picked.get(Calendar.YEAR));
        assertEquals(4, picked.get(Calendar.MONTH));
        assertEquals(12, picked.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, picked.get(Calendar.HOUR_OF_DAY));

        // A date one year ahead is in the future, so the dialog resets the picker to today. This
        // is checked by year and by day of year.
        Calendar today = Calendar.getInstance();
        dialog = new DateSelectDialog(activity, 1985, 0, 1);
        dialog.showWithCallback(callback);
        dialog.getDatePicker().updateDate(today.get(Calendar.YEAR) + 1, 0, 1);
        assertEquals(today.get(Calendar.YEAR), dialog.getDatePicker().getYear());
        assertEquals(today.get(Calendar.DAY_OF_YEAR), dayOfYear(dialog.getDatePicker()));
    }

    @Test
    public void dateSelectDialogLetsItsClosedScreenGo() throws Exception {
        // A separate controller lets this screen be paused, stopped and destroyed; the negative
        // button closes the dialog first.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        DateSelectDialog dialog = new DateSelectDialog(screen.get(), 1985, 0, 1);
        dialog.showWithCallback(new ResultCallback<Long>() {
            @Override
            public void onResult(Long result) {
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        screen.pause().stop().destroy();
        // Only a weak reference to the destroyed activity remains once the locals are cleared and
        // the shadows that record shown dialogs are reset. Up to 20 GC rounds, 50 ms apart, must
        // then clear it, proving nothing the dialog left behind still holds the screen.
        WeakReference<Activity> closed = new WeakReference<>(screen.get());
        screen = null;
        dialog = null;
        // Robolectric keeps the dialogs shown, which a device does not.
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(closed.get());
    }

    /**
     * Builds a calendar from the picker's year, month and day so that dates can be compared as day
     * of year; the time of day does not matter here.
     */
    private static int dayOfYear(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void guideHighlightSitsOnItsTargetInAParentBelowTheTop() {
        // A 100-pixel view sits above the parent, so the parent does not start at the top of the
        // window. The highlight's topMargin must still be 0, which means it is placed relative to
        // the parent and not shifted by the parent's offset.
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(new View(activity), new LinearLayout.LayoutParams(-1, 100));
        FrameLayout parent = new FrameLayout(activity);
        content.addView(parent, new LinearLayout.LayoutParams(-1, -1));
        TextView target = new TextView(activity);
        target.setText("Coupon");
        parent.addView(target, new FrameLayout.LayoutParams(-2, -2));
        activity.setContentView(content);
        idle();

        new GuideBuilder(activity).setParent(parent).setTarget(target).setPosition(3)
                .setImageResource(R.drawable.bg_home_guide).build();
        View highlight = parent.findViewById(Ids.target_iv);
        assertEquals(0, ((RelativeLayout.LayoutParams) highlight.getLayoutParams()).topMargin);
    }

    @Test
    public void toastShowsTextUnlessEmptyOrDismissed() {
        // Empty text shows no toast. dismiss() stops later texts from showing until resume().
        // ShadowToast.reset() clears the latest toast so the null check after dismiss tests only
        // the hidden text.
        ToastHelper helper = ToastHelper.create();
        helper.showText("");
        assertNull(ShadowToast.getLatestToast());

        helper.showResource(R.string.app_name);
        assertEquals(activity.getString(R.string.app_name), latestToastText());
        helper.showText(activity, "Saved");
        assertEquals("Saved", latestToastText());

        helper.dismiss();
        ShadowToast.reset();
        helper.showText("hidden");
        assertNull(ShadowToast.getLatestToast());
        helper.resume();
        helper.showText("shown");
        assertEquals("shown", latestToastText());
    }

    /**
     * Reads the text view inside the latest toast's custom view; a toast must have been shown,
     * since the latest one is dereferenced.
     */
    private static String latestToastText() {
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(Ids.toast_tv)).getText().toString();
    }
}
