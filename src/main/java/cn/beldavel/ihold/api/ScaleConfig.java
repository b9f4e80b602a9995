package cn.beldavel.ihold.api;

import cn.beldavel.android.device.DeviceInfo;

public final class ScaleConfig extends DeviceInfo {

	public static double scale = 1;

}
