/*
 * Extends the base list adapter with a load state and optional de-duplication. State values map to
 * placeholder layouts in createStateView: 0 loading, 1 error, 2 no data and 4 not logged in, while
 * 3 means items are present. clearItems, removeItem and addItems keep the state in step with the
 * item list and redraw. getEmptyState reports which placeholder state applies when the list is
 * empty.
 */
package com.eldatix.yidianr.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eldatix.common.util.ViewInflater;
import com.eldatix.widget.list.BaseListAdapter;
import com.eldatix.yidianr.R;

import java.util.Collection;

/**
 * <pre>
 *     desc   : 带状态的列表适配器
 * </pre>
 */

public abstract class StatefulListAdapter<T> extends BaseListAdapter<T> {
    public final Context context;
    protected String keyword;
    /**
     * Starts at 0, the loading state, before any data arrives.
     */
    private int state = 0;
    /**
     * When true, addItems drops incoming items that isSameItem matches against existing ones.
     */
    private Boolean distinct = false;

    public StatefulListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets state 3 when items exist and 2 when the list is empty.
     */
    private void updateState() {
        if (items.size() > 0) {
            state = 3;
        } else {
            state = 2;
        }
    }

    /**
     * Inflates a placeholder only when convertView is null, and returns a supplied view as is.
     * State 3 or an unknown value with no view returns null.
     */
    public View createStateView(ViewGroup parent, View convertView, int state) {
        if (convertView == null) {
            switch (state) {
                case 0:
                    convertView = ViewInflater.getInstance().inflate(context, R.layout.vw_list_loading, parent);
                    break;
                case 1:
                    convertView = ViewInflater.getInstance().inflate(context, R.layout.vw_list_error, parent);
                    break;
                case 2:
                    convertView = ViewInflater.getInstance().inflate(context, R.layout.vw_no_data, parent);
                    break;
                case 4:
                    convertView = ViewInflater.getInstance().inflate(context, R.layout.vw_not_login, parent);
                    break;
            }
        }
        return convertView;
    }

    @Override
    public void clearItems() {
        // Clearing and the switch to state 2 happen under the adapter lock, as in removeItem and
        // addItems.
        synchronized (this) {
            items.clear();
            state = 2;
            notifyDataSetChanged();
        }
    }

    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    @Override
    public synchronized void removeItem(T item) {
        items.remove(item);
        // Removing the last item switches to the no-data state.
        if (items.isEmpty()) {
            state = 2;
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input adds nothing but still recomputes state, so an empty first page on an
     * empty list ends in state 2.
     */
    public void addItems(Collection<? extends T> items) {
        if (items != null && !items.isEmpty()) {
            synchronized (this) {
                // De-duplication scans the list once per incoming item, so adding 20 items to 100
                // costs up to 2000 comparisons. A duplicate within the incoming batch is also
                // dropped, because each accepted item joins this.items before the next one is
                // checked.
                if (distinct) {
                    for (T item : items) {
                        int n = this.items.size();
                        int i;
                        for (i = 0; i < n; ++i) {
                            if (isSameItem(item, this.items.get(i))) {
                                break;
                            }
                        }
                        if (i >= n) {
                            this.items.add(item);
                        }
                    }
                } else {
                    this.items.addAll(items);
                }
            }
        }
        updateState();
        notifyDataSetChanged();
    }

    public abstract void loadMore(boolean more, boolean clearConditions);

    /**
     * Null never matches, so null items are always kept in distinct mode.
     */
    protected boolean isSameItem(T item1, T item2) {
        return (item1 != null && item2 != null) && item1.equals(item2);
    }

    public abstract boolean hasMore();

    /**
     * Stores the keyword and moves to state 1 before redrawing.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        state = 1;
        notifyDataSetChanged();
    }

    public int getState() {
        return state;
    }

    public boolean isPullEnabled() {
        return false;
    }

    /**
     * Returns the current state only when the list has no rows and the state is 0, 1, 2 or 4.
     * Otherwise it returns -1, for example for state 3 with zero rows or for any state with rows.
     */
    public int getEmptyState() {
        boolean empty = getCount() == 0;
        if (empty && (state == 0
                || state == 2
                || state == 1
                || state == 4)) {
            return state;
        } else {
            return -1;
        }
    }

}
