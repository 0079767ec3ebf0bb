/*
 * Declares int constants only, one per named key, with no logic. Being static final and set to
 * constant values, each is copied into any class that uses it when that class is compiled, so a
 * changed value here reaches a user only once the user is recompiled too.
 */
package com.eldatix.widget;

public final class AttrResources {
    /**
     * Every value in this class is distinct, so any of them can sit together as case labels in one
     * switch; two equal values would make such a switch fail to compile.
     */
    public static final int backgroundDisplayHeight = 0x7f010044;
    public static final int circleRadius = 0x7f010058;
    public static final int dragBackground = 0x7f010043;
    public static final int edge_flag = 0x7f010086;
    public static final int edge_size = 0x7f010085;
    public static final int focusedColor = 0x7f010056;
    public static final int focusedRadius = 0x7f010059;
    public static final int headerView = 0x7f010041;
    public static final int normalColor = 0x7f010057;
    public static final int pstsDividerColor = 0x7f01005c;
    public static final int pstsDividerPadding = 0x7f01005f;
    public static final int pstsDividerWidth = 0x7f010060;
    public static final int pstsIndicatorColor = 0x7f01005a;
    public static final int pstsIndicatorHeight = 0x7f01005d;
    public static final int pstsScrollOffset = 0x7f010062;
    public static final int pstsShouldExpand = 0x7f010064;
    public static final int pstsTabBackground = 0x7f010063;
    public static final int pstsTabPaddingLeftRight = 0x7f010061;
    public static final int pstsTextAllCaps = 0x7f010065;
    public static final int pstsUnderlineColor = 0x7f01005b;
    public static final int pstsUnderlineHeight = 0x7f01005e;
    public static final int shadow_bottom = 0x7f010089;
    public static final int shadow_left = 0x7f010087;
    public static final int shadow_right = 0x7f010088;
    public static final int slideView = 0x7f010042;
    public static final int updateDragHeight = 0x7f010045;
    public static final int SwipeBackLayoutStyle = 0x7f010000;
}
