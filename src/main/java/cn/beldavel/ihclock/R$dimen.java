/*
 * Lists 17 dimension resource IDs for text sizes, looked up by constant when text is sized at
 * runtime.
 */
package cn.beldavel.ihclock;

public final class R$dimen {
    /**
     * IDs fall as the size in the name rises: 12px has 2131296272, the highest, and 40px has
     * 2131296256, the lowest. The number in a name is only part of the identifier, and nothing
     * here ties it to the size the resource resolves to.
     */
    public static final int text_size_eq_12px = 2131296272;
    public static final int text_size_eq_15px = 2131296271;
    public static final int text_size_eq_16px = 2131296270;
    public static final int text_size_eq_18px = 2131296269;
    public static final int text_size_eq_19px = 2131296268;
    public static final int text_size_eq_20px = 2131296267;
    public static final int text_size_eq_22px = 2131296266;
    public static final int text_size_eq_24px = 2131296265;
    public static final int text_size_eq_25px = 2131296264;
    public static final int text_size_eq_26px = 2131296263;
    public static final int text_size_eq_28px = 2131296262;
    public static final int text_size_eq_30px = 2131296261;
    public static final int text_size_eq_32px = 2131296260;
    public static final int text_size_eq_34px = 2131296259;
    public static final int text_size_eq_35px = 2131296258;
    public static final int text_size_eq_36px = 2131296257;
    public static final int text_size_eq_40px = 2131296256;
}
