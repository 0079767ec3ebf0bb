/*
 * Holds identifier constants that share the high half 0x7f0c; the fields are listed by name, but
 * their values do not rise with that order.
 */
package com.eldatix.widget;

public final class Ids {
  public static final int alertTitle=0x7f0c0100;
  public static final int all=0x7f0c0033;
  public static final int bottom=0x7f0c0024;
  /**
   * button1, button2 and button3 show the mismatch: their values run 0x0109, 0x010b and 0x010a, so
   * button3 sits numerically between the other two.
   */
  public static final int button1=0x7f0c0109;
  public static final int button2=0x7f0c010b;
  public static final int button3=0x7f0c010a;
  public static final int buttonPanel=0x7f0c0107;
  public static final int contentPanel=0x7f0c0102;
  public static final int custom=0x7f0c0106;
  public static final int customPanel=0x7f0c0105;
  public static final int dialog_lv=0x7f0c0293;
  public static final int dialog_outside=0x7f0c034d;
  public static final int guide_iv=0x7f0c0305;
  public static final int icon=0x7f0c003d;
  public static final int image1=0x7f0c0292;
  public static final int label=0x7f0c000b;
  public static final int left=0x7f0c0026;
  public static final int message=0x7f0c0104;
  /**
   * parentPanel through buttonPanel and the button entries cluster in 0x00fc to 0x010b, while
   * names such as label (0x000b) and all (0x0033) fall far lower.
   */
  public static final int parentPanel=0x7f0c00fc;
  public static final int pulldown_fl=0x7f0c035a;
  public static final int right=0x7f0c0027;
  public static final int scrollView=0x7f0c0103;
  public static final int swipe=0x7f0c0313;
  public static final int target_iv=0x7f0c0330;
  public static final int text1=0x7f0c0291;
  public static final int titleDivider=0x7f0c0101;
  public static final int title_template=0x7f0c00ff;
  public static final int title_tv=0x7f0c0358;
  public static final int toast_ll=0x7f0c028f;
  public static final int toast_tv=0x7f0c0290;
  public static final int topPanel=0x7f0c00fe;
  public static final int tv_share_friend=0x7f0c034f;
  public static final int tv_share_mm=0x7f0c0350;
  public static final int update_iv=0x7f0c035b;
  public static final int update_pb=0x7f0c035c;
  public static final int view_share=0x7f0c034e;
  public static final int waiting_pb=0x7f0c035d;
  public static final int waiting_tv=0x7f0c035e;
}
