package cn.beldavel.android.config;

import cn.beldavel.android.device.DeviceInfo;

/**
 * Cached weather information
 */
public final class CachedWeather extends DeviceInfo {

    /** Temperature */
    public static Integer temp;

    /** Weather */
    public static String weather;

    /** Second temperature */
    public static Integer temp2;

    /** Third temperature */
    public static Integer temp3;
}
