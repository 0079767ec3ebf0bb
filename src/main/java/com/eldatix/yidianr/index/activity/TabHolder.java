/*
 * Ties one tab's view and TabSpec to a fragment tag built from its index; for example, index 2
 * gives IndexFragment2. IndexActivity sets spec directly, and specFactory is used only when spec
 * is null.
 */
package com.eldatix.yidianr.index.activity;

import android.view.View;

public class TabHolder {

    private View view;
    private String tag;
    final IndexActivity activity;
    TabSpec spec;
    private TabSpecFactory specFactory;


    public TabHolder(IndexActivity activity) {
        this.activity = activity;
    }

    public View getView() {
        return view;
    }

    public void setTabIndex(int tabIndex) {
        this.tag = "IndexFragment" + tabIndex;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getTag() {
        return tag;
    }

    public TabSpec getSpec() {
        if (spec == null) {
            spec = specFactory.createSpec();
        }
        return spec;
    }
}
