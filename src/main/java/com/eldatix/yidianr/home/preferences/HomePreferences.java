/*
 * Declares two string key constants whose values equal their names.
 */
package com.eldatix.yidianr.home.preferences;

public interface HomePreferences {
    public static final String USER_SELECTED_HOME_TAB = "USER_SELECTED_HOME_TAB";
    public static final String EXCLUSIVE_MASK = "EXCLUSIVE_MASK";
}
