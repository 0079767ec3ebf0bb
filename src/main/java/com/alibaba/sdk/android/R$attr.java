/*
 * Holds the integer IDs of custom attributes as compile-time constants. Layouts and code read
 * attribute values from a theme or a styled-attribute set using these IDs. The constant is only
 * the key: the color, size, drawable or flag it names comes from whichever theme applies at lookup
 * time.
 */
package com.alibaba.sdk.android;

public final class R$attr
{

    /**
     * The constructor keeps no state; every member is a static constant read without an instance.
     */
    public R$attr()
    {
    }

    /**
     * All IDs here share package byte 0x7f and type byte 0x01, so 0x7f010001 is entry 0x0001 and
     * the entries rise by one down the list to 0x001e.
     */
    public static final int aliwx_bg_color = 0x7f010001;
    public static final int aliwx_chatbottom_bg = 0x7f010002;
    public static final int aliwx_chatbottom_expand = 0x7f010003;
    public static final int aliwx_chatbottom_record = 0x7f010004;
    public static final int aliwx_chatbottom_smily = 0x7f010005;
    public static final int aliwx_chatcontent_left_textcolor = 0x7f010006;
    public static final int aliwx_chatcontent_left_textsize = 0x7f010007;
    public static final int aliwx_chatcontent_right_textcolor = 0x7f010008;
    public static final int aliwx_chatcontent_right_textsize = 0x7f010009;
    public static final int aliwx_chattime_bg = 0x7f01000a;
    public static final int aliwx_comment_left_bg = 0x7f01000b;
    public static final int aliwx_comment_right_bg = 0x7f01000c;
    public static final int aliwx_cvscontent_textcolor = 0x7f01000d;
    public static final int aliwx_cvscontent_textsize = 0x7f01000e;
    public static final int aliwx_cvsname_textcolor = 0x7f01000f;
    public static final int aliwx_cvsnname_textsize = 0x7f010010;
    public static final int aliwx_cvstime_textcolor = 0x7f010011;
    public static final int aliwx_cvstime_textsize = 0x7f010012;
    /**
     * This attribute ID 0x7f010013 is a different key from the color resource of the same name in
     * R$color (0x7f0b002c). Passing one where the other is expected finds no matching value.
     */
    public static final int aliwx_divider_color = 0x7f010013;
    public static final int aliwx_divider_height = 0x7f010014;
    public static final int aliwx_record_btn_bg = 0x7f010015;
    public static final int aliwx_title_backgroud = 0x7f010016;
    public static final int aliwx_title_left_icon = 0x7f010017;
    public static final int aliwx_title_left_text = 0x7f010018;
    public static final int aliwx_title_left_textcolor = 0x7f010019;
    public static final int aliwx_title_left_textsize = 0x7f01001a;
    public static final int aliwx_title_leftbutton_visible = 0x7f01001b;
    public static final int aliwx_title_rightbutton_visible = 0x7f01001c;
    public static final int aliwx_title_textcolor = 0x7f01001d;
    public static final int aliwx_title_textsize = 0x7f01001e;
}
