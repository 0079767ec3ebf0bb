/*
 * Category tab screen: a pull list of goods under two dropdown headers, one for product groups
 * (two linked lists) and one for sort order, sharing a panel and a mask. onCreate builds the
 * adapters, the default names and the event handler. initView, which needs all of those, binds the
 * views, restores header text from SettingsStore and asks CategoryManager for the menu and the
 * first goods page. Results come back through CategoryEventHandler, and the click and scroll
 * listeners in this package drive the panels through the package-private fields. Header colour and
 * arrow show whether the stored selection differs from the default name.
 */
package com.eldatix.yidianr.category.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.kv.SettingsStore;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.category.contents.model.Sort;
import com.eldatix.yidianr.category.data.CategoryManager;
import com.eldatix.yidianr.category.ui.CategoryGoodsPager;
import com.eldatix.yidianr.category.ui.CategoryMenuAdapter;
import com.eldatix.yidianr.category.ui.CategorySubAdapter;
import com.eldatix.yidianr.category.ui.SortAdapter;
import com.eldatix.yidianr.common.base.TitleFragment;
import com.eldatix.yidianr.common.widget.PullListView;
import com.eldatix.yidianr.index.activity.TabSpec;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends TitleFragment implements TabSpec {
    /**
     * Fields without private are read and changed by CategoryEventHandler and the listener classes
     * in this package.
     */
    PullListView categoryList;

    ImageView goTopView;

    TextView cidTextView;
    TextView sortTextView;
    LinearLayout menuPanel;
    LinearLayout cidPanel;
    private ListView firstCidList;
    private ListView secondCidList;
    ListView sortList;
    private View maskView;

    //Adapters
    CategoryGoodsPager goodsAdapter;
    CategoryMenuAdapter firstCidAdapter;
    private CategorySubAdapter secondCidAdapter;
    private SortAdapter sortAdapter;

    private CategoryManager goodsLoader;

    private CategoryEventHandler eventHandler;

    Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initView(ViewGroup contentView, Bundle bundle) {
        setTitleRes(R.string.category);

        initViews();

        initSortData();
    }

    /**
     * Gray when the stored value equals the default, which includes a missing key because
     * getString then returns the default; red otherwise.
     */
    private int pickColor(String key, String defaultValue) {
        return defaultValue.equals(SettingsStore.getString(key, defaultValue)) ? R.color.common_middle_gray : R.color.common_red;
    }

    /**
     * Four outcomes: open and default gives up gray, open and changed gives up red, closed and
     * default gives down gray, closed and changed gives down red.
     */
    private int pickArrowIcon(String key, boolean open, String defaultValue) {
        return open ? (defaultValue.equals(SettingsStore.getString(key, defaultValue)) ? R.drawable.ic_arrow_up_gray : R.drawable.ic_arrow_up_red) :
                (defaultValue.equals(SettingsStore.getString(key, defaultValue)) ? R.drawable.ic_arrow_down_gray : R.drawable.ic_arrow_down_red);
    }

    // Lets the listener classes reach the private cid header update
    static void accessUpdateCidHeader(CategoryFragment fragment, boolean open) {
        fragment.updateCidHeader(open);
    }

    /**
     * Reads selectedCname as the default, so it must not run before onCreate has set it, or the
     * equals call in pickArrowIcon has no receiver.
     */
    private void updateCidHeader(boolean open) {
        //设置制表符的状态：如果当前选中的和默认值相等，则为中灰色；如果不相等，则为红色。
        Drawable rightIcon = context.getResources().getDrawable(pickArrowIcon("USER_SELECTED_CNAME", open, selectedCname));
        if (null != rightIcon) {
            // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
            // first.
            rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
            cidTextView.setCompoundDrawables(null, null, rightIcon, null);
        }
        cidTextView.setTextColor(context.getResources().getColor(pickColor("USER_SELECTED_CNAME", selectedCname)));
    }

    /**
     * Package-private and final so the listeners call it directly; same logic as the group header,
     * keyed on the sort name.
     */
    final void updateSortHeader(boolean open) {
        Drawable rightIcon = context.getResources().getDrawable(pickArrowIcon("USER_SELECTED_SORT_NAME", open, selectedSortName));
        if (null != rightIcon) {
            rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
            sortTextView.setCompoundDrawables(null, null, rightIcon, null);
        }
        sortTextView.setTextColor(context.getResources().getColor(pickColor("USER_SELECTED_SORT_NAME", selectedSortName)));
    }

    private void initViews() {
        categoryList = (PullListView) findView(R.id.category_plv);
        goTopView = (ImageView) findView(R.id.go_top_iv);
        cidTextView = (TextView) findView(R.id.menu_cid_tv);
        sortTextView = (TextView) findView(R.id.menu_sort_tv);
        menuPanel = (LinearLayout) findView(R.id.menu_panel_ll);
        cidPanel = (LinearLayout) findView(R.id.menu_panel_cid_ll);
        firstCidList = (ListView) findView(R.id.menu_cid_first_lv);
        secondCidList = (ListView) findView(R.id.menu_cid_second_lv);
        sortList = (ListView) findView(R.id.menu_sort_lv);
        maskView = findView(R.id.menu_panel_mask_vw);

        //商品分组视图初始化
        categoryList.setAdapter(goodsAdapter);
        categoryList.setOnScrollListener(new GoTopScrollListener(this));
        goTopView.setOnClickListener(new GoTopClickListener(this));

        //一二级菜单初始化
        firstCidList.setAdapter(firstCidAdapter);
        secondCidList.setAdapter(secondCidAdapter);

        //排序菜单初始化
        sortList.setAdapter(sortAdapter);

        //分组文本及排序文本初始化
        String cname = SettingsStore.getString("USER_SELECTED_CNAME", selectedCname);
        cidTextView.setText(cname);
        String sortName = SettingsStore.getString("USER_SELECTED_SORT_NAME", selectedSortName);
        sortTextView.setText(sortName);

        //设置制表符的状态：如果当前选中的和默认值相等，则为中灰色；如果不相等，则为红色。
        updateCidHeader(false);
        updateSortHeader(false);
        //点击菜单切换分组选择时候
        cidTextView.setOnClickListener(new CidHeaderClickListener(this));

        sortTextView.setOnClickListener(new SortHeaderClickListener(this));

        //点击遮罩恢复正常状态
        maskView.setOnClickListener(new MaskClickListener(this));
    }

    //排序初始化
    private void initSortData() {
        // Results for both requests are delivered through CategoryEventHandler's callbacks.
        goodsLoader.loadMenu();
        // Fallbacks when nothing is stored: group id "0" and sort "default", which is also the
        // first id in sortIds below.
        String cid = SettingsStore.getString("USER_SELECTED_CID", "0");
        String sort = SettingsStore.getString("USER_SELECTED_SORT", "default");
        goodsLoader.loadGoods(1, cid, sort, true);

        //设置排序
        String[] sortIds = new String[]{"default", "new", "sale", "low_price", "high_price"};
        String[] sortNames = new String[]{context.getResources().getString(R.string.category_sort_default),
                context.getResources().getString(R.string.category_sort_new),
                context.getResources().getString(R.string.category_sort_sale),
                context.getResources().getString(R.string.category_sort_low_price),
                context.getResources().getString(R.string.category_sort_high_price)
        };
        List<Sort> sorts = new ArrayList<>();
        for (int i = 0; i < sortIds.length; i++) {
            Sort item = new Sort();
            item.id = sortIds[i];
            item.name = sortNames[i];

            sorts.add(item);
        }
        sortAdapter.setItems(sorts);
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_category_selector;
    }

    @Override
    public int getTitleRes() {
        return R.string.category;
    }

    /**
     * Returns a fresh instance on every call rather than this one.
     */
    @Override
    public Fragment createFragment() {
        return new CategoryFragment();
    }

    @Override
    public int getIndex() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored for resource lookups here and in the handler and listeners.
        context = getActivity();

        //事件注册
        eventHandler = new CategoryEventHandler(this, context);
        eventHandler.register();

        goodsLoader = CategoryManager.getInstance();

        goodsAdapter = new CategoryGoodsPager(context);
        // secondCidAdapter is created first because the first-level adapter receives it in its
        // constructor.
        secondCidAdapter = new CategorySubAdapter(context);
        firstCidAdapter = new CategoryMenuAdapter(context, secondCidAdapter);
        sortAdapter = new SortAdapter(context);

        //默认选中的商品分组
        selectedCname = context.getResources().getString(R.string.category_all);
        selectedSortName = context.getResources().getString(R.string.category_sort_default);
    }

    private String selectedCname;
    private String selectedSortName;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the register call made in onCreate.
        eventHandler.unregister();
    }
}
