/*
 * Holds the attribute-id array for BadgeRadioButton plus named index constants into that array.
 */
package cn.beldavel.ihclock;

public final class R$styleable {
    public static final int BadgeRadioButton_badge_circleColor = 3;
    public static final int BadgeRadioButton_badge_circleRadius = 2;
    public static final int BadgeRadioButton_badge_marginRight = 0;
    public static final int BadgeRadioButton_badge_marginTop = 1;
    public static final int BadgeRadioButton_badge_text = 6;
    public static final int BadgeRadioButton_badge_textColor = 4;
    public static final int BadgeRadioButton_badge_textSize = 5;
    /**
     * Each index constant above picks the element at that position in this array. For example,
     * badge_text is 6, which selects 2130771974.
     */
    public static final int[] BadgeRadioButton = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
}
