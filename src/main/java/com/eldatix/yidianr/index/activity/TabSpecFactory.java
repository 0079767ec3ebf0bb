/*
 * Supplies a TabSpec when TabHolder.getSpec finds none set.
 */
package com.eldatix.yidianr.index.activity;

public abstract class TabSpecFactory {
    public abstract TabSpec createSpec();
}
