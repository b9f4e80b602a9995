package cn.beldavel;

/**
 * Drawable IDs are static final int constants, so code that uses them copies their values in when
 * compiled.
 */
public final class R$drawable {
    /**
     * Drawable resource ID.
     * <p>
     * Value: 0x7f0200cd
     */
    public static final int ic_action_search = 0x7f0200cd;
    /**
     * Drawable resource ID.
     * <p>
     * Value: 0x7f0200ec
     */
    public static final int ic_launcher = 0x7f0200ec;
}
