/*
 * Holds the integer IDs of animation resources as compile-time constants. Each ID is passed to an
 * animation loader or transition call, which resolves it against the packaged resources.
 */
package com.alibaba.sdk.android;

public final class R$anim
{

    public R$anim()
    {
    }

    /**
     * Each ID packs package byte 0x7f, type byte 0x04 and a 16-bit entry index, so 0x7f040006
     * splits into 0x7f, 0x04 and entry 0x0006.
     */
    public static final int aliwx_alpha_fade_in = 0x7f040006;
    public static final int aliwx_alpha_fade_out = 0x7f040007;
    public static final int aliwx_menu_in = 0x7f040008;
    public static final int aliwx_menu_out = 0x7f040009;
    public static final int aliwx_new_msg_notify_slide_right_in = 0x7f04000a;
    public static final int aliwx_new_msg_notify_slide_right_out = 0x7f04000b;
    public static final int aliwx_slide_left_in = 0x7f04000c;
    public static final int aliwx_slide_left_out = 0x7f04000d;
    public static final int aliwx_slide_right_in = 0x7f04000e;
    public static final int aliwx_slide_right_out = 0x7f04000f;
    public static final int popup_window_in = 0x7f040012;
    public static final int popup_window_out = 0x7f040013;
}
