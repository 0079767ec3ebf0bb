/*
 * Describes one tab: its position, its icon and title resources, and its fragment.
 */
package com.eldatix.yidianr.index.activity;

import android.support.v4.app.Fragment;

public interface TabSpec {
    int getIndex();
    int getIconRes();
    int getTitleRes();
    Fragment createFragment();
}
