/*
 * Holds style identifier constants under 0x7f0a; capitalized names sit at 0x0087 to 0x008c, and
 * lowercase ones at 0x012a and 0x012b.
 */
package com.eldatix.widget;

public final class Styles {
  public static final int BottomDialog=0x7f0a0087;
  public static final int ShareButton=0x7f0a008a;
  public static final int SwipeBackLayout=0x7f0a008c;
  public static final int common_alert_dialog=0x7f0a012a;
  public static final int dialog_text_style=0x7f0a012b;
}
