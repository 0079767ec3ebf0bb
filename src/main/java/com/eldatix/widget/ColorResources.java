/*
 * Declares int constants only, with no logic; as compile-time constants they are inlined into the
 * classes that read them, so changing one needs those classes rebuilt.
 */
package com.eldatix.widget;

public final class ColorResources {
    /**
     * The common_ values rise by one each, in the same order as their names, from common_black
     * through common_white_gray; no two values in this class repeat.
     */
    public static final int common_black = 0x7f0b0063;
    public static final int common_black_20 = 0x7f0b0064;
    public static final int common_black_30 = 0x7f0b0065;
    public static final int common_black_50 = 0x7f0b0066;
    public static final int common_black_70 = 0x7f0b0067;
    public static final int common_black_gray = 0x7f0b0068;
    public static final int common_blue_gray = 0x7f0b0069;
    public static final int common_dark_gray = 0x7f0b006a;
    public static final int common_deep_red = 0x7f0b006b;
    public static final int common_gray = 0x7f0b006c;
    public static final int common_light_gray = 0x7f0b006d;
    public static final int common_light_pink = 0x7f0b006e;
    public static final int common_middle_gray = 0x7f0b006f;
    public static final int common_pink = 0x7f0b0070;
    public static final int common_pink_50 = 0x7f0b0071;
    public static final int common_red = 0x7f0b0072;
    public static final int common_red_50 = 0x7f0b0073;
    public static final int common_red_70 = 0x7f0b0074;
    public static final int common_roseo = 0x7f0b0075;
    public static final int common_roseo_80 = 0x7f0b0076;
    public static final int common_transparent = 0x7f0b0077;
    public static final int common_white = 0x7f0b0078;
    public static final int common_white_20 = 0x7f0b0079;
    public static final int common_white_50 = 0x7f0b007a;
    public static final int common_white_gray = 0x7f0b007b;
    /**
     * sliding_tab_selector lies outside that run, with a higher value than all the others.
     */
    public static final int sliding_tab_selector = 0x7f0b00b2;
}
