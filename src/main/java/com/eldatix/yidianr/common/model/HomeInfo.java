/*
 * Home screen content: slide images with link URLs, buttons, themes and zones. A button carries an
 * icon, a name, a url and a type that chooses how the url opens; a theme has a url, while a zone
 * has only an id, an image and a name.
 */
package com.eldatix.yidianr.common.model;

import java.util.List;

/**
 * 首页信息：轮播图、按钮、专题和专区
 */
public class HomeInfo extends BaseModel {

    public List<SlideItem> slide;
    public List<ButtonItem> btns;
    public List<ThemeItem> theme;
    public List<ZoneItem> zone;

    public static class SlideItem {
        public String img;
        public String url;
    }

    /**
     * type 1 opens url as a web page, type 2 as a link of the app.
     */
    public static class ButtonItem {
        public String icon;
        public String name;
        public String url;
        public int type;
    }

    public static class ThemeItem {
        public int id;
        public String img;
        public String url;
        public String name;
    }

    public static class ZoneItem {
        public int id;
        public String img;
        public String name;
    }
}
