/*
 * Provides the integer IDs through which color resources are fetched for backgrounds, text, tabs,
 * online status, sex and friend categories. Each constant is only a lookup key, and the color
 * itself lives in the resource table. As compile-time constants, the values are copied into each
 * class that reads them.
 */
package cn.beldavel.ihclock;

public final class R$color {
    public static final int add_clock_item_content_bg = 2131230745;
    public static final int add_clock_item_content_color = 2131230744;
    public static final int add_clock_item_title_bg = 2131230743;
    public static final int add_clock_item_title_color = 2131230742;
    /**
     * add_colok_set_title_bg and the colok_ spelling below are the real identifiers, and
     * references must use them exactly as spelled or the build fails.
     */
    public static final int add_colok_set_title_bg = 2131230746;
    public static final int bg_clock_alarm_local = 2131230765;
    public static final int bg_clock_alarm_remote = 2131230766;
    public static final int bg_toolbar_mask = 2131230751;
    public static final int bgcolor = 2131230727;
    public static final int bgcolor_bottom_bar = 2131230739;
    public static final int bgcolor_dialog = 2131230741;
    public static final int bgcolor_dialog_clock = 2131230740;
    public static final int bgcolor_dialog_set_colok = 2131230752;
    public static final int bgcolor_friend_item = 2131230755;
    public static final int bgcolor_input_layout = 2131230753;
    public static final int bgcolor_title_layout = 2131230754;
    public static final int black = 2131230724;
    public static final int clock_alarm_title = 2131230767;
    public static final int colok_list_pause_bg = 2131230747;
    public static final int common_gray_count = 2131230756;
    public static final int gray = 2131230726;
    public static final int gray_line = 2131230729;
    /**
     * Names mix camel case with snake case, as in listCacheColorHint and textColor, and they must
     * be used as spelled.
     */
    public static final int listCacheColorHint = 2131230757;
    /**
     * There is no main_tabs_3, yet IDs 2131230730 to 2131230733 run without a gap across tabs 1,
     * 2, 4 and 5, so the skipped number in the names leaves no unused ID.
     */
    public static final int main_tabs_1 = 2131230730;
    public static final int main_tabs_2 = 2131230731;
    public static final int main_tabs_4 = 2131230732;
    public static final int main_tabs_5 = 2131230733;
    public static final int red = 2131230725;
    public static final int social_friend_birthday = 2131230762;
    public static final int social_friend_business = 2131230764;
    public static final int social_friend_family = 2131230760;
    public static final int social_friend_friend = 2131230761;
    public static final int social_friend_group = 2131230758;
    public static final int social_friend_group_title = 2131230773;
    public static final int social_friend_holiday = 2131230763;
    public static final int social_friend_invite = 2131230759;
    public static final int social_friend_title = 2131230772;
    public static final int social_friend_title_select = 2131230771;
    public static final int text_blue = 2131230768;
    public static final int text_gold = 2131230770;
    public static final int text_sn_selector = 2131230721;
    public static final int text_undetermined = 2131230720;
    public static final int text_yellow = 2131230769;
    public static final int textColor = 2131230728;
    public static final int transparent = 2131230722;
    /**
     * The five user_online_status IDs run from 2131230734 for chat through hide, online and
     * offline to 2131230738 for changing, which is not the alphabetical order used here.
     */
    public static final int user_online_status_changing = 2131230738;
    public static final int user_online_status_chat = 2131230734;
    public static final int user_online_status_hide = 2131230735;
    public static final int user_online_status_offline = 2131230737;
    public static final int user_online_status_online = 2131230736;
    public static final int user_sex_female = 2131230749;
    public static final int user_sex_male = 2131230748;
    public static final int user_sex_self = 2131230750;
    /**
     * All 54 IDs from 2131230720 to 2131230773 are taken, with text_undetermined holding the
     * lowest.
     */
    public static final int white = 2131230723;
}
