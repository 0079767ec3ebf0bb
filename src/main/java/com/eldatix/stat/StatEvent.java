/*
 * Builds a stat record by putting uid, nt, t (Unix seconds), event and name, followed by the
 * caller's alternating key/value props, in that order.
 */
package com.eldatix.stat;

import com.eldatix.log.upload.ParamBuilder;
import com.eldatix.log.upload.SdkContext;

/**
 * 统计事件
 */

public class StatEvent extends ParamBuilder {
    /**
     * 构造函数
     *
     * @param event 事件
     * @param name  名字
     * @param props 属性
     */
    public StatEvent(String event, String name, String... props) {
        SdkContext sdk = SdkContext.getInstance();
        put("uid", String.valueOf(sdk.getUserId()));
        put("nt", sdk.getCachedNetworkType());
        put("t", String.valueOf(System.currentTimeMillis() / 1000));
        put("event", event);
        put("name", name);
        this.putPairs(props);
    }
}
