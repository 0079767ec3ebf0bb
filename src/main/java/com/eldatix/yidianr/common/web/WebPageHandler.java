/*
 * Contract a web container implements so helpers can query its title and delegate URL handling.
 */
package com.eldatix.yidianr.common.web;

import java.util.Map;

public interface WebPageHandler {

    /**
     * 根据扩展字段处理Url跳转
     */
    boolean handleUrl(final String url, Map<String, String> extParam);

    /**
     * 获取activity标题
     */
    String getActivityTitle();

}
