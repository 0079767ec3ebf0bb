/*
 * Runs a bottom tab bar whose tabs come from the TabSpec modules in ManagerRegistry, and shows
 * each tab's fragment in one container. initTabs builds the ordered TabHolders and binds them to
 * the tab views. selectTabByName only picks currentTab from a link path or the INPUT_TAB extra,
 * and selectTab then marks the views and swaps the fragment in. Clicks go through onClick, which
 * sends the tab whose tag contains "3" to login when no user is signed in. The back key goes to
 * exitApp, which exits on the second press and adds a launcher shortcut once.
 */
package com.eldatix.yidianr.index.activity;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.eldatix.kv.SettingsStore;
import com.eldatix.common.module.ManagerRegistry;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.injector.annotation.Bind;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.activity.SplashActivity;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.common.atom.LoginActivityConfig;
import com.eldatix.yidianr.common.base.BaseActivity;
import com.eldatix.yidianr.common.base.BaseApplication;
import com.eldatix.yidianr.common.base.TitleFragment;
import com.eldatix.yidianr.common.download.UpdateManager2;
import com.eldatix.yidianr.common.user.UserSessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Bind(IndexActivityConfig.class)
public class IndexActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Tab views in tab order: holder i gets view tabViewIds[i], so only the first four holders get
     * one.
     */
    private int[] tabViewIds = new int[] {
        R.id.home_tab_vw,
        R.id.category_tab_vw,
        R.id.cart_tab_vw,
        R.id.ucenter_tab_vw
    };
    private Context context;
    private View homeTabView;
    private View categoryTabView;
    private View cartTabView;
    private View ucenterTabView;
    /**
     * The tab shown last, or the one selectTabByName picked for the next selectTab; it is saved by
     * its list index.
     */
    private TabHolder currentTab;
    private FragmentManager fragmentManager;
    private UserSessionManager userSession;
    /**
     * Set by the first back press so that the next one exits; nothing in this class sets it back.
     */
    private boolean exitTipShown = false;
    private List<TabHolder> tabs;

    /**
     * Places each spec's holder at the slot its getIndex gives, so the indexes must be distinct
     * and run from 0 to size minus one. For example, specs with indexes 2, 0, 1 end up ordered 0,
     * 1, 2 with tags IndexFragment0 to IndexFragment2. Runs after setContentView, since it looks
     * up the tab views by id.
     */
    private void initTabs() {
        tabs = new ArrayList<>();
        List<TabSpec> specs = ManagerRegistry.getInstance().getModules(TabSpec.class);
        TabHolder[] holders = new TabHolder[specs.size()];
        for (TabSpec spec : specs) {
            TabHolder tabHolder = new TabHolder(this);
            tabHolder.spec = spec;
            tabHolder.setTabIndex(spec.getIndex());
            holders[spec.getIndex()] = tabHolder;
        }

        // A fixed-size list backed by the array.
        tabs = Arrays.asList(holders);

        for (int i = 0; i < tabs.size(); i++) {
            TabHolder holder = tabs.get(i);
            if (i < tabViewIds.length) {
                holder.setView(findViewById(tabViewIds[i]));
                // onClick reads this tag to get from the clicked view back to its holder.
                holder.getView().setTag(holder);
            }


            TabSpec spec = holder.getSpec();
            holder.getView().setOnClickListener(this);
            holder.getView().findViewById(R.id.tab_icon_iv).setBackgroundResource(spec.getIconRes());
            ((TextView)holder.getView().findViewById(R.id.tab_title_tv)).setText(spec.getTitleRes());
        }
    }

    /**
     * Marks only the given tab as selected, then reuses the fragment found under the tab's tag or
     * has the spec create one. When that fragment is already added, nothing is committed and
     * currentTab stays as it was. Fragment work is skipped while fragmentManager is null.
     */
    private void selectTab(TabHolder tab) {
        boolean existing = false;
        for (TabHolder holder : tabs) {
            if (holder == tab) {
                holder.getView().setSelected(true);
            } else {
                holder.getView().setSelected(false);
            }
        }

        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(tab.getTag());
            if (fragment == null) {
                fragment = tab.getSpec().createFragment();
            } else {
                existing = true;
            }

            if (!fragment.isAdded()) {
                FragmentTransaction trans = fragmentManager.beginTransaction();
                if (existing) {
                    // A found fragment already has its tag; a new one gets the tab's tag so the
                    // next lookup finds it.
                    trans.replace(R.id.fragment_container_fl, fragment);
                } else {
                    trans.replace(R.id.fragment_container_fl, fragment, tab.getTag());
                }
                trans.addToBackStack(tab.getTag());
                trans.commit();

                currentTab = tab;
                if (tab.getView() != null) {
                    tab.getView().setSelected(true);
                }
            }
        }
    }

    /**
     * Maps home, category, cart and ucenter to tabs 0 to 3 and any other name to tab 0, setting
     * currentTab only, so selectTab must follow. With too few tabs, for example cart with two
     * tabs, currentTab keeps its earlier value.
     */
    private void selectTabByName(String path) {
        switch(path) {
        case "home":
            if (tabs.size() >= 1) {
                currentTab = tabs.get(0);
            }

            break;
        case "category":
            if (tabs.size() >= 2) {
                currentTab = tabs.get(1);
            }

            break;
        case "cart":
            if (tabs.size() >= 3) {
                currentTab = tabs.get(2);
            }

            break;
        case "ucenter":
            if (tabs.size() >= 4) {
                currentTab = tabs.get(3);
            }

            break;
        default:
            if (tabs.size() >= 1) {
                currentTab = tabs.get(0);
            }
            break;
        }
    }

    /**
     * Looks in the launcher's favorites for a row titled with the app name. When none is found, or
     * the query gives no cursor, it broadcasts an install-shortcut intent that opens
     * SplashActivity. Any exception is printed and ignored.
     */
    private void addLauncherShortcut() {
        try {
            Application application = BaseApplication.getInstance();
            // The launcher2 authority is used from FROYO on, and the older one before it.
            String URL = "content://" + (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO ? "com.android.launcher2.settings" : "com.android.launcher.settings") + "/favorites?notify=true";
            ContentResolver resolver = application.getContentResolver();
            Cursor cursor = resolver.query(Uri.parse(URL), new String[]{
                "title", "iconResource"}, "title=?",
                new String[]{application.getString(R.string.app_name)}, null);
            boolean isInstalled = cursor != null && cursor.getCount() > 0;
            if (!isInstalled) {
                Intent launcherIntent = new Intent(this, SplashActivity.class);
                launcherIntent.setAction(Intent.ACTION_MAIN);
                launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                Intent shortcut = new Intent();
                shortcut.putExtra("duplicate", false);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_logo));
                shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                application.sendBroadcast(shortcut);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without force, the first call only shows the exit tip, and later calls finish. The shortcut
     * is tried while the IS_ADD_SHORTCUT setting is false, and the setting is stored as true right
     * after, whether or not the attempt worked.
     */
    public void exitApp(boolean force) {
        if (!exitTipShown && !force) {
            exitTipShown = true;
            showMessageRes(R.string.common_exit_tip);
            return;
        }
        boolean isAddShortcut = SettingsStore.getBoolean("IS_ADD_SHORTCUT", false);
        if (!isAddShortcut) {
            addLauncherShortcut();
            SettingsStore.putBoolean("IS_ADD_SHORTCUT", true);
        }
        finish();
    }


    /**
     * A different tab is shown. The current tab, while still selected, has its fragment re-run
     * onInit, with the cast assuming a TitleFragment. The current tab, when unselected, clears all
     * selection and is shown again.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof TabHolder) {
            TabHolder tab = (TabHolder) v.getTag();
            // A tag containing "3", such as IndexFragment3, needs a signed-in user; otherwise the
            // login screen opens and the tab stays unchanged.
            if (tab.getTag().contains("3")) {
                if (userSession.isLoggedIn()) {
                    if (currentTab != tab) {
                        selectTab(tab);
                    } else if (tab.getView().isSelected()) {
                        TitleFragment fragment = (TitleFragment) fragmentManager.findFragmentByTag(tab.getTag());
                        if (fragment != null) {
                            fragment.onInit();
                        }
                    } else {
                        for (TabHolder holder : tabs) {
                            holder.getView().setSelected(false);
                        }
                        selectTab(tab);
                    }
                } else {
                    ActivityRouter.start(LoginActivityConfig.createConfig(context));
                }
            } else {
                if (currentTab != tab) {
                    selectTab(tab);
                } else if (tab.getView().isSelected()) {
                    TitleFragment fragment = (TitleFragment) fragmentManager.findFragmentByTag(tab.getTag());
                    if (fragment != null) {
                        fragment.onInit();
                    }
                } else {
                    for (TabHolder holder : tabs) {
                        holder.getView().setSelected(false);
                    }
                    selectTab(tab);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearRoute();
        setContentView(ViewInflater.getInstance().inflate(this, R.layout.activity_index, null));
        getWindow().setBackgroundDrawable(null);

        initTabs();

        context = this;

        userSession = UserSessionManager.getInstance();

        homeTabView = findViewById(R.id.home_tab_vw);
        categoryTabView = findViewById(R.id.category_tab_vw);
        cartTabView = findViewById(R.id.cart_tab_vw);
        ucenterTabView = findViewById(R.id.ucenter_tab_vw);

        // Set before the first selectTab, which skips fragment work while this is null.
        fragmentManager = getSupportFragmentManager();

        // The first tab is shown unless the web link's path or the intent's "tab" extra names
        // another, as in onNewIntent.
        if (tabs.size() >= 1) {
            currentTab = tabs.get(0);
        }

        if (fromWebLink) {
            String path = getPathSegment(1);
            if (!TextUtils.isEmpty(path)) {
                selectTabByName(path);
            }
        } else {
            String path = getIntent().getStringExtra(IndexActivityConfig.INPUT_TAB);
            if (!TextUtils.isEmpty(path)) {
                selectTabByName(path);
            }
        }
        // With no tabs, currentTab is null, which selectTab cannot handle.
        if (tabs.size() >= 1) {
            selectTab(currentTab);
        }

        UpdateManager2.getInstance().checkUpdate(this);
    }

    /**
     * The back key is always consumed and routed to exitApp without force; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            exitApp(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lets a new intent to the running activity switch tabs, by the link path or the INPUT_TAB
     * extra of the new intent. With no name given, the current tab is selected again, which only
     * refreshes the selection marks when its fragment is still added.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (fromWebLink) {
            String path = getPathSegment(1);
            if (!TextUtils.isEmpty(path)) {
                selectTabByName(path);
            }
        } else {
            String path = intent.getStringExtra(IndexActivityConfig.INPUT_TAB);
            if (!TextUtils.isEmpty(path)) {
                selectTabByName(path);
            }
        }
        selectTab(currentTab);
    }

    /**
     * Reselects the tab saved by onSaveInstanceState; the default of -1 keeps the tab chosen in
     * onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        int checkTab = savedInstanceState.getInt("checkTab", -1);
        if (checkTab >= 0 && checkTab < 5) {
            currentTab = tabs.get(checkTab);
            selectTab(currentTab);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // indexOf gives -1 when currentTab is null or not in the list.
        outState.putInt("checkTab", tabs.indexOf(currentTab));
    }
}
