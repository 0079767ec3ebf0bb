/*
 * Maps dimension resource names to integer IDs that serve as keys for size lookups. The pixel
 * value comes from calls such as Resources.getDimension or getDimensionPixelSize, which convert
 * the stored value for the current display. Each field is a static final int literal, so Java
 * copies it into referencing classes, and a changed ID reaches only classes compiled against it.
 * The IDs carry no size themselves.
 */
package com.alibaba.sdk.android;

public final class R$dimen
{

    /**
     * The constructor keeps no state; all members are static constants read without an instance.
     */
    public R$dimen()
    {
    }

    /**
     * Every ID in this class has package byte 0x7f and type byte 0x08, so 0x7f0800d8 splits into
     * 0x7f, 0x08 and entry 0x00d8. Only this entry lies below the run that starts at 0x00f9 on the
     * next field. The list is alphabetical, so a field's position says nothing about its numeric
     * order.
     */
    public static final int activity_horizontal_margin = 0x7f0800d8;
    /**
     * This is a different resource from aliwx_activity_vertical_margin (0x7f0800fe) despite the
     * similar name. Each resolves to its own value, and editing one leaves the other unchanged.
     */
    public static final int activity_vertical_margin = 0x7f0800f9;
    public static final int aliwx_account_arrow_size = 0x7f0800fa;
    public static final int aliwx_account_edittext_bottom_height = 0x7f0800fb;
    public static final int aliwx_account_edittext_top_height = 0x7f0800fc;
    /**
     * This ID, 0x7f0800fd, is distinct from activity_horizontal_margin (0x7f0800d8). Code that
     * must use the same margin in two places has to reference the same constant.
     */
    public static final int aliwx_activity_horizontal_margin = 0x7f0800fd;
    public static final int aliwx_activity_vertical_margin = 0x7f0800fe;
    /**
     * The inner, max and min sizes are three independent resources. Comparing the IDs shows
     * nothing about the sizes: 0x7f080101 (min) is numerically larger than 0x7f080100 (max), so
     * any size comparison must use the resolved values.
     */
    public static final int aliwx_asr_recording_inner_size = 0x7f0800ff;
    public static final int aliwx_asr_recording_max_size = 0x7f080100;
    public static final int aliwx_asr_recording_min_size = 0x7f080101;
    public static final int aliwx_asr_recording_stroken_width = 0x7f080102;
    /**
     * getDimension returns a float in pixels, while getDimensionPixelSize rounds to an int. Two
     * sizes resolved by different calls can differ by a fraction of a pixel when compared.
     */
    public static final int aliwx_audio_height = 0x7f080103;
    public static final int aliwx_audio_minwidth = 0x7f080104;
    public static final int aliwx_barscan_preview_decode_size = 0x7f080105;
    public static final int aliwx_base_edit_text_top_margin = 0x7f080106;
    public static final int aliwx_basic_btn_width = 0x7f080107;
    public static final int aliwx_bottom_tab_height = 0x7f080108;
    public static final int aliwx_button_parent_right_margin = 0x7f080109;
    public static final int aliwx_chat_head_choice_padding_bottom = 0x7f08010a;
    public static final int aliwx_chat_head_choice_padding_margin = 0x7f08010b;
    public static final int aliwx_chat_head_padding_bottom = 0x7f08010c;
    public static final int aliwx_chat_head_padding_margin = 0x7f08010d;
    public static final int aliwx_chatting_detail_bubble_width = 0x7f08010e;
    public static final int aliwx_clothing_size_edit_font = 0x7f08010f;
    public static final int aliwx_clothing_size_edit_height = 0x7f080110;
    public static final int aliwx_clothing_size_edit_shoe_width = 0x7f080111;
    public static final int aliwx_clothing_size_edit_width = 0x7f080112;
    public static final int aliwx_clothing_size_padding_left = 0x7f080113;
    public static final int aliwx_clothing_size_padding_right = 0x7f080114;
    public static final int aliwx_clothing_size_unit_width = 0x7f080115;
    public static final int aliwx_column_height = 0x7f080116;
    public static final int aliwx_column_top_margin = 0x7f080117;
    public static final int aliwx_column_up_unit_margin = 0x7f080118;
    public static final int aliwx_common_android_safe_margin = 0x7f080119;
    /**
     * The big and normal head sizes (0x011a here, 0x0121 for aliwx_common_head_size) are separate
     * entries. A layout needing both must look up each one.
     */
    public static final int aliwx_common_big_head_size = 0x7f08011a;
    public static final int aliwx_common_big_margin = 0x7f08011b;
    public static final int aliwx_common_btn_height = 0x7f08011c;
    public static final int aliwx_common_btn_width = 0x7f08011d;
    public static final int aliwx_common_checkbox_size = 0x7f08011e;
    public static final int aliwx_common_grey_btn_width = 0x7f08011f;
    public static final int aliwx_common_half_safe_margin = 0x7f080120;
    public static final int aliwx_common_head_size = 0x7f080121;
    public static final int aliwx_common_multi_padding = 0x7f080122;
    public static final int aliwx_common_quart_safe_margin = 0x7f080123;
    public static final int aliwx_common_safe_margin = 0x7f080124;
    public static final int aliwx_common_small_margin = 0x7f080125;
    public static final int aliwx_common_text_size = 0x7f080126;
    public static final int aliwx_common_title_right_btn_width = 0x7f080127;
    public static final int aliwx_common_two_safe_margin = 0x7f080128;
    public static final int aliwx_common_two_unit_margin = 0x7f080129;
    public static final int aliwx_common_unit_margin = 0x7f08012a;
    public static final int aliwx_delete_icon_size = 0x7f08012b;
    public static final int aliwx_detail_profile_padding_bottom = 0x7f08012c;
    public static final int aliwx_detail_profile_padding_top = 0x7f08012d;
    public static final int aliwx_editview_h = 0x7f08012e;
    public static final int aliwx_enlarge_text_size = 0x7f08012f;
    public static final int aliwx_enlarged_text_smily_column_width = 0x7f080130;
    public static final int aliwx_enlarged_text_view_padding = 0x7f080131;
    public static final int aliwx_enlarged_text_view_padding_right = 0x7f080132;
    public static final int aliwx_expand_button_size = 0x7f080133;
    /**
     * The font grade IDs follow alphabetical order, not grade order: first 0x0134, fourth 0x0135,
     * second 0x0136, third 0x0137, top 0x0138. Looping over the IDs numerically would not visit
     * the grades in rank order.
     */
    public static final int aliwx_font_first_grade = 0x7f080134;
    public static final int aliwx_font_fourth_grade = 0x7f080135;
    public static final int aliwx_font_second_grade = 0x7f080136;
    public static final int aliwx_font_third_grade = 0x7f080137;
    public static final int aliwx_font_top_grade = 0x7f080138;
    /**
     * aliwx_friend_X and aliwx_friend_Y have adjacent entries 0x0139 and 0x013a only because their
     * names sort together. Nothing about their values follows from that adjacency.
     */
    public static final int aliwx_friend_X = 0x7f080139;
    public static final int aliwx_friend_Y = 0x7f08013a;
    public static final int aliwx_friend_alpha_height = 0x7f08013b;
    public static final int aliwx_friend_find_icon_size = 0x7f08013c;
    public static final int aliwx_friend_find_view_height = 0x7f08013d;
    public static final int aliwx_friend_info_btn_width = 0x7f08013e;
    public static final int aliwx_friend_item_height = 0x7f08013f;
    public static final int aliwx_friend_letter_size = 0x7f080140;
    public static final int aliwx_friend_recommond_margin_top = 0x7f080141;
    public static final int aliwx_friend_select_btn_width = 0x7f080142;
    public static final int aliwx_friends_title_padding = 0x7f080143;
    public static final int aliwx_geo_width = 0x7f080144;
    public static final int aliwx_gif_item_size = 0x7f080145;
    public static final int aliwx_guide_margin_left = 0x7f080146;
    public static final int aliwx_guide_margin_top = 0x7f080147;
    public static final int aliwx_head_block_height = 0x7f080148;
    public static final int aliwx_hint_text_view_height = 0x7f080149;
    public static final int aliwx_imageview_button_height = 0x7f08014a;
    public static final int aliwx_item_size = 0x7f08014b;
    public static final int aliwx_large_padding = 0x7f08014c;
    public static final int aliwx_line_seperator = 0x7f08014d;
    public static final int aliwx_login_detect_progress_width = 0x7f08014e;
    public static final int aliwx_long_title_right_btn_width = 0x7f08014f;
    /**
     * Whatever unit the name mentions, getDimension and getDimensionPixelSize return pixels for
     * the current display. Callers must not scale the result by density a second time.
     */
    public static final int aliwx_ls_BANNER_HEIGHT_IN_DP = 0x7f080150;
    public static final int aliwx_ls_act_detail_net_null_height = 0x7f080151;
    public static final int aliwx_ls_act_detail_pop_up_height = 0x7f080152;
    public static final int aliwx_ls_act_edit_pop_up_height = 0x7f080153;
    public static final int aliwx_ls_act_edit_pop_up_height_approve = 0x7f080154;
    public static final int aliwx_ls_act_edit_pop_up_height_location = 0x7f080155;
    public static final int aliwx_ls_act_margin_left = 0x7f080156;
    public static final int aliwx_ls_chat_group_width_minus = 0x7f080157;
    public static final int aliwx_ls_common_title_height = 0x7f080158;
    public static final int aliwx_ls_detail_feedback_empty_height = 0x7f080159;
    public static final int aliwx_ls_detail_qa_popup_height = 0x7f08015a;
    public static final int aliwx_ls_detail_tag_image_margin = 0x7f08015b;
    public static final int aliwx_ls_detail_tag_margin = 0x7f08015c;
    public static final int aliwx_ls_detail_tag_size = 0x7f08015d;
    public static final int aliwx_ls_detail_tag_text_margin = 0x7f08015e;
    public static final int aliwx_ls_detail_title_height = 0x7f08015f;
    public static final int aliwx_ls_fifth_grade_text_size = 0x7f080160;
    public static final int aliwx_ls_filter_city_item_height = 0x7f080161;
    public static final int aliwx_ls_first_grade_text_size = 0x7f080162;
    public static final int aliwx_ls_fourth_grade_text_size = 0x7f080163;
    public static final int aliwx_ls_listview_head_height = 0x7f080164;
    public static final int aliwx_ls_main_act_subitem_height = 0x7f080165;
    public static final int aliwx_ls_main_act_subitem_height_new = 0x7f080166;
    public static final int aliwx_ls_main_act_subitem_height_without_recommend = 0x7f080167;
    public static final int aliwx_ls_main_margrin = 0x7f080168;
    public static final int aliwx_ls_pic_width = 0x7f080169;
    public static final int aliwx_ls_second_grade_text_size = 0x7f08016a;
    public static final int aliwx_ls_self_info_pop_up_height_profession_choice = 0x7f08016b;
    public static final int aliwx_ls_self_info_pop_up_height_three_choice = 0x7f08016c;
    public static final int aliwx_ls_sixth_grade_text_size = 0x7f08016d;
    public static final int aliwx_ls_sliding_width = 0x7f08016e;
    public static final int aliwx_ls_super_text_size = 0x7f08016f;
    /**
     * Entry 0x0170 places this between aliwx_ls_super_text_size (0x016f) and
     * aliwx_ls_title_bar_height (0x0171), following the spelling of the name. The text-size grades
     * are therefore not consecutive entries.
     */
    public static final int aliwx_ls_thrid_grade_text_size = 0x7f080170;
    public static final int aliwx_ls_title_bar_height = 0x7f080171;
    public static final int aliwx_ls_title_text_size = 0x7f080172;
    public static final int aliwx_max_sharetext_width = 0x7f080173;
    public static final int aliwx_max_sharetext_width_new = 0x7f080174;
    public static final int aliwx_max_text_width = 0x7f080175;
    public static final int aliwx_message_content_margin_right = 0x7f080176;
    public static final int aliwx_message_item_height = 0x7f080177;
    public static final int aliwx_more_item_height = 0x7f080178;
    public static final int aliwx_name_set_padding = 0x7f080179;
    public static final int aliwx_name_set_text_height = 0x7f08017a;
    public static final int aliwx_net_alert_height = 0x7f08017b;
    public static final int aliwx_net_alert_icon_size = 0x7f08017c;
    public static final int aliwx_normal_head_size = 0x7f08017d;
    /**
     * getDimensionPixelSize rounds a nonzero size up to at least one pixel.
     * getDimensionPixelOffset truncates instead, so a small value like this can resolve to 0 on a
     * low-density display.
     */
    public static final int aliwx_one_dp = 0x7f08017e;
    public static final int aliwx_one_primary_text_size = 0x7f08017f;
    public static final int aliwx_order_detail_pic_width = 0x7f080180;
    public static final int aliwx_order_pic_width = 0x7f080181;
    public static final int aliwx_plugin_icon_size = 0x7f080182;
    public static final int aliwx_plugin_text_padding = 0x7f080183;
    public static final int aliwx_pop_up_win_width = 0x7f080184;
    public static final int aliwx_pop_up_win_width_ls = 0x7f080185;
    public static final int aliwx_popup_height = 0x7f080186;
    public static final int aliwx_popup_photo_size = 0x7f080187;
    public static final int aliwx_popwindow_tips_height = 0x7f080188;
    /**
     * For an offset, getDimensionPixelOffset truncates toward zero while getDimensionPixelSize
     * rounds. The two calls can place a popup one pixel apart.
     */
    public static final int aliwx_popwindow_tips_xoff = 0x7f080189;
    public static final int aliwx_public_platform_layout_width = 0x7f08018a;
    public static final int aliwx_pull_down_toast_size = 0x7f08018b;
    public static final int aliwx_reply_bar_bottom_height = 0x7f08018c;
    public static final int aliwx_right_sliding_left_padding = 0x7f08018d;
    public static final int aliwx_right_sliding_right_padding = 0x7f08018e;
    public static final int aliwx_right_sliding_text_padding = 0x7f08018f;
    public static final int aliwx_search_btn_height = 0x7f080190;
    public static final int aliwx_search_btn_width = 0x7f080191;
    public static final int aliwx_search_button_w = 0x7f080192;
    public static final int aliwx_search_icon_size = 0x7f080193;
    public static final int aliwx_search_text_bg_height = 0x7f080194;
    public static final int aliwx_search_text_view_height = 0x7f080195;
    public static final int aliwx_search_view_height = 0x7f080196;
    public static final int aliwx_second_text_size = 0x7f080197;
    public static final int aliwx_send_button_w = 0x7f080198;
    public static final int aliwx_send_original_check_left_margin = 0x7f080199;
    public static final int aliwx_send_original_check_right_margin = 0x7f08019a;
    public static final int aliwx_setting_item_height = 0x7f08019b;
    public static final int aliwx_setting_item_margin_top = 0x7f08019c;
    public static final int aliwx_setting_layout_padding = 0x7f08019d;
    public static final int aliwx_setting_margin = 0x7f08019e;
    public static final int aliwx_singletp_vertical_img_padding_height = 0x7f08019f;
    public static final int aliwx_singletp_vertical_img_padding_height_new = 0x7f0801a0;
    public static final int aliwx_singletp_vertical_padding_bottom = 0x7f0801a1;
    public static final int aliwx_singletp_vertical_padding_left = 0x7f0801a2;
    public static final int aliwx_singletp_vertical_padding_right = 0x7f0801a3;
    public static final int aliwx_singletp_vertical_padding_top = 0x7f0801a4;
    public static final int aliwx_smily_column_width = 0x7f0801a5;
    public static final int aliwx_smily_fastreply_width = 0x7f0801a6;
    public static final int aliwx_smily_item_size = 0x7f0801a7;
    public static final int aliwx_text_padding = 0x7f0801a8;
    public static final int aliwx_third_text_size = 0x7f0801a9;
    /**
     * This differs from aliwx_ls_title_bar_height (0x0171) and aliwx_title_height (0x01ae). Each
     * of the three resolves to its own value, so changing one leaves the others unchanged.
     */
    public static final int aliwx_title_bar_height = 0x7f0801aa;
    public static final int aliwx_title_bar_popup_height = 0x7f0801ab;
    public static final int aliwx_title_btn_fifth_width = 0x7f0801ac;
    public static final int aliwx_title_head_width = 0x7f0801ad;
    public static final int aliwx_title_height = 0x7f0801ae;
    public static final int aliwx_title_middle_margin = 0x7f0801af;
    public static final int aliwx_title_shadow_height = 0x7f0801b0;
    public static final int aliwx_title_state_width = 0x7f0801b1;
    public static final int aliwx_tribe_bulletin_default_height = 0x7f0801b2;
    public static final int aliwx_tribe_bulletin_default_width = 0x7f0801b3;
    public static final int aliwx_tribe_chatting_menu_bulletin_height = 0x7f0801b4;
    /**
     * A text size resolved here is in pixels. Passing it to TextView.setTextSize(float), which
     * takes scaled points, enlarges the text; it needs setTextSize with TypedValue.COMPLEX_UNIT_PX
     * instead.
     */
    public static final int aliwx_unread_text_size = 0x7f0801b5;
    public static final int aliwx_voip_hangup_padding = 0x7f0801b6;
    public static final int aliwx_weitao_msg_padding = 0x7f0801b7;
    public static final int aliwx_wq_big_text_size = 0x7f0801b8;
    public static final int aliwx_wq_middle_text_size = 0x7f0801b9;
    public static final int aliwx_wq_small_text_size = 0x7f0801ba;
    public static final int aliwx_ww_grou_indicator_size = 0x7f0801bb;
    public static final int aliwx_ww_group_bg_height = 0x7f0801bc;
    /**
     * This field and the next two lack the prefix used by most fields above. They are still
     * ordinary dimension IDs with the same 0x7f08 prefix, and this one has entry 0x01bd.
     */
    public static final int common_title_btn_height2 = 0x7f0801bd;
    /**
     * pop_up_win_width_2 (0x01c0) and pop_up_win_width_3 (0x01c1) are distinct from
     * aliwx_pop_up_win_width (0x0184) and aliwx_pop_up_win_width_ls (0x0185). Choosing among the
     * four picks a different resource each time, even though the names differ only by suffix.
     */
    public static final int pop_up_win_width_2 = 0x7f0801c0;
    public static final int pop_up_win_width_3 = 0x7f0801c1;
}
