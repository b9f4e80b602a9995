package cn.beldavel.android.weather;

import cn.beldavel.android.entity.QnLocation;

/**
 * Weather listener
 */
public interface WeatherListener {
	
	/**
	 * Invoke when weather loaded
	 * 
	 * @param location The location object
	 */
	void onWeatherLoaded(QnLocation location);
}
