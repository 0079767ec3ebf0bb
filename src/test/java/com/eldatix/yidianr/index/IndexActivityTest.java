/*
 * Checks how IndexActivity is reached and how it picks its tab: the splash screen finishes and
 * starts it, a named tab in the launch intent selects that tab and its fragment, and a later
 * intent without extras leaves the shown tab alone. It also checks that the first back press only
 * shows the exit tip while the second finishes, and that launching with the installed version
 * offered on the server brings up no dialog.
 */
package com.eldatix.yidianr.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.eldatix.widget.Ids;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.category.fragment.CategoryFragment;
import com.eldatix.yidianr.common.activity.SplashActivity;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.index.activity.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class IndexActivityTest extends AppTestBase {

    /**
     * Launches with the home config, the same intent the home tests use.
     */
    private static IndexActivity startIndex() throws Exception {
        return launch(IndexActivityConfig.createHomeConfig(RuntimeEnvironment.getApplication()).getIntent());
    }

    @Test
    public void startsThroughSplashToIndex() throws Exception {
        // setup runs the splash screen through create, start and resume; the splash screen has
        // finished by then and has started the next activity, which launchNextStarted builds.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        Activity index = launchNextStarted();
        assertTrue(index instanceof IndexActivity);
        assertFalse(index.isFinishing());
        assertNotNull(index.findViewById(R.id.fragment_container_fl));
    }

    @Test
    public void coldStartShowsTheTabThatTheIntentNames() throws Exception {
        // The tab name "category" selects the category tab and puts a CategoryFragment in the
        // container.
        IndexActivity index = launch(IndexActivityConfig.createConfig(RuntimeEnvironment.getApplication(), "category").getIntent());
        assertTrue(index.findViewById(R.id.category_tab_vw).isSelected());
        assertFalse(index.findViewById(R.id.home_tab_vw).isSelected());
        assertTrue(index.getSupportFragmentManager().findFragmentById(R.id.fragment_container_fl) instanceof CategoryFragment);
    }

    @Test
    public void newIntentWithoutExtrasKeepsTheShownTab() throws Exception {
        // setup brings the activity to resumed first, so the new intent reaches a running index
        // screen that already shows the category tab.
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class,
                IndexActivityConfig.createConfig(RuntimeEnvironment.getApplication(), "category").getIntent()).setup();
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        IndexActivity index = controller.get();
        assertTrue(index.findViewById(R.id.category_tab_vw).isSelected());
        assertTrue(index.getSupportFragmentManager().findFragmentById(R.id.fragment_container_fl) instanceof CategoryFragment);
    }

    @Test
    public void backShowsTipThenFinishes() throws Exception {
        IndexActivity index = startIndex();
        // The first back press leaves the activity running and shows common_exit_tip in the app's
        // toast layout.
        index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(index.isFinishing());
        TextView tip = (TextView) ShadowToast.getLatestToast().getView().findViewById(Ids.toast_tv);
        assertEquals(index.getString(R.string.common_exit_tip), tip.getText().toString());
        // A second back press after the tip finishes the activity.
        index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(index.isFinishing());
    }

    /** A newer version offered: UpdateManager2Test. */
    @Test
    public void installedVersionOfferedShowsNoDialog() throws Exception {
        startIndex();
        // settle lets the launch work run, including the update check, before the test looks for a
        // dialog.
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
