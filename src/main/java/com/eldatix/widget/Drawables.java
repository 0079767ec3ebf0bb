/*
 * Maps each drawable name to a fixed int whose high half is 0x7f02; like the other constant
 * tables, it holds only static final fields, which are inlined into any class compiled against
 * them.
 */
package com.eldatix.widget;

public final class Drawables {
  /**
   * Values are not contiguous: bg_dialog is 0x01a1 and bg_item_selector is 0x01aa, so neighbouring
   * names need not differ by one.
   */
  public static final int bg_dialog=0x7f0201a1;
  public static final int bg_item_selector=0x7f0201aa;
  public static final int bg_msg=0x7f0201ad;
  public static final int bg_scrollbar_handle=0x7f0201b5;
  public static final int bg_tab_selector=0x7f0201ba;
  public static final int bg_toast=0x7f0201bb;
  /**
   * The common_ entries break the match between name order and value order: they hold 0x023b to
   * 0x0241, above swipe_back_shadow_right's 0x0239, even though they are listed earlier.
   */
  public static final int common_deep_red=0x7f02023b;
  public static final int common_light_pink=0x7f02023c;
  public static final int common_pink=0x7f02023d;
  public static final int common_red=0x7f02023e;
  public static final int common_roseo=0x7f02023f;
  public static final int common_transparent=0x7f020240;
  public static final int common_white=0x7f020241;
  public static final int dialog_linearlayout_divider=0x7f0201c7;
  /**
   * ic_fcircle_normal and ic_fcircle_press take the adjacent values 0x01f2 and 0x01f3;
   * ic_weixin_normal and ic_weixin_press likewise pair as 0x0232 and 0x0233.
   */
  public static final int ic_fcircle_normal=0x7f0201f2;
  public static final int ic_fcircle_press=0x7f0201f3;
  public static final int ic_loading=0x7f020204;
  public static final int ic_multi_select_selected=0x7f020207;
  public static final int ic_multi_select_selected_in_dialog=0x7f020208;
  public static final int ic_multi_select_selector=0x7f020209;
  public static final int ic_multi_select_unselected=0x7f02020a;
  public static final int ic_multi_select_unselected_in_dialog=0x7f02020b;
  public static final int ic_pulldown_arrow_down=0x7f020215;
  public static final int ic_pulldown_arrow_up=0x7f020216;
  public static final int ic_share_fcircle_selector=0x7f020222;
  public static final int ic_share_weixin_selector=0x7f020223;
  public static final int ic_single_select_selected=0x7f020225;
  public static final int ic_single_select_selector=0x7f020226;
  public static final int ic_single_select_unselected=0x7f020227;
  public static final int ic_weixin_normal=0x7f020232;
  public static final int ic_weixin_press=0x7f020233;
  public static final int pb_loading=0x7f020234;
  public static final int pb_pulldown=0x7f020235;
  public static final int red_dialog_button_selector=0x7f020236;
  public static final int swipe_back_shadow_bottom=0x7f020237;
  public static final int swipe_back_shadow_left=0x7f020238;
  public static final int swipe_back_shadow_right=0x7f020239;
}
