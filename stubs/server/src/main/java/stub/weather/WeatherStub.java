// Stand-in for the weather server that the app's WeatherFetcher asks.
package stub.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Stand-in for the city weather server that WeatherFetcher reads (GET data/cityinfo/&lt;code&gt;.html under
 * its base URL, reply {"weatherinfo":{"cityid","weather","temp1","temp2"}}). Served under /weather/.
 * The reply is computed from the city code and today's date: a seasonal temperature curve for the day,
 * shifted per city, and a sky state that follows from the day's values. No real weather data.
 */
public class WeatherStub {
	static final String[] SKY = { "晴", "多云", "阴", "小雨", "阵雨", "雪" };
	static final Pattern PATH = Pattern.compile("/weather/data/cityinfo/(\\w+)\\.html");

	public static void register(HttpServer server) {
		server.createContext("/weather/", WeatherStub::handle);
	}

	static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
		if (!"GET".equals(exchange.getRequestMethod()) || !m.matches()) {
			status = 404;
			body = "{}";
		}
		else {
			body = cityInfo(m.group(1), LocalDate.now());
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** The weatherinfo reply for one city code and day. */
	static String cityInfo(String code, LocalDate day) {
		// city offset in -4..+4 degrees from the code, day offset in -3..+3 from code and date
		int cityShift = Math.floorMod(code.hashCode(), 9) - 4;
		int dayShift = Math.floorMod((code + day).hashCode(), 7) - 3;
		// seasonal curve: coldest mid-January (about 0 degrees), warmest mid-July (about 28)
		double season = Math.cos(2 * Math.PI * (day.getDayOfYear() - 196) / 365.0);
		int high = (int) Math.round(19 + 12 * season) + cityShift + dayShift;
		int low = high - 6 - Math.floorMod(dayShift, 4);
		int sky = Math.floorMod((day + code).hashCode(), 5);
		if (sky >= 3 && high <= 2) {
			sky = 5;
		}
		JSONObject reply = new JSONObject();
		try {
			JSONObject info = new JSONObject();
			info.put("cityid", code);
			info.put("temp1", high + "℃");
			info.put("temp2", low + "℃");
			info.put("weather", SKY[sky]);
			reply.put("weatherinfo", info);
		}
		catch (Exception e) {
			// Android's org.json declares a checked JSONException on put
		}
		return reply.toString();
	}
}
