/*
 * Selectable jobs in two lists, common and professional, each entry an id and a name.
 */
package com.eldatix.yidianr.common.model;

import java.util.List;

/**
 * 可选的职业：常见职业与专业职业两组
 */
public class Job extends BaseModel {

    public List<JobItem> common;
    public List<JobItem> professional;

    public static class JobItem {
        public int id;
        public String name;
    }
}
