/*
 * Maps each layout name to a fixed int resource id, so code can refer to a layout by a named
 * constant instead of by number. There are 114 fields, and their ids run without gaps from
 * 2130903040 to 2130903153. The fields appear in ascending ASCII order of their names, and that is
 * also the order of their ids. Names share prefixes such as app_, clock_, common_, dialog_,
 * social_, view_ and widget_add_clock_, but the table itself ties no layout to any screen.
 */
package cn.beldavel.ihclock;

/**
 * Holds only static final int fields initialised with constant expressions, so their values are
 * compile-time constants. Java inlines compile-time constants into the classes that read them, so
 * a class must be rebuilt to see a changed value.
 */
public final class R$layout {
    /**
     * First id of the block. 2130903040 is 0x7F030000 in hex. In the Android resource id format
     * 0xPPTTEEEE, the top byte is the package, the next byte is the resource type and the low 16
     * bits are the entry index, which is 0 here.
     */
    public static final int app_about = 2130903040;
    public static final int app_agreement = 2130903041;
    public static final int app_login = 2130903042;
    public static final int app_login_partner = 2130903043;
    public static final int app_register = 2130903044;
    public static final int app_welcome = 2130903045;
    /**
     * The clock_ entries start at index 6. clock_a_key_item sorts before clock_add_general because
     * the underscore (0x5F) is lower than 'd' (0x64).
     */
    public static final int clock_a_key_item = 2130903046;
    public static final int clock_add_general = 2130903047;
    public static final int clock_alarm_local = 2130903048;
    public static final int clock_alarm_remote = 2130903049;
    public static final int clock_alarm_sms_preview = 2130903050;
    /**
     * Index 11: 2130903051 is 0x7F03000B. This is the row name that BlessWordAdapter inflates for
     * each bless word.
     */
    public static final int clock_blessword_row = 2130903051;
    public static final int clock_card_list = 2130903052;
    public static final int clock_card_list_item = 2130903053;
    public static final int clock_clock_item = 2130903054;
    public static final int clock_list = 2130903055;
    public static final int clock_list_bottom_bar = 2130903056;
    public static final int clock_list_bottom_bar_concact = 2130903057;
    public static final int clock_list_bottom_bar_friend = 2130903058;
    public static final int clock_list_friend = 2130903059;
    public static final int clock_list_item = 2130903060;
    public static final int clock_miss_item = 2130903061;
    public static final int clock_more = 2130903062;
    public static final int clock_my_card = 2130903063;
    public static final int clock_my_card_item = 2130903064;
    public static final int clock_ringtone_row = 2130903065;
    public static final int clock_set_bless_word = 2130903066;
    public static final int clock_set_name = 2130903067;
    public static final int clock_set_ringtone = 2130903068;
    public static final int clock_ship_ticket = 2130903069;
    public static final int clock_ship_ticket_share = 2130903070;
    public static final int clock_suggest_list = 2130903071;
    public static final int clock_suggest_list_row = 2130903072;
    public static final int clock_suggest_menu = 2130903073;
    /**
     * The common_ entries start at index 34, because 2130903074 minus 2130903040 is 34.
     */
    public static final int common_bottom_bar_b_s = 2130903074;
    public static final int common_bottom_bar_b_s_p = 2130903075;
    public static final int common_gridview_invite = 2130903076;
    public static final int common_gridview_more = 2130903077;
    public static final int common_header_bar_t_c = 2130903078;
    public static final int common_header_bar_t_s = 2130903079;
    public static final int common_image_view_dialog = 2130903080;
    public static final int common_social_search_bar = 2130903081;
    /**
     * The dialog_ entries start at index 42.
     */
    public static final int dialog_fast_bind = 2130903082;
    public static final int dialog_miss_clock_list = 2130903083;
    public static final int dialog_select_time_ddhhmm = 2130903084;
    public static final int dialog_select_time_hhmm = 2130903085;
    public static final int dialog_set_clock_gridview_row = 2130903086;
    /**
     * main sorts before main_tabs because a name that is a prefix of another sorts first.
     */
    public static final int main = 2130903087;
    public static final int main_tabs = 2130903088;
    public static final int other_profile = 2130903089;
    public static final int select_time_birthday_ymd = 2130903090;
    public static final int setting_bar_menu = 2130903091;
    public static final int setting_clock = 2130903092;
    /**
     * The social_ entries run from index 53 to index 76.
     */
    public static final int social_add_contact_item = 2130903093;
    public static final int social_add_friend = 2130903094;
    public static final int social_add_friend_item = 2130903095;
    public static final int social_add_friend_partner = 2130903096;
    public static final int social_add_friend_row = 2130903097;
    public static final int social_cartoon_item = 2130903098;
    public static final int social_contact_item = 2130903099;
    public static final int social_friend_clock = 2130903100;
    public static final int social_friend_contact_group = 2130903101;
    public static final int social_friend_empty = 2130903102;
    public static final int social_friend_group = 2130903103;
    public static final int social_friend_item = 2130903104;
    public static final int social_friend_list = 2130903105;
    public static final int social_group_clock = 2130903106;
    public static final int social_message_content_row_left = 2130903107;
    public static final int social_message_content_row_right = 2130903108;
    public static final int social_message_detail = 2130903109;
    public static final int social_message_list = 2130903110;
    public static final int social_message_row = 2130903111;
    public static final int social_select_contact = 2130903112;
    public static final int social_select_friend = 2130903113;
    public static final int social_select_local_contact = 2130903114;
    public static final int social_select_local_contact_header = 2130903115;
    public static final int social_sendlog_row = 2130903116;
    public static final int ui_test = 2130903117;
    /**
     * The view_ entries take indexes 78 to 87.
     */
    public static final int view_calendar_panel = 2130903118;
    public static final int view_chat_list_header = 2130903119;
    public static final int view_clock_operate_bar = 2130903120;
    public static final int view_list_foot_more = 2130903121;
    public static final int view_pop_menu_bar = 2130903122;
    public static final int view_pop_menu_s_bar = 2130903123;
    public static final int view_pull_to_refresh_header = 2130903124;
    public static final int view_share_content = 2130903125;
    public static final int view_share_panel = 2130903126;
    public static final int view_user_info_bar = 2130903127;
    /**
     * The widget_add_clock_ entries take the last 26 indexes, 88 to 113.
     */
    public static final int widget_add_clock_both_phone = 2130903128;
    public static final int widget_add_clock_card_content = 2130903129;
    public static final int widget_add_clock_card_list = 2130903130;
    public static final int widget_add_clock_card_user = 2130903131;
    public static final int widget_add_clock_cycle_week = 2130903132;
    public static final int widget_add_clock_delay_period = 2130903133;
    public static final int widget_add_clock_delay_times = 2130903134;
    public static final int widget_add_clock_divider = 2130903135;
    public static final int widget_add_clock_lead_time = 2130903136;
    public static final int widget_add_clock_name_note = 2130903137;
    public static final int widget_add_clock_ringtone = 2130903138;
    public static final int widget_add_clock_share = 2130903139;
    public static final int widget_add_clock_sms_bless_word = 2130903140;
    public static final int widget_add_clock_sms_user_content = 2130903141;
    public static final int widget_add_clock_switch_once_count_down = 2130903142;
    /**
     * time2_hhmm sorts before time_birthday because the digit '2' (0x32) is lower than the
     * underscore (0x5F).
     */
    public static final int widget_add_clock_time2_hhmm = 2130903143;
    public static final int widget_add_clock_time2_multiple = 2130903144;
    public static final int widget_add_clock_time_birthday = 2130903145;
    public static final int widget_add_clock_time_daily_times = 2130903146;
    public static final int widget_add_clock_time_dd = 2130903147;
    public static final int widget_add_clock_time_ddhhmm = 2130903148;
    public static final int widget_add_clock_time_hhmm = 2130903149;
    public static final int widget_add_clock_time_holiday = 2130903150;
    public static final int widget_add_clock_time_mmdd = 2130903151;
    public static final int widget_add_clock_time_single_holiday = 2130903152;
    /**
     * Last entry: index 113, which is 0x71, so the id is 0x7F030071. Because the ids follow the
     * order of the names, refer to these constants rather than copying the literal numbers.
     */
    public static final int widget_add_clock_time_yyyymmdd = 2130903153;
}
