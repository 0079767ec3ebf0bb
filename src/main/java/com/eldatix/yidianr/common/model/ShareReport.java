package com.eldatix.yidianr.common.model;

/**
 * 分享上报结果：give 为 "yes" 时获得代金券
 */
public class ShareReport extends BaseModel {

    /**
     * Use "yes".equals(give), so a missing key, which leaves give null, does not throw.
     */
    public String give;
}
