package cn.beldavel.ihclock.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.beldavel.android.entity.QnLocation;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.MainActivity;
import cn.beldavel.ihold.entity.MoUser;

/** The main screen asks LocationService for a fix, the weather of its city is loaded and shown, the fix saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class LocationWeatherTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@After
	public void tearDown() {
		// Cleared after each test so a place set by one test cannot reach the next.
		System.clearProperty("location.stub");
	}

	/** Opens the main screen as a signed-in user and waits until the fix is uploaded (MOUG_UUGI) and saved. */
	private QnLocation locateFromMainScreen(MainActivity[] main) throws Exception {
		// The activity is handed back through the array, while the saved location is the return
		// value.
		main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
		return AppHost.await(() -> {
			// The fix is expected under id 1; a non-null uploadTime marks the MOUG_UUGI upload as
			// done, so the wait ends only once the fix is both saved and uploaded.
			QnLocation l = QnLocation.load(QnLocation.class, 1L);
			return l != null && l.uploadTime != null ? l : null;
		});
	}

	@Test
	public void fixWithWeatherIsShownSavedAndUploaded() throws Exception {
		MoUser me = AppHost.login();
		MainActivity[] main = new MainActivity[1];
		QnLocation saved = locateFromMainScreen(main);
		assertNotNull(saved);
		assertTrue(saved.location.contains("上海"));
		assertNotNull(saved.weather);
		assertNotNull(saved.temp);
		assertEquals(saved.weather, ((TextView) main[0].findViewById(R.id.textview_weather)).getText().toString());
		// The temperature view joins the two values as "temp℃/temp2℃".
		assertEquals(saved.temp + "℃/" + saved.temp2 + "℃",
				((TextView) main[0].findViewById(R.id.textview_temperature)).getText().toString());
		JSONObject onServer = AppHost.api(me, "MOUS_RELOG").getJSONObject("data");
		assertEquals(saved.location, onServer.getString("geoLocation"));
		assertEquals(saved.weather, onServer.getString("geoWeather"));
	}

	@Test
	public void placeWithoutWeatherCityShowsDashesAndStillUploads() throws Exception {
		System.setProperty("location.stub", "10.5,20.5,30,Nowhere Road 1");
		MoUser me = AppHost.login();
		MainActivity[] main = new MainActivity[1];
		QnLocation saved = locateFromMainScreen(main);
		assertNotNull(saved);
		// "--" is what the weather view shows when the place has no weather.
		assertEquals("--", ((TextView) main[0].findViewById(R.id.textview_weather)).getText().toString());
		assertEquals("Nowhere Road 1", AppHost.api(me, "MOUS_RELOG").getJSONObject("data").getString("geoLocation"));
	}
}
