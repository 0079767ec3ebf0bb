/*
 * Plain serializable pair of a sort option's id and display name.
 */
package com.eldatix.yidianr.category.contents.model;

import java.io.Serializable;

public class Sort implements Serializable {
    public String id;
    public String name;

    public Sort() {
    }
}
