/*
 * Runnable task that resolves the owning service's city to a weather city code and fetches that
 * city's JSON over HTTP. It parses the description and two temperatures into a timestamped
 * QnLocation and passes it to every registered listener; any exception makes each listener receive
 * null instead.
 */
package cn.beldavel.android.weather;

import cn.beldavel.android.entity.QnLocation;
import cn.beldavel.android.log.Logger;

import java.util.Date;

import org.json.JSONObject;

/**
 * Weather loading task
 */
public final class WeatherFetcher implements Runnable {
	final WeatherService owner;

	public WeatherFetcher(WeatherService service) {
		this.owner = service;
	}

	/**
	 * Retrieve weather information from the web API
	 * 
	 * @see cn.beldavel.android.weather.WeatherListener
	 */
	@Override
	public final void run() {
		try {
			String weatherCity = WeatherService.findCityCode(owner, owner.city);
			String weather = null;
			String temp = null;
			String temp2 = null;

			// With no city code, listeners still get a location whose weather fields are null.
			if (weatherCity != null) {
				String url = WeatherService.getServiceUrl() + "data/cityinfo/"
						+ weatherCity + ".html";
				String response = WeatherService.httpGet(url);
				JSONObject json = new JSONObject(response);
				// optJSONObject yields null when the key is missing, so the next line then throws
				// and listeners receive null.
				JSONObject weatherJson = json.optJSONObject("weatherinfo");
				weather = weatherJson.getString("weather");
				// Dropping the Celsius sign lets parseInt read it, e.g. "25℃" becomes 25.
				temp = weatherJson.getString("temp1").replace("℃", "");
				temp2 = weatherJson.getString("temp2").replace("℃", "");
			}
			QnLocation location = new QnLocation();
			location.weather = weather;
			location.temp = (temp != null) ? Integer.parseInt(temp) : null;
			location.temp2 = (temp2 != null) ? Integer.parseInt(temp2) : null;
			location.weatherTime = new Date();

			for (WeatherListener listener : owner.listeners) {
				listener.onWeatherLoaded(location);
			}
		}
		catch (Exception e) {
			Logger.logException(e);
			for (WeatherListener listener : owner.listeners) {
				listener.onWeatherLoaded(null);
			}
		}
	}
}
