package cn.beldavel;

/**
 * Style ID constant; like the other resource IDs, callers copy its value in at compile time.
 */
public final class R$style {
    /**
     * Style resource ID.
     * <p>
     * Value: 0x7f070000
     */
    public static final int AppTheme = 0x7f070000;
}
