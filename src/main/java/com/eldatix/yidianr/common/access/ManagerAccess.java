/*
 * Gives manager subclasses shared shortcuts to data managers, settings and events. Data managers
 * come from the DataManagerFactory singleton, and settings load through its SettingDataManager.
 * Events go out through EventCenterHelper's notifyAll or notifyTail.
 */
package com.eldatix.yidianr.common.access;

import com.eldatix.common.event.Event;
import com.eldatix.injector.api.EventCenterHelper;
import com.eldatix.yidianr.common.contents.BaseDataManager;
import com.eldatix.yidianr.common.contents.DataManagerFactory;
import com.eldatix.yidianr.common.contents.SettingDataManager;

import java.util.List;
import java.util.Map;

/**
 * @file ManagerAccess.java
 * @brief <p>管理者类访问点</p>
 */

public abstract class ManagerAccess {

    protected ManagerAccess() {
    }

    public <T extends BaseDataManager> T getDataManager(Class<T> clz) {
        return DataManagerFactory.getInstance().createDataManager(clz);
    }

    /**
     * Keys are the enum constants in list, and the map is whatever SettingDataManager.loadAll
     * returns for them.
     */
    protected <T extends Enum> Map<String, String> loadSettings(List<T> list) {
        return getDataManager(SettingDataManager.class).loadAll(list);
    }

    /**
     * The unchecked cast erases to Event, so a result of another type fails with
     * ClassCastException at the caller's assignment, not here.
     */
    public <T extends Event> T sendEvent(Class<T> cls) {
        return (T) EventCenterHelper.notifyAll(cls);
    }

    public <T extends Event> T sendTailEvent(Class<T> cls) {
        return (T) EventCenterHelper.notifyTail(cls);
    }

}
