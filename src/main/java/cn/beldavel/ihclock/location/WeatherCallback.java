/*
 * Merges a loaded weather result into the current location, then sends message 5 so listeners
 * refresh, even when the result is empty or no location exists.
 */
package cn.beldavel.ihclock.location;

import cn.beldavel.android.entity.QnLocation;
import cn.beldavel.android.weather.WeatherListener;

final class WeatherCallback  implements WeatherListener {
	@Override
	public final void onWeatherLoaded(QnLocation l) {
		if (LocationService.currentLocation != null) {
			// A null or empty weather string keeps the previous weather values.
			if (l != null && l.weather != null && !l.weather.equals("")) {
				LocationService.currentLocation.weather = l.weather;
				LocationService.currentLocation.temp = l.temp;
				LocationService.currentLocation.temp2 = l.temp2;
				LocationService.currentLocation.weatherTime = l.weatherTime;
			}
		}
		LocationService.handler.sendEmptyMessage(5);
	}
}
