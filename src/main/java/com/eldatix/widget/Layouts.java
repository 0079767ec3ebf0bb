/*
 * Holds layout identifier constants under the high half 0x7f03.
 */
package com.eldatix.widget;

public final class Layouts {
  /**
   * common_toast through dialog_transparent take the consecutive values 0x00a8 to 0x00af in name
   * order, while swipeback and the vw_ entries jump to 0x00d4 and above.
   */
  public static final int common_toast=0x7f0300a8;
  public static final int dialog_item=0x7f0300a9;
  public static final int dialog_item_img=0x7f0300aa;
  public static final int dialog_item_multichoice=0x7f0300ab;
  public static final int dialog_item_singlechoice=0x7f0300ac;
  public static final int dialog_listview=0x7f0300ad;
  public static final int dialog_red=0x7f0300ae;
  public static final int dialog_transparent=0x7f0300af;
  public static final int swipeback=0x7f0300d4;
  public static final int vw_guide_mask=0x7f0300dd;
  public static final int vw_share_dialog=0x7f0300eb;
  public static final int vw_update_bar=0x7f0300f1;
  public static final int vw_waiting_dialog=0x7f0300f2;
}
