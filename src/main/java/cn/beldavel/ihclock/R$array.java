/*
 * Maps each array resource name to the integer ID that resource lookups take, so code can fetch a
 * list by constant instead of by name. The fields hold no data themselves, and each value must
 * agree with the compiled resource table. Because they are compile-time constants, Java copies
 * them into every class that reads them, so a changed value only reaches classes that are
 * recompiled.
 */
package cn.beldavel.ihclock;

public final class R$array {
    /**
     * Fields are listed alphabetically while IDs follow another order: a_key_type sits near the
     * top of the ID range, so a field's place in this list says nothing about its ID.
     */
    public static final int a_key_type = 2131427390;
    public static final int add_clock_dialog_array_cycle_week = 2131427344;
    public static final int add_clock_dialog_array_cycle_week_night = 2131427345;
    /**
     * Each delay-period and lead-time list has a companion ending in _num whose ID is one higher,
     * for example delay_period at 2131427341 and delay_period_num at 2131427342.
     */
    public static final int add_clock_dialog_array_delay_period = 2131427341;
    public static final int add_clock_dialog_array_delay_period_num = 2131427342;
    public static final int add_clock_dialog_array_delay_times = 2131427336;
    public static final int add_clock_dialog_array_lead_time_for_time2 = 2131427343;
    public static final int add_clock_dialog_array_lead_time_long = 2131427337;
    public static final int add_clock_dialog_array_lead_time_long_num = 2131427338;
    public static final int add_clock_dialog_array_lead_time_tiny = 2131427339;
    public static final int add_clock_dialog_array_lead_time_tiny_num = 2131427340;
    public static final int add_clock_dialog_array_preview = 2131427335;
    /**
     * Every name-group constant has a note-group counterpart with the same suffix at the next ID,
     * for instance anniv at 2131427388 and 2131427389, and getup at 2131427348 and 2131427349.
     */
    public static final int add_clock_name_group_anniv = 2131427388;
    public static final int add_clock_name_group_birthday = 2131427352;
    public static final int add_clock_name_group_count_down = 2131427356;
    public static final int add_clock_name_group_credit = 2131427360;
    public static final int add_clock_name_group_daily = 2131427380;
    public static final int add_clock_name_group_daily_note = 2131427382;
    public static final int add_clock_name_group_daily_suggest = 2131427384;
    public static final int add_clock_name_group_default = 2131427346;
    public static final int add_clock_name_group_drink = 2131427368;
    public static final int add_clock_name_group_electric = 2131427362;
    public static final int add_clock_name_group_eyes = 2131427370;
    public static final int add_clock_name_group_gas = 2131427366;
    public static final int add_clock_name_group_getup = 2131427348;
    public static final int add_clock_name_group_meeting = 2131427386;
    public static final int add_clock_name_group_milk = 2131427372;
    public static final int add_clock_name_group_once = 2131427354;
    public static final int add_clock_name_group_pill = 2131427374;
    public static final int add_clock_name_group_relax = 2131427378;
    public static final int add_clock_name_group_rent = 2131427358;
    public static final int add_clock_name_group_sleep = 2131427350;
    public static final int add_clock_name_group_teeth = 2131427376;
    public static final int add_clock_name_group_water = 2131427364;
    /**
     * From here on the note-group IDs are each exactly one above their name-group counterpart, so
     * the gaps between them match the name groups.
     */
    public static final int add_clock_note_group_anniv = 2131427389;
    public static final int add_clock_note_group_birthday = 2131427353;
    public static final int add_clock_note_group_count_down = 2131427357;
    public static final int add_clock_note_group_credit = 2131427361;
    public static final int add_clock_note_group_daily = 2131427381;
    public static final int add_clock_note_group_daily_note = 2131427383;
    public static final int add_clock_note_group_daily_suggest = 2131427385;
    public static final int add_clock_note_group_default = 2131427347;
    public static final int add_clock_note_group_drink = 2131427369;
    public static final int add_clock_note_group_electric = 2131427363;
    public static final int add_clock_note_group_eyes = 2131427371;
    public static final int add_clock_note_group_gas = 2131427367;
    public static final int add_clock_note_group_getup = 2131427349;
    public static final int add_clock_note_group_meeting = 2131427387;
    public static final int add_clock_note_group_milk = 2131427373;
    public static final int add_clock_note_group_once = 2131427355;
    public static final int add_clock_note_group_pill = 2131427375;
    public static final int add_clock_note_group_relax = 2131427379;
    public static final int add_clock_note_group_rent = 2131427359;
    public static final int add_clock_note_group_sleep = 2131427351;
    public static final int add_clock_note_group_teeth = 2131427377;
    public static final int add_clock_note_group_water = 2131427365;
    public static final int card_list = 2131427393;
    public static final int clock_type = 2131427391;
    /**
     * The common_ arrays, together with the two week arrays below, hold the lowest IDs in the
     * class, from 2131427328 for the abbreviated week array up to 2131427333.
     */
    public static final int common_constellation = 2131427330;
    public static final int common_constellation_share = 2131427331;
    public static final int common_day_lunar = 2131427333;
    public static final int common_month_lunar = 2131427332;
    public static final int common_week_abbr_array = 2131427328;
    public static final int common_week_array = 2131427329;
    public static final int share_ways = 2131427334;
    /**
     * The 66 constants fill every ID from 2131427328 through 2131427393 with no gap, so no ID in
     * that range is free.
     */
    public static final int ship_ticket_level = 2131427392;
}
