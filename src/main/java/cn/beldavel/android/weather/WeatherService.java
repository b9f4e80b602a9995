/*
 * Resolves the place named in an address text to a county or city code from the local MoCounty and
 * MoCity tables, reads the weather service base address from the manifest and fetches text over
 * HTTP. loadWeather stores the address in city and gives a WeatherFetcher, built with this
 * service, to the background executor. setListener leaves only the given listener in listeners.
 */
package cn.beldavel.android.weather;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.async.ExecutorHelper;
import cn.beldavel.android.util.ManifestUtil;
import cn.beldavel.ihold.entity.MoCity;
import cn.beldavel.ihold.entity.MoCounty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市天气服务：按地址找到城市代码，在后台加载天气并通知监听器。
 * 天气服务地址取自清单 meta-data QN_WEATHER_URL。
 */
public final class WeatherService {

	/** 城市（地址文字） */
	String city;

	final List<WeatherListener> listeners = new ArrayList<WeatherListener>();

	public void setListener(WeatherListener listener) {
		listeners.clear();
		listeners.add(listener);
	}

	/**
	 * Loads the weather of the city named in the given address text in the background.
	 */
	public void loadWeather(String city) {
		this.city = city;
		// The address is stored before submitting because the fetcher is given only this service,
		// not the text.
		ExecutorHelper.submit(new WeatherFetcher(this));
	}

	/**
	 * The weather code of the county, else the city, whose name appears in the address text; null
	 * when none does.
	 */
	static String findCityCode(WeatherService owner, String city) {
		if (city == null) {
			return null;
		}
		// The address is the left side of LIKE, so a row matches when its name appears anywhere in
		// the address. Counties are tried first, so an address naming both a county and its city
		// yields the county code.
		List<MoCounty> counties = MoCounty.query(MoCounty.class, "? like '%' || name || '%'", new String[] { city });
		if (counties.size() > 0) {
			return counties.get(0).code;
		}
		List<MoCity> cities = MoCity.query(MoCity.class, "? like '%' || name || '%'", new String[] { city });
		return cities.size() > 0 ? cities.get(0).code : null;
	}

	/** 天气服务的基地址，以“/”结尾。 */
	static String getServiceUrl() {
		String url = ManifestUtil.getMetaDataString(QnApplication.instance, "QN_WEATHER_URL");
		// Falls back to the built-in base address when the meta-data is absent.
		return url == null ? "http://www.weather.com.cn/" : url;
	}

	static String httpGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and reading each fail with an exception after 30 seconds.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			// The body is decoded as UTF-8 whatever charset the server declares.
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
