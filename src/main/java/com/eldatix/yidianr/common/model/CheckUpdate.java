/*
 * Update check response: version code, display name, size, package path and the list of change
 * notes.
 */
package com.eldatix.yidianr.common.model;

import java.util.List;

/**
 * 版本更新信息：version 为新版本的版本号，apk_url 为安装包在服务器上的路径
 */
public class CheckUpdate extends BaseModel {

    public int version;
    public String version_name;
    public String size;
    public String apk_url;
    public List<String> content_list;
}
