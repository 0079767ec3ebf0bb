/*
 * Adapter base that keeps its items in a list and calls notifyDataSetChanged after every change;
 * clear and reset both just call clearItems.
 */
package com.eldatix.widget.list;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @file BaseListAdapter.java
 * @brief <p>列表适配器基类：持有条目列表，增删清空后通知列表刷新</p>
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<T>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable when items move.
        return position;
    }

    public void addItems(Collection<? extends T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        // Observers are notified even when items is null.
        notifyDataSetChanged();
    }

    /**
     * Replaces the items; goes through clearItems and addItems so that subclasses keep their
     * state.
     */
    public void setItems(List<T> items) {
        clearItems();
        addItems(items);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearItems();
    }

    public void reset() {
        clearItems();
    }

    public synchronized void removeItem(T item) {
        // Removes only the first element equal to item; with no match the list stays the same, but
        // observers are still notified.
        items.remove(item);
        notifyDataSetChanged();
    }
}
