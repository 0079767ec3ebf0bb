/*
 * Two-level category menu: each top-level MenuItem has a name, an icon image and MenuChild
 * entries, and ids at both levels are strings.
 */
package com.eldatix.yidianr.common.model;

import java.util.List;

/**
 * 商品分类菜单：一级分类（带图标）及其二级分类，id 为 "0" 的一级分类代表全部
 */
public class CategoryMenu extends BaseModel {

    public List<MenuItem> category;

    public static class MenuItem {
        public String id;
        public String name;
        public String img;
        public List<MenuChild> children;
    }

    public static class MenuChild {
        public String id;
        public String name;
    }
}
