/*
 * Holds string identifier constants under the high half 0x7f06, inlined into callers at compile
 * time.
 */
package com.eldatix.widget;

public final class Strings {
  public static final int app_name=0x7f060136;
  public static final int common_share=0x7f0601a0;
  /**
   * n_hour_ago, n_minute_ago and n_second_ago take the consecutive values 0x01e7 to 0x01e9.
   */
  public static final int n_hour_ago=0x7f0601e7;
  public static final int n_minute_ago=0x7f0601e8;
  public static final int n_second_ago=0x7f0601e9;
  public static final int pulldown_loading=0x7f06021f;
  public static final int pulldown_pull_refresh=0x7f060220;
  public static final int pulldown_release_refresh=0x7f060221;
  public static final int share_fcircle=0x7f060230;
  public static final int share_weixin=0x7f060232;
}
