/*
 * Callback that LocationHandler's message 5 calls when location or weather data changes.
 */
package cn.beldavel.ihclock.location;

/**
 * 更新定位信息
 */
public interface LocationListener {
	public void onUpdate();
}
