package cn.beldavel;

/**
 * Static final int constants are inlined into callers, so changing one means recompiling every
 * user.
 */
public final class R$string {
    /**
     * String resource ID.
     * <p>
     * Value: 0x7f060000
     */
    public static final int app_name = 0x7f060000;
}
