/*
 * Serves plain views as pages. instantiateItem asks getView for a page and passes in a view of the
 * same view type that an earlier destroyItem filed away, and destroyItem files the removed page
 * back under its type. Subclasses override getItemView to build or refill a page, and
 * getItemViewType when pages need more than one layout.
 */
package com.eldatix.widget.scroller;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @file TabPagerAdapter.java
 * @brief <p>以视图为页的 PagerAdapter：移出的页按视图类型留下，交给下一页的 getView 复用</p>
 */
public abstract class TabPagerAdapter extends PagerAdapter {

    /**
     * Detached page views keyed by view type; each list is used as a stack.
     */
    private final SparseArray<List<View>> recycled = new SparseArray<List<View>>();

    /**
     * The page at the position, built into convertView when that is not null.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /**
     * Subclasses override this to build a page, filling convertView when it is given.
     */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List<View> views = recycled.get(getItemViewType(position));
        // Takes the most recently recycled view, or null when none of this type is left, in which
        // case getView must build a fresh page.
        View convertView = views == null || views.isEmpty() ? null : views.remove(views.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The type is looked up from the position at destroy time, so getItemViewType must give
        // the same answer it gave when the page was built, or the view is later reused for the
        // wrong layout.
        int type = getItemViewType(position);
        if (recycled.get(type) == null) {
            recycled.put(type, new ArrayList<View>());
        }
        recycled.get(type).add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's object is the view itself, so matching is by identity.
        return view == object;
    }
}
