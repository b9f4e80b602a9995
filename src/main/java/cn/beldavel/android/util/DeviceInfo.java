/*
 * Collects facts about the running device from /proc files, sysfs, Build constants, display
 * metrics and system services, and checks package installation and network state. The file-reading
 * methods log failures through Logger and return defaults such as 0 or empty strings instead of
 * throwing. getCpuInfo falls back to readMaxCpuFreq when /proc/cpuinfo yields no speed.
 */
package cn.beldavel.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import cn.beldavel.android.log.Logger;

/**
 * 设备信息工具类。
 */
public final class DeviceInfo {

	/**
	 * 获取设备内存。
	 * @return 设备内存。
	 */
	public static long getTotalMemory() {
		long initial_memory = 0;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			// The first meminfo line holds the total as its second token in kB; "MemTotal: 2048000
			// kB" yields 2048000 * 1024 = 2097152000 bytes, and any failure leaves 0.
			initial_memory = Long.parseLong(reader.readLine().split("\\s+")[1]) * 1024L;
			reader.close();
			fileReader.close();
		} catch (Exception e) {
			Logger.logException(e);
		}
		return initial_memory;
	}

	/**
	 * 获取无线网卡地址。
	 * @param context 应用语境。
	 * @return 无线网卡地址。
	 */
	public static String getMacAddress(Context context) {
		// The connection info's address passes through normalizeMac, so a null address becomes "".
		return normalizeMac(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
	}

	/**
	 * 格式化网卡地址字符串。
	 * @param macAddress 原地址字符串。
	 * @return 格式化后的网卡地址字符串。
	 */
	public static String normalizeMac(String macAddress) {
		if (macAddress == null) {
			return "";
		}
		// Turning zeros into spaces and trimming leaves nothing only when the address is all zeros
		// and whitespace, e.g. "000000000000"; a colon-separated zero address keeps its colons and
		// passes.
		if (macAddress.replace('0', ' ').trim().equals("")) {
			return "";
		}
		macAddress = macAddress.trim().toUpperCase();
		return macAddress;
	}

	/**
	 * 判断应用是否安装到设备上。
	 * @param context 应用语境。
	 * @param packageName 应用包名。
	 * @return 是否安装。
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		if (packageName != null && !"".equals(packageName)) {
			try {
				// NameNotFoundException is the only route to false once the name is non-empty;
				// null or "" returns false without a lookup.
				context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * 判断多应用中是否有任一已安装应用。
	 * @param context 应用语境。
	 * @param packageNames 多个应用包名。
	 * @return 是否已安装。
	 */
	public static boolean isAnyPackageInstalled(Context context, String[] packageNames) {
		// Stops at the first installed name; null or empty entries count as not installed.
		for (String pn : packageNames) {
			if (isPackageInstalled(context, pn)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取屏幕分辨率。
	 * @param context 应用语境。
	 * @return 屏幕分辨率。
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 获取CPU型号及主频信息。
	 * @return CPU型号及主频信息。
	 */
	public static String[] getCpuInfo() {
		String[] cpuInfo = { "", "" };
		BufferedReader reader = null;
		try {
			FileReader fileReader = new FileReader("/proc/cpuinfo");
			reader = new BufferedReader(fileReader, 8192);
			String[] firstLine = reader.readLine().split("\\s+");
			// Tokens from index 2 skip the label and colon; "Processor : ARMv7 rev 2" gives "ARMv7
			// rev 2 " with a trailing space.
			for (int i = 2; i < firstLine.length; i++) {
				cpuInfo[0] = cpuInfo[0] + firstLine[i] + " ";
			}
			String[] secondLine = reader.readLine().split("\\s+");
			// The speed is the third token of the second line; a missing line or token throws and
			// is logged, leaving "".
			cpuInfo[1] += secondLine[2];
			reader.close();
			fileReader.close();
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Logger.logException(e);
				}
			}
		}

		// When no speed was read, the max frequency in kHz is converted, so "1512000" becomes
		// "1512.0".
		if (cpuInfo[1].trim().equals("") || cpuInfo[1].trim().equals("0")) {
			String strumCPUSpeed = readMaxCpuFreq();

			if (!strumCPUSpeed.equals("N/A") && !strumCPUSpeed.equals("")) {
				double cpuFloatSpeed = Double.parseDouble(strumCPUSpeed) / 1000;
				cpuInfo[1] = Double.toString(cpuFloatSpeed);
			}
		}

		return cpuInfo;
	}

	/**
	 * 获取屏幕DPI。
	 * @param context 应用语境。
	 * @return 屏幕DPI。
	 */
	public static float[] getDisplayDensity(Context context) {
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		return new float[] { dm.xdpi, dm.ydpi, dm.density };
	}

	/**
	 * 获取系统版本等信息。
	 * @return 系统版本等信息。
	 */
	public static String[] getSystemInfo() {
		String[] cpuInfo = { "", "", "", "", "" };

		try {
			FileReader fileReader = new FileReader("/proc/version");
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			// The third token of /proc/version, e.g. "3.4.0" from "Linux version 3.4.0 ...", fills
			// index 0.
			cpuInfo[0] = reader.readLine().split("\\s+")[2];
			reader.close();
			fileReader.close();
		} catch (Exception e) {
			Logger.logException(e);
		}

		cpuInfo[1] = android.os.Build.VERSION.RELEASE; // 版本号
		cpuInfo[2] = android.os.Build.MODEL; // model
		cpuInfo[3] = android.os.Build.DISPLAY; // rom
		cpuInfo[4] = android.os.Build.MANUFACTURER; // 制造商
		return cpuInfo;
	}

	/**
	 * 读取CPU的最大主频。
	 * @return CPU的最大主频。
	 */
	private static String readMaxCpuFreq() {
		String result = "";
		try {
			// Runs cat as a child process and reads its output in 24-byte chunks; an IOException
			// yields "N/A", which getCpuInfo treats as no value.
			ProcessBuilder cmd = new ProcessBuilder(new String[] { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" });
			InputStream in = cmd.start().getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			result = "N/A";
		}
		return result.trim();
	}

	/**
	 * 判断是否存在可用网络。
	 * @param context 应用语境。
	 * @return 是否存在可用网络。
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// Returns true as soon as any network reports CONNECTED; a missing manager or array
			// gives false.
			NetworkInfo[] netinfo = connectivityManager.getAllNetworkInfo();
			if (netinfo != null) {
				for (NetworkInfo info : netinfo) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
