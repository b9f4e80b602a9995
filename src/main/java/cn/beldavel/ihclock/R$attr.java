/*
 * Declares seven badge attribute IDs with consecutive values from 2130771968 to 2130771974, an
 * order that differs from their alphabetical listing here.
 */
package cn.beldavel.ihclock;

public final class R$attr {
    public static final int badge_circleColor = 2130771971;
    public static final int badge_circleRadius = 2130771970;
    public static final int badge_marginRight = 2130771968;
    public static final int badge_marginTop = 2130771969;
    public static final int badge_text = 2130771974;
    public static final int badge_textColor = 2130771972;
    public static final int badge_textSize = 2130771973;
}
