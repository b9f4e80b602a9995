/*
 * Holds the integer IDs that the Android resource system assigns to this app's drawable resources,
 * one public static final int per drawable name. Each value is meant for Android APIs that take a
 * drawable resource ID, such as Resources.getDrawable, View.setBackgroundResource or
 * ImageView.setImageResource. The class holds no state and no logic, and has no order of calls to
 * keep. Every value uses the standard layout 0xPPTTEEEE, with package byte 0x7f, type byte 0x02
 * shared by all entries here, and a 16-bit entry index that names the drawable within that type.
 */
package cn.beldavel.ihclock;

/**
 * A final class with only constants, so nothing here is ever created or changed at run time. The
 * fields are compile-time constants, so the Java compiler copies their values into any class that
 * reads them; after a change, callers must be recompiled or they keep the old number. These
 * numbers are only valid against the resource table packaged with the same build; an ID from
 * another build may resolve to a different image or fail to resolve.
 */
public final class R$drawable {
    /**
     * Entry index 0x0000, the lowest in the table. The 407 constants from here to wheel_val use
     * every index from 0x0000 to 0x0196 exactly once, so no two names share an ID. Worked
     * decoding: 0x7f020000 splits into package 0x7f, type 0x02 and entry 0.
     */
    public static final int bg_akey = 0x7f020000;
    public static final int bg_brown = 0x7f020001;
    public static final int bg_bule = 0x7f020002;
    public static final int bg_calendar_view = 0x7f020003;
    public static final int bg_clock_alarm = 0x7f020004;
    public static final int bg_clock_alarm_remote = 0x7f020005;
    public static final int bg_clock_info = 0x7f020006;
    public static final int bg_clock_list = 0x7f020007;
    public static final int bg_clock_list_bottom_bar = 0x7f020008;
    /**
     * The view backgrounds are numbered in string order, not by their numeric suffix:
     * bg_clock_view_2 is entry 0x09 and bg_clock_view_286 is 0x0a, ahead of bg_clock_view_3 at
     * 0x0b, because '8' is compared as a character before the shorter "3" name is reached.
     */
    public static final int bg_clock_view_2 = 0x7f020009;
    public static final int bg_clock_view_286 = 0x7f02000a;
    public static final int bg_clock_view_3 = 0x7f02000b;
    public static final int bg_clock_view_4 = 0x7f02000c;
    public static final int bg_clock_view_5 = 0x7f02000d;
    public static final int bg_clock_view_6 = 0x7f02000e;
    public static final int bg_clock_view_8 = 0x7f02000f;
    /**
     * The name is spelled "colck" and is used here exactly as it stands; it comes after the
     * bg_clock_view entries because 'l' sorts before 'o' in the third letter.
     */
    public static final int bg_colck_info_layout = 0x7f020010;
    public static final int bg_default_card = 0x7f020011;
    public static final int bg_input = 0x7f020012;
    public static final int bg_input_gray = 0x7f020013;
    public static final int bg_list_pink = 0x7f020014;
    public static final int bg_message_female = 0x7f020015;
    public static final int bg_message_male = 0x7f020016;
    public static final int bg_message_self = 0x7f020017;
    public static final int bg_num_hint_blue = 0x7f020018;
    public static final int bg_num_hint_orange = 0x7f020019;
    public static final int bg_num_hint_red = 0x7f02001a;
    public static final int bg_ringtone_select = 0x7f02001b;
    public static final int bg_sendlog_yellow = 0x7f02001c;
    public static final int bg_sms_content_input = 0x7f02001d;
    /**
     * Entry 0x1e; the IDs rise by one per line through this block, so each ID is the one above
     * plus 1 while the names stay in order.
     */
    public static final int bg_sn_selector = 0x7f02001e;
    public static final int bg_text_white = 0x7f02001f;
    public static final int bg_title_blue = 0x7f020020;
    public static final int bg_user_status_bar = 0x7f020021;
    public static final int bg_user_status_face = 0x7f020022;
    public static final int bg_wheel = 0x7f020023;
    public static final int bg_wheel_left = 0x7f020024;
    public static final int bg_wheel_middle = 0x7f020025;
    public static final int bg_wheel_right = 0x7f020026;
    public static final int bg_white = 0x7f020027;
    public static final int bg_white_arc = 0x7f020028;
    public static final int bg_white_list = 0x7f020029;
    /**
     * These three names share a stem but are separate entries (0x2a, 0x2b, 0x2c); each has its own
     * ID, and a caller must pass the exact one it wants, because the shown code gives no fallback
     * from one to another.
     */
    public static final int btn_add_men = 0x7f02002a;
    public static final int btn_add_men_press = 0x7f02002b;
    public static final int btn_add_men_src = 0x7f02002c;
    /**
     * btn_bg_circle_80 (0x2e) sorts before btn_bg_circle_gray (0x31) because the digit '8' has a
     * lower character code than 'g'; a name with a digit after the underscore sorts ahead of one
     * with a letter there.
     */
    public static final int btn_bg_circle = 0x7f02002d;
    public static final int btn_bg_circle_80 = 0x7f02002e;
    public static final int btn_bg_circle_80_press = 0x7f02002f;
    public static final int btn_bg_circle_80_src = 0x7f020030;
    public static final int btn_bg_circle_gray = 0x7f020031;
    public static final int btn_bg_circle_press = 0x7f020032;
    public static final int btn_bg_circle_src = 0x7f020033;
    public static final int btn_bless_word = 0x7f020034;
    public static final int btn_bless_word_1 = 0x7f020035;
    public static final int btn_blue = 0x7f020036;
    public static final int btn_blue_bar = 0x7f020037;
    public static final int btn_blue_color_src = 0x7f020038;
    public static final int btn_blue_select = 0x7f020039;
    /**
     * btn_blue_select1 gets 0x3a, right after btn_blue_select at 0x39, since a name that is a
     * prefix of another sorts first.
     */
    public static final int btn_blue_select1 = 0x7f02003a;
    public static final int btn_blue_src = 0x7f02003b;
    public static final int btn_clock_alarm_add = 0x7f02003c;
    public static final int btn_clock_alarm_bless = 0x7f02003d;
    public static final int btn_clock_alarm_chat = 0x7f02003e;
    public static final int btn_clock_alarm_close = 0x7f02003f;
    public static final int btn_clock_alarm_delay = 0x7f020040;
    public static final int btn_clock_alarm_share = 0x7f020041;
    /**
     * Entry 0x42; the index has no link to the number 55 in the name, which is only part of the
     * name string.
     */
    public static final int btn_clock_bg_55 = 0x7f020042;
    public static final int btn_clock_note = 0x7f020043;
    public static final int btn_close_blue = 0x7f020044;
    public static final int btn_common_blue1 = 0x7f020045;
    public static final int btn_common_blue1_press = 0x7f020046;
    public static final int btn_common_blue1_src = 0x7f020047;
    public static final int btn_common_blue_square = 0x7f020048;
    public static final int btn_common_blue_square_press = 0x7f020049;
    public static final int btn_common_blue_square_src = 0x7f02004a;
    public static final int btn_common_cancel_image = 0x7f02004b;
    public static final int btn_common_top = 0x7f02004c;
    public static final int btn_common_yellow = 0x7f02004d;
    public static final int btn_contact_add_clock = 0x7f02004e;
    public static final int btn_cyc_silver = 0x7f02004f;
    public static final int btn_failed_orange = 0x7f020050;
    public static final int btn_green = 0x7f020051;
    public static final int btn_green_press = 0x7f020052;
    public static final int btn_green_src = 0x7f020053;
    public static final int btn_group_add_clock = 0x7f020054;
    public static final int btn_login_fgpw = 0x7f020055;
    public static final int btn_login_fgsn = 0x7f020056;
    /**
     * Entries 0x57 to 0x5a form one name group; because they are next to each other, an int range
     * check such as id >= btn_main_tabs && id <= btn_main_tabs_src would match exactly these four
     * today, but it would also match any new name that sorts between them.
     */
    public static final int btn_main_tabs = 0x7f020057;
    public static final int btn_main_tabs_checked = 0x7f020058;
    public static final int btn_main_tabs_press = 0x7f020059;
    public static final int btn_main_tabs_src = 0x7f02005a;
    public static final int btn_menu_clock = 0x7f02005b;
    public static final int btn_menu_clock1_src = 0x7f02005c;
    public static final int btn_menu_clock2_src = 0x7f02005d;
    public static final int btn_menu_clock3_src = 0x7f02005e;
    /**
     * The _selected names follow their base name right away (0x5f then 0x60, 0x61 then 0x62),
     * since the added suffix makes the longer name sort just after the shorter one.
     */
    public static final int btn_menu_clock_checked1 = 0x7f02005f;
    public static final int btn_menu_clock_checked1_selected = 0x7f020060;
    public static final int btn_menu_clock_checked2 = 0x7f020061;
    public static final int btn_menu_clock_checked2_selected = 0x7f020062;
    public static final int btn_menu_clock_press1 = 0x7f020063;
    public static final int btn_menu_clock_press1_selected = 0x7f020064;
    public static final int btn_menu_clock_press2 = 0x7f020065;
    public static final int btn_menu_clock_press2_selected = 0x7f020066;
    /**
     * btn_off (0x67) comes before btn_on (0x68) in plain alphabetical order; the two values differ
     * by 1, but nothing in the shown code makes toggling by adding or subtracting 1 part of the
     * contract.
     */
    public static final int btn_off = 0x7f020067;
    public static final int btn_on = 0x7f020068;
    public static final int btn_select_clock_gray = 0x7f020069;
    public static final int btn_select_clock_type = 0x7f02006a;
    public static final int btn_select_clock_type_50 = 0x7f02006b;
    public static final int btn_select_clock_type_press = 0x7f02006c;
    public static final int btn_select_clock_type_src = 0x7f02006d;
    public static final int btn_share_more = 0x7f02006e;
    public static final int btn_share_sina = 0x7f02006f;
    public static final int btn_share_sina_gray = 0x7f020070;
    public static final int btn_share_tencent = 0x7f020071;
    public static final int btn_share_tencent_gray = 0x7f020072;
    public static final int btn_share_weixin = 0x7f020073;
    public static final int btn_share_weixin_gray = 0x7f020074;
    public static final int btn_sound = 0x7f020075;
    public static final int btn_sound_gray = 0x7f020076;
    public static final int btn_sound_press = 0x7f020077;
    public static final int btn_toolbar_close = 0x7f020078;
    public static final int btn_toolbar_close_press = 0x7f020079;
    public static final int btn_toolbar_close_src = 0x7f02007a;
    public static final int btn_toolbar_open = 0x7f02007b;
    public static final int btn_toolbar_open_press = 0x7f02007c;
    public static final int btn_toolbar_open_src = 0x7f02007d;
    public static final int btn_user_add_friend = 0x7f02007e;
    public static final int btn_yellow = 0x7f02007f;
    public static final int btn_yellow_press = 0x7f020080;
    public static final int btn_yellow_src = 0x7f020081;
    /**
     * The card entries are ordered as strings: card_1 is 0x82, card_13 is 0x83, card_2 is 0x84.
     * Worked case: card_1 + 1 gives 0x7f020083, which is card_13, not card_2, so neighbouring IDs
     * cannot stand in for the next number in the name.
     */
    public static final int card_1 = 0x7f020082;
    public static final int card_13 = 0x7f020083;
    public static final int card_2 = 0x7f020084;
    public static final int card_29 = 0x7f020085;
    public static final int card_32 = 0x7f020086;
    public static final int card_4 = 0x7f020087;
    public static final int card_46 = 0x7f020088;
    public static final int card_53 = 0x7f020089;
    public static final int card_56 = 0x7f02008a;
    public static final int card_59 = 0x7f02008b;
    public static final int card_6 = 0x7f02008c;
    /**
     * Entries 0x8d to 0x92 continue the run without a break; the next name by order,
     * color_bar_blue1, does not get 0x93, so the numbering jumps here.
     */
    public static final int clock_alarm_close = 0x7f02008d;
    public static final int clock_alarm_delay = 0x7f02008e;
    public static final int clock_alarm_preview = 0x7f02008f;
    public static final int clock_alarm_sleep = 0x7f020090;
    public static final int clock_alarm_voice_off = 0x7f020091;
    public static final int clock_alarm_voice_on = 0x7f020092;
    /**
     * The four color_ names sit at the end of the table, 0x191 to 0x194, rather than at their
     * place in name order; within that group color_black holds the lowest index, 0x191, though its
     * name sorts last of the four. So for these lines the listed order and the ID order do not
     * match.
     */
    public static final int color_bar_blue1 = 0x7f020192;
    public static final int color_bar_gray1 = 0x7f020193;
    public static final int color_bg_gray = 0x7f020194;
    /**
     * Entry 0x191, the first index after wheel_val at 0x190; the values here run 0x192, 0x193,
     * 0x194, 0x191 from line to line.
     */
    public static final int color_black = 0x7f020191;
    /**
     * Back in the main run: divider_list takes 0x93, the index right after clock_alarm_voice_on at
     * 0x92, because the color_ entries above use the end of the range.
     */
    public static final int divider_list = 0x7f020093;
    public static final int divider_ringtone = 0x7f020094;
    /**
     * The 55 face entries fill 0x95 to 0xcb with no gap, but in string order: face1 is 0x95,
     * face10 to face19 are 0x96 to 0x9f, then face2 is 0xa0. Worked case: computing face N as
     * face1 + (N - 1) gives face10 for N = 2, so mapping a face number to its ID needs an explicit
     * table rather than an offset.
     */
    public static final int face1 = 0x7f020095;
    public static final int face10 = 0x7f020096;
    public static final int face11 = 0x7f020097;
    public static final int face12 = 0x7f020098;
    public static final int face13 = 0x7f020099;
    public static final int face14 = 0x7f02009a;
    public static final int face15 = 0x7f02009b;
    public static final int face16 = 0x7f02009c;
    public static final int face17 = 0x7f02009d;
    public static final int face18 = 0x7f02009e;
    public static final int face19 = 0x7f02009f;
    /**
     * face2 lands at 0xa0, after all ten face1x names; likewise face3 (0xab) follows face29, and
     * face4 (0xb6) follows face39.
     */
    public static final int face2 = 0x7f0200a0;
    public static final int face20 = 0x7f0200a1;
    public static final int face21 = 0x7f0200a2;
    public static final int face22 = 0x7f0200a3;
    public static final int face23 = 0x7f0200a4;
    public static final int face24 = 0x7f0200a5;
    public static final int face25 = 0x7f0200a6;
    public static final int face26 = 0x7f0200a7;
    public static final int face27 = 0x7f0200a8;
    public static final int face28 = 0x7f0200a9;
    public static final int face29 = 0x7f0200aa;
    public static final int face3 = 0x7f0200ab;
    public static final int face30 = 0x7f0200ac;
    public static final int face31 = 0x7f0200ad;
    public static final int face32 = 0x7f0200ae;
    public static final int face33 = 0x7f0200af;
    public static final int face34 = 0x7f0200b0;
    public static final int face35 = 0x7f0200b1;
    public static final int face36 = 0x7f0200b2;
    public static final int face37 = 0x7f0200b3;
    public static final int face38 = 0x7f0200b4;
    public static final int face39 = 0x7f0200b5;
    public static final int face4 = 0x7f0200b6;
    public static final int face40 = 0x7f0200b7;
    public static final int face41 = 0x7f0200b8;
    public static final int face42 = 0x7f0200b9;
    public static final int face43 = 0x7f0200ba;
    public static final int face44 = 0x7f0200bb;
    public static final int face45 = 0x7f0200bc;
    public static final int face46 = 0x7f0200bd;
    public static final int face47 = 0x7f0200be;
    public static final int face48 = 0x7f0200bf;
    public static final int face49 = 0x7f0200c0;
    /**
     * face5 is 0xc1, the index right after face49 at 0xc0.
     */
    public static final int face5 = 0x7f0200c1;
    public static final int face50 = 0x7f0200c2;
    public static final int face51 = 0x7f0200c3;
    public static final int face52 = 0x7f0200c4;
    public static final int face53 = 0x7f0200c5;
    public static final int face54 = 0x7f0200c6;
    public static final int face55 = 0x7f0200c7;
    public static final int face6 = 0x7f0200c8;
    public static final int face7 = 0x7f0200c9;
    public static final int face8 = 0x7f0200ca;
    /**
     * face9 is the last of the run at 0xcb, even though face55 at 0xc7 has the largest number in
     * its name; 0xcb - 0x95 + 1 = 55 entries in all.
     */
    public static final int face9 = 0x7f0200cb;
    /**
     * The ic_ entries start at 0xcc, the index right after the last face entry.
     */
    public static final int ic_about_code = 0x7f0200cc;
    public static final int ic_action_search = 0x7f0200cd;
    public static final int ic_alarm = 0x7f0200ce;
    public static final int ic_alarm_m = 0x7f0200cf;
    public static final int ic_app = 0x7f0200d0;
    public static final int ic_app_about_cloud = 0x7f0200d1;
    public static final int ic_app_about_logo = 0x7f0200d2;
    public static final int ic_arrow_left = 0x7f0200d3;
    public static final int ic_arrow_right = 0x7f0200d4;
    public static final int ic_arrow_share_bright = 0x7f0200d5;
    public static final int ic_arrow_share_gray = 0x7f0200d6;
    public static final int ic_bar_arrow_down = 0x7f0200d7;
    public static final int ic_bar_arrow_up = 0x7f0200d8;
    /**
     * ic_bar_arrow_up_b (0xd9) follows ic_bar_arrow_up (0xd8) because the shorter name is its
     * prefix.
     */
    public static final int ic_bar_arrow_up_b = 0x7f0200d9;
    public static final int ic_card = 0x7f0200da;
    public static final int ic_card_34 = 0x7f0200db;
    public static final int ic_card_red = 0x7f0200dc;
    public static final int ic_clock = 0x7f0200dd;
    public static final int ic_clock_33 = 0x7f0200de;
    public static final int ic_clock_s = 0x7f0200df;
    public static final int ic_common_down_arrow = 0x7f0200e0;
    public static final int ic_contact = 0x7f0200e1;
    public static final int ic_daytime = 0x7f0200e2;
    public static final int ic_face_female = 0x7f0200e3;
    public static final int ic_face_female_50 = 0x7f0200e4;
    public static final int ic_face_male = 0x7f0200e5;
    public static final int ic_face_male_50 = 0x7f0200e6;
    public static final int ic_fail = 0x7f0200e7;
    public static final int ic_group_card = 0x7f0200e8;
    public static final int ic_group_sms = 0x7f0200e9;
    public static final int ic_iclock = 0x7f0200ea;
    public static final int ic_image_default = 0x7f0200eb;
    /**
     * Entry 0xec in this table; an app's manifest may refer to the same drawable by name, and that
     * lookup resolves to this same number within one build.
     */
    public static final int ic_launcher = 0x7f0200ec;
    public static final int ic_menu_card = 0x7f0200ed;
    public static final int ic_menu_friend = 0x7f0200ee;
    public static final int ic_menu_hot = 0x7f0200ef;
    public static final int ic_menu_message = 0x7f0200f0;
    public static final int ic_menu_more = 0x7f0200f1;
    public static final int ic_menu_setting = 0x7f0200f2;
    public static final int ic_night = 0x7f0200f3;
    public static final int ic_no_alarm = 0x7f0200f4;
    public static final int ic_not_found_friend = 0x7f0200f5;
    public static final int ic_page_selected = 0x7f0200f6;
    public static final int ic_page_unselected = 0x7f0200f7;
    public static final int ic_pause = 0x7f0200f8;
    public static final int ic_person_card = 0x7f0200f9;
    public static final int ic_person_sms = 0x7f0200fa;
    public static final int ic_phone = 0x7f0200fb;
    public static final int ic_pic = 0x7f0200fc;
    /**
     * The ic_pop_ names run from 0xfd to 0x13a; variants with the _45 suffix sort right after
     * their base name, so ic_pop_anniv is 0xfd and ic_pop_anniv_45 is 0xfe.
     */
    public static final int ic_pop_anniv = 0x7f0200fd;
    public static final int ic_pop_anniv_45 = 0x7f0200fe;
    public static final int ic_pop_birthday = 0x7f0200ff;
    public static final int ic_pop_card = 0x7f020100;
    public static final int ic_pop_chat = 0x7f020101;
    public static final int ic_pop_clock = 0x7f020102;
    /**
     * Among the ic_pop_clock names the bare name (0x102) comes first, then _45 (0x103), then
     * longer names such as ic_pop_clock_birthday_45 (0x104), again by plain character order.
     */
    public static final int ic_pop_clock_45 = 0x7f020103;
    public static final int ic_pop_clock_birthday_45 = 0x7f020104;
    public static final int ic_pop_clock_count = 0x7f020105;
    public static final int ic_pop_clock_count_45 = 0x7f020106;
    public static final int ic_pop_clock_credit = 0x7f020107;
    public static final int ic_pop_clock_credit_45 = 0x7f020108;
    public static final int ic_pop_clock_daily_45 = 0x7f020109;
    public static final int ic_pop_clock_drink_45 = 0x7f02010a;
    public static final int ic_pop_clock_electric = 0x7f02010b;
    public static final int ic_pop_clock_electric_45 = 0x7f02010c;
    public static final int ic_pop_clock_eye_45 = 0x7f02010d;
    public static final int ic_pop_clock_gas = 0x7f02010e;
    public static final int ic_pop_clock_gas_45 = 0x7f02010f;
    public static final int ic_pop_clock_getup = 0x7f020110;
    public static final int ic_pop_clock_getup_45 = 0x7f020111;
    public static final int ic_pop_clock_meeting_45 = 0x7f020112;
    public static final int ic_pop_clock_milk_45 = 0x7f020113;
    public static final int ic_pop_clock_pill_45 = 0x7f020114;
    public static final int ic_pop_clock_quick = 0x7f020115;
    public static final int ic_pop_clock_quick_45 = 0x7f020116;
    public static final int ic_pop_clock_relax_45 = 0x7f020117;
    public static final int ic_pop_clock_rent = 0x7f020118;
    public static final int ic_pop_clock_rent_45 = 0x7f020119;
    public static final int ic_pop_clock_sleep = 0x7f02011a;
    public static final int ic_pop_clock_sleep_45 = 0x7f02011b;
    public static final int ic_pop_clock_teeth_45 = 0x7f02011c;
    public static final int ic_pop_clock_water = 0x7f02011d;
    public static final int ic_pop_clock_water_45 = 0x7f02011e;
    public static final int ic_pop_daily = 0x7f02011f;
    public static final int ic_pop_default = 0x7f020120;
    public static final int ic_pop_drink = 0x7f020121;
    public static final int ic_pop_eyes = 0x7f020122;
    /**
     * The holiday entries 0x123 to 0x130 follow their suffixes in string order; the suffixes are
     * used as they stand.
     */
    public static final int ic_pop_holiday_ecj = 0x7f020123;
    public static final int ic_pop_holiday_ecs = 0x7f020124;
    public static final int ic_pop_holiday_ecx = 0x7f020125;
    public static final int ic_pop_holiday_elb = 0x7f020126;
    public static final int ic_pop_holiday_eqf = 0x7f020127;
    public static final int ic_pop_holiday_esc = 0x7f020128;
    public static final int ic_pop_holiday_esq = 0x7f020129;
    public static final int ic_pop_holiday_ett = 0x7f02012a;
    public static final int ic_pop_holiday_exn = 0x7f02012b;
    public static final int ic_pop_holiday_eyd = 0x7f02012c;
    public static final int ic_pop_holiday_eyx = 0x7f02012d;
    public static final int ic_pop_holiday_wpa = 0x7f02012e;
    public static final int ic_pop_holiday_wqr = 0x7f02012f;
    public static final int ic_pop_holiday_wsd = 0x7f020130;
    public static final int ic_pop_invite = 0x7f020131;
    public static final int ic_pop_invite_ta = 0x7f020132;
    public static final int ic_pop_meeting = 0x7f020133;
    public static final int ic_pop_milk = 0x7f020134;
    public static final int ic_pop_more = 0x7f020135;
    public static final int ic_pop_pill = 0x7f020136;
    public static final int ic_pop_relax = 0x7f020137;
    public static final int ic_pop_share = 0x7f020138;
    public static final int ic_pop_sms = 0x7f020139;
    public static final int ic_pop_teeth = 0x7f02013a;
    /**
     * Entry 0x13b; ic_scrollbar_yellow sorts after every ic_pop_ name because 's' comes after 'p'.
     */
    public static final int ic_scrollbar_yellow = 0x7f02013b;
    public static final int ic_shake = 0x7f02013c;
    public static final int ic_share_kaixin = 0x7f02013d;
    public static final int ic_share_more = 0x7f02013e;
    public static final int ic_share_renren = 0x7f02013f;
    public static final int ic_share_sina = 0x7f020140;
    public static final int ic_share_sohu = 0x7f020141;
    public static final int ic_share_tencent = 0x7f020142;
    public static final int ic_share_weixin = 0x7f020143;
    public static final int ic_sina = 0x7f020144;
    public static final int ic_slide = 0x7f020145;
    public static final int ic_sms = 0x7f020146;
    public static final int ic_sms_28 = 0x7f020147;
    public static final int ic_sms_40 = 0x7f020148;
    public static final int ic_social_down = 0x7f020149;
    public static final int ic_social_down_brown = 0x7f02014a;
    public static final int ic_social_right = 0x7f02014b;
    public static final int ic_social_right_gray = 0x7f02014c;
    public static final int ic_social_up = 0x7f02014d;
    public static final int ic_social_up_brown = 0x7f02014e;
    public static final int ic_success = 0x7f02014f;
    public static final int ic_tencent = 0x7f020150;
    public static final int ic_user_group = 0x7f020151;
    public static final int ic_user_invite = 0x7f020152;
    public static final int ic_user_status_hide1 = 0x7f020153;
    public static final int ic_user_status_offline1 = 0x7f020154;
    public static final int ic_user_status_online1 = 0x7f020155;
    public static final int ic_vibrate = 0x7f020156;
    public static final int ic_view_pulltorefresh_arrow = 0x7f020157;
    /**
     * The bare name icon gets 0x158 and sorts after every ic_ name, since the third character 'o'
     * follows '_'.
     */
    public static final int icon = 0x7f020158;
    public static final int logo_ad_clock = 0x7f020159;
    /**
     * The pic_alarm_ entries take 0x15a to 0x160 in name order, each one above the last.
     */
    public static final int pic_alarm_birthday = 0x7f02015a;
    public static final int pic_alarm_clock = 0x7f02015b;
    public static final int pic_alarm_credit = 0x7f02015c;
    public static final int pic_alarm_daily_note = 0x7f02015d;
    public static final int pic_alarm_get_up = 0x7f02015e;
    public static final int pic_alarm_holiday = 0x7f02015f;
    public static final int pic_alarm_sleep = 0x7f020160;
    /**
     * The assistant head names with size suffixes follow the bare name: _120 (0x162) comes before
     * _40 (0x163) because '1' sorts before '4' as a character.
     */
    public static final int pic_assistant_head = 0x7f020161;
    public static final int pic_assistant_head_120 = 0x7f020162;
    public static final int pic_assistant_head_40 = 0x7f020163;
    public static final int pic_assistant_head_50 = 0x7f020164;
    public static final int pic_assistant_head_70 = 0x7f020165;
    public static final int pic_face_small = 0x7f020166;
    public static final int pic_share_default = 0x7f020167;
    /**
     * The day weather set (0x168 to 0x16d) and the night set (0x16e to 0x173) hold the same six
     * suffixes in the same order, so each night ID is the matching day ID plus 6. Worked case:
     * pic_weather_d_cloudy 0x168 + 6 = 0x16e, pic_weather_n_cloudy. This holds only while both
     * sets keep the same names.
     */
    public static final int pic_weather_d_cloudy = 0x7f020168;
    public static final int pic_weather_d_fine = 0x7f020169;
    public static final int pic_weather_d_fog = 0x7f02016a;
    public static final int pic_weather_d_overcast = 0x7f02016b;
    public static final int pic_weather_d_rain = 0x7f02016c;
    public static final int pic_weather_d_snow = 0x7f02016d;
    /**
     * First night weather entry, 0x16e, directly after pic_weather_d_snow at 0x16d.
     */
    public static final int pic_weather_n_cloudy = 0x7f02016e;
    public static final int pic_weather_n_fine = 0x7f02016f;
    public static final int pic_weather_n_fog = 0x7f020170;
    public static final int pic_weather_n_overcast = 0x7f020171;
    public static final int pic_weather_n_rain = 0x7f020172;
    public static final int pic_weather_n_snow = 0x7f020173;
    /**
     * Entry 0x174, the last pic_ name; seekbar_style follows at 0x175.
     */
    public static final int pic_welcome_bg = 0x7f020174;
    public static final int seekbar_style = 0x7f020175;
    public static final int setting_endtime_bg = 0x7f020176;
    public static final int setting_starttime_bg = 0x7f020177;
    public static final int share_title_bg = 0x7f020178;
    public static final int social_friend_invite = 0x7f020179;
    public static final int social_friend_sms = 0x7f02017a;
    /**
     * The sp_2012_ names take 0x17b to 0x182 as one group, ordered by the text after the shared
     * prefix.
     */
    public static final int sp_2012_bg = 0x7f02017b;
    public static final int sp_2012_bg_share = 0x7f02017c;
    public static final int sp_2012_btn_get = 0x7f02017d;
    public static final int sp_2012_code = 0x7f02017e;
    public static final int sp_2012_content = 0x7f02017f;
    public static final int sp_2012_name = 0x7f020180;
    public static final int sp_2012_text_bg = 0x7f020181;
    public static final int sp_2012_title = 0x7f020182;
    public static final int text_register_agreement = 0x7f020183;
    public static final int text_register_sel_sn = 0x7f020184;
    /**
     * Entry 0x185, after which the main run continues at view_page_select with 0x186.
     */
    public static final int thumb = 0x7f020185;
    /**
     * Like the color_ entries, transparent (0x195) and transparent2 (0x196) hold the last two
     * indices, so the listed order jumps from 0x185 to 0x195 and back to 0x186 on the next line. A
     * check such as id <= wheel_val would leave out these two and the four color_ entries.
     */
    public static final int transparent = 0x7f020195;
    public static final int transparent2 = 0x7f020196;
    /**
     * The view_ names resume the run at 0x186.
     */
    public static final int view_page_select = 0x7f020186;
    public static final int view_page_unselect = 0x7f020187;
    public static final int view_pull_to_refresh_header_bg = 0x7f020188;
    /**
     * Each radio name group comes in three: base, _selected and _selector, with adjacent IDs
     * (0x189 to 0x18b and 0x18c to 0x18e), in the same order for both.
     */
    public static final int view_radio2 = 0x7f020189;
    public static final int view_radio2_selected = 0x7f02018a;
    public static final int view_radio2_selector = 0x7f02018b;
    public static final int view_radio3 = 0x7f02018c;
    public static final int view_radio3_selected = 0x7f02018d;
    public static final int view_radio3_selector = 0x7f02018e;
    /**
     * wheel_bg (0x18f) sorts after view_ and before wheel_val; it is unrelated to bg_wheel at
     * 0x23, which is a separate entry with its own ID.
     */
    public static final int wheel_bg = 0x7f02018f;
    /**
     * Entry 0x190, the highest in the main run; only the color_ and transparent entries above it
     * use larger indices, up to 0x196.
     */
    public static final int wheel_val = 0x7f020190;
}
