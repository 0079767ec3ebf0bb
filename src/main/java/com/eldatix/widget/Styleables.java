/*
 * Pairs each int array of attribute identifiers with named index constants that point into it, so
 * a lookup reads the array for a widget at the position its constant gives. In every group the
 * indices cover 0 to length minus one, once each.
 */
package com.eldatix.widget;

public final class Styleables {
  /**
   * DragLayout_headerView=0 selects 0x7f010041 and DragLayout_updateDragHeight=4 selects the last
   * entry, 0x7f010045; reordering the array without renumbering these would make each name read a
   * different attribute.
   */
  public static final int[] DragLayout={
      0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
      0x7f010045
  };
  public static final int DragLayout_backgroundDisplayHeight=3;
  public static final int DragLayout_dragBackground=2;
  public static final int DragLayout_headerView=0;
  public static final int DragLayout_slideView=1;
  public static final int DragLayout_updateDragHeight=4;
  public static final int[] PageIndicator={
      0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059
  };
  /**
   * PageIndicator_focusedRadius=3 picks 0x7f010059, the final element of this four-entry array.
   */
  public static final int PageIndicator_circleRadius=2;
  public static final int PageIndicator_focusedColor=0;
  public static final int PageIndicator_focusedRadius=3;
  public static final int PageIndicator_normalColor=1;
  public static final int[] PagerSlidingTabStrip={
      0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d,
      0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061,
      0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065
  };
  public static final int PagerSlidingTabStrip_pstsDividerColor=2;
  public static final int PagerSlidingTabStrip_pstsDividerPadding=5;
  public static final int PagerSlidingTabStrip_pstsDividerWidth=6;
  public static final int PagerSlidingTabStrip_pstsIndicatorColor=0;
  public static final int PagerSlidingTabStrip_pstsIndicatorHeight=3;
  public static final int PagerSlidingTabStrip_pstsScrollOffset=8;
  public static final int PagerSlidingTabStrip_pstsShouldExpand=10;
  public static final int PagerSlidingTabStrip_pstsTabBackground=9;
  public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight=7;
  public static final int PagerSlidingTabStrip_pstsTextAllCaps=11;
  public static final int PagerSlidingTabStrip_pstsUnderlineColor=1;
  public static final int PagerSlidingTabStrip_pstsUnderlineHeight=4;
  /**
   * This SwipeBackLayout array is separate from Styles.SwipeBackLayout; the two share a name but
   * not a type or a value.
   */
  public static final int[] SwipeBackLayout={
      0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088,
      0x7f010089
  };
  public static final int SwipeBackLayout_edge_flag=1;
  public static final int SwipeBackLayout_edge_size=0;
  public static final int SwipeBackLayout_shadow_bottom=4;
  public static final int SwipeBackLayout_shadow_left=2;
  public static final int SwipeBackLayout_shadow_right=3;
}
