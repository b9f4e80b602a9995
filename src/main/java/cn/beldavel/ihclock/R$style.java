/*
 * Maps style names to int resource ids in the 0x7F07xxxx range.
 */
package cn.beldavel.ihclock;

public final class R$style {
    /**
     * The sixteen ids fill 2131165184 to 2131165199 with no gaps, but unlike the layout table they
     * do not follow name order. For example, AppTheme has the first id, IHoldTheme the second and
     * Button the third.
     */
    public static final int AppTheme = 2131165184;
    public static final int Button = 2131165186;
    public static final int IHoldTheme = 2131165185;
    public static final int anim_bar_left = 2131165195;
    public static final int anim_bar_right = 2131165194;
    public static final int button_chat_bar = 2131165199;
    public static final int button_operate_bar = 2131165192;
    public static final int button_toolbar = 2131165196;
    public static final int button_toolbar_b = 2131165191;
    public static final int button_toolbar_s = 2131165190;
    public static final int dialog = 2131165193;
    public static final int listview = 2131165189;
    public static final int main_tab = 2131165188;
    public static final int text_sn_selector = 2131165187;
    public static final int text_suffix_hint = 2131165197;
    public static final int text_suffix_hint_18 = 2131165198;
}
