/*
 * Ids for two raw resources, numbered consecutively from 0x7F050000.
 */
package cn.beldavel.ihclock;

public final class R$raw {
    public static final int bless_word = 2131034112;
    public static final int rt_sleep = 2131034113;
}
