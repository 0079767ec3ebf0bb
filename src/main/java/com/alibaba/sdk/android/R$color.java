/*
 * Maps color resource names to integer IDs; the actual color comes from a resource lookup such as
 * Resources.getColor with the ID. Each field is a static final int with a literal initializer, so
 * Java copies the value into every class that references it. A changed ID therefore takes effect
 * only in classes compiled against the new value.
 */
package com.alibaba.sdk.android;

public final class R$color
{

    /**
     * The empty constructor keeps no state; lookups use the static fields directly.
     */
    public R$color()
    {
    }

    /**
     * Declarations run alphabetically but IDs do not. This one has entry 0x00ad while the next has
     * 0x000a, so no code should infer an ID from its position or from a neighbour.
     */
    public static final int aliwx_at_msg_mark_all_read_text_color = 0x7f0b00ad;
    /**
     * Every ID in this class has package byte 0x7f, type byte 0x0b and a 16-bit entry. For
     * 0x7f0b000a the entry is 0x000a.
     */
    public static final int aliwx_bg_color_white = 0x7f0b000a;
    public static final int aliwx_black = 0x7f0b000b;
    public static final int aliwx_chatting_detail_sysmsg_color = 0x7f0b000c;
    public static final int aliwx_circle_color = 0x7f0b000d;
    public static final int aliwx_color_blue = 0x7f0b000e;
    public static final int aliwx_color_blue_dark = 0x7f0b000f;
    public static final int aliwx_color_blue_dark_with_alpha = 0x7f0b0010;
    public static final int aliwx_color_blue_light = 0x7f0b0011;
    public static final int aliwx_color_gray_01 = 0x7f0b0012;
    public static final int aliwx_color_gray_02 = 0x7f0b0013;
    public static final int aliwx_color_gray_03 = 0x7f0b0014;
    public static final int aliwx_color_gray_04 = 0x7f0b0015;
    public static final int aliwx_color_white = 0x7f0b0016;
    public static final int aliwx_column_bg_color_pressed = 0x7f0b0017;
    public static final int aliwx_common_alpha_black = 0x7f0b0018;
    public static final int aliwx_common_bg_blue_color = 0x7f0b0019;
    public static final int aliwx_common_bg_color = 0x7f0b001a;
    public static final int aliwx_common_bg_white_color = 0x7f0b001b;
    public static final int aliwx_common_button_disable_text_color = 0x7f0b001c;
    public static final int aliwx_common_color_blue = 0x7f0b001d;
    public static final int aliwx_common_line_color = 0x7f0b001e;
    /**
     * This and aliwx_common_text_color2 through 4 are separate resources with entries 0x001f,
     * 0x0020, 0x0021 and 0x0022. Swapping one for another in a caller changes the color chosen
     * without any error.
     */
    public static final int aliwx_common_text_color = 0x7f0b001f;
    public static final int aliwx_common_text_color2 = 0x7f0b0020;
    public static final int aliwx_common_text_color3 = 0x7f0b0021;
    public static final int aliwx_common_text_color4 = 0x7f0b0022;
    public static final int aliwx_common_text_color_blue = 0x7f0b0023;
    public static final int aliwx_contacts_tab_color = 0x7f0b0024;
    public static final int aliwx_conversation_pressed_bg_color = 0x7f0b0025;
    public static final int aliwx_conversation_unpressed_bg_color = 0x7f0b0026;
    public static final int aliwx_cv_content_color = 0x7f0b0027;
    public static final int aliwx_default_image_color = 0x7f0b0028;
    public static final int aliwx_default_indicator_fill_color = 0x7f0b0029;
    public static final int aliwx_default_indicator_page_color = 0x7f0b002a;
    public static final int aliwx_default_indicator_stroke_color = 0x7f0b002b;
    /**
     * This resource shares its name with an attribute in R$attr but has its own ID. A theme lookup
     * with 0x7f0b002c would not find that attribute's value.
     */
    public static final int aliwx_divider_color = 0x7f0b002c;
    public static final int aliwx_first_grade_color = 0x7f0b002d;
    public static final int aliwx_grey_btn_default = 0x7f0b002e;
    public static final int aliwx_halftransparent = 0x7f0b002f;
    public static final int aliwx_holo_orange_light = 0x7f0b0030;
    public static final int aliwx_maintab_background = 0x7f0b0031;
    public static final int aliwx_multi_image_line = 0x7f0b0032;
    public static final int aliwx_multi_image_title_bg = 0x7f0b0033;
    public static final int aliwx_order_grey_color = 0x7f0b0034;
    public static final int aliwx_order_price_color = 0x7f0b0035;
    public static final int aliwx_record_bottom_text_color = 0x7f0b0036;
    public static final int aliwx_record_color = 0x7f0b0037;
    public static final int aliwx_refresh_head_color = 0x7f0b0038;
    public static final int aliwx_right_sliding_text_color = 0x7f0b0039;
    public static final int aliwx_rim_color = 0x7f0b003a;
    public static final int aliwx_second_grade_color = 0x7f0b003b;
    public static final int aliwx_setting_bg_nor = 0x7f0b003c;
    public static final int aliwx_setting_bg_p = 0x7f0b003d;
    public static final int aliwx_setting_grey_bg_nor = 0x7f0b003e;
    public static final int aliwx_setting_line_color = 0x7f0b003f;
    public static final int aliwx_share_form_color = 0x7f0b0040;
    public static final int aliwx_tab_normal_color = 0x7f0b0041;
    /**
     * Like the first field, this ID sits outside the run from 0x000a to 0x0056. Its entry 0x00ae
     * follows the 0x00ad at the top of the list rather than its alphabetical neighbours.
     */
    public static final int aliwx_tab_text_color = 0x7f0b00ae;
    public static final int aliwx_text_color_at_notify = 0x7f0b0042;
    public static final int aliwx_text_color_at_unread = 0x7f0b0043;
    public static final int aliwx_text_color_black = 0x7f0b0044;
    public static final int aliwx_text_color_blue = 0x7f0b0045;
    public static final int aliwx_text_color_gray = 0x7f0b0046;
    public static final int aliwx_text_color_link = 0x7f0b0047;
    public static final int aliwx_third_grade_color = 0x7f0b0048;
    public static final int aliwx_third_text_color = 0x7f0b0049;
    public static final int aliwx_time_text_background = 0x7f0b004a;
    public static final int aliwx_title_bar_shadow_color = 0x7f0b004b;
    public static final int aliwx_top_conversation_pressed_bg_color = 0x7f0b004c;
    public static final int aliwx_top_grade_color = 0x7f0b004d;
    public static final int aliwx_transparent_bg_gray_color = 0x7f0b004e;
    /**
     * This is an ID only and must be resolved to an ARGB int before drawing. Passed directly as a
     * color, 0x7f0b004f would be read as ARGB with alpha 0x7f, a half-transparent colour with no
     * relation to the resource.
     */
    public static final int aliwx_white = 0x7f0b004f;
    public static final int aliwx_white_btn_text_color = 0x7f0b0050;
    public static final int aliwx_wq_common_button_disable_color = 0x7f0b0051;
    public static final int aliwx_wq_common_green_button_color = 0x7f0b0052;
    public static final int aliwx_wq_common_green_button_press_color = 0x7f0b0053;
    public static final int aliwx_wq_common_grey_button_color = 0x7f0b0054;
    public static final int aliwx_wq_common_grey_button_press_color = 0x7f0b0055;
    public static final int aliwx_wxtribe_title_color = 0x7f0b0056;
}
