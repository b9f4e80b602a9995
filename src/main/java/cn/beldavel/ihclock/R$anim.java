/*
 * Holds integer resource IDs for four animations, so code can load each animation by constant.
 */
package cn.beldavel.ihclock;

public final class R$anim {
    public static final int bar_left_in = 2130968576;
    public static final int bar_left_out = 2130968577;
    public static final int bar_right_in = 2130968578;
    public static final int bar_right_out = 2130968579;
}
