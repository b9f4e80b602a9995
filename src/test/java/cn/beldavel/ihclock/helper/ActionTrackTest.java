/*
 * Checks that adding a clock records one MoActionTrack row, and that the clock service's remind
 * handler uploads pending rows and then deletes them. wakeClockService follows the alarm path by
 * hand: AlarmReceiver queues a service start, and the service is then built and started with that
 * intent. The failure test points DeviceInfo.deviceTag at a local address on port 9, so the upload
 * fails. The pending row stays and a second UPLOAD_TRACK row records the failure. The tag is
 * restored in a finally block so that later tests reach the stub server again.
 */
package cn.beldavel.ihclock.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.receiver.AlarmReceiver;
import cn.beldavel.ihclock.service.IHClockService;
import cn.beldavel.ihold.api.ActionTrackApi;
import cn.beldavel.ihold.entity.MoActionTrack;

/** An action (adding a clock) is tracked locally; the clock service's remind handler uploads the tracks (MOTR_ADD) and drops them. */
@RunWith(RobolectricTestRunner.class)
public class ActionTrackTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// The upload time is static and outlives earlier tests in this JVM.
		RemindManager.lastTrackUpload = 0;
	}

	@SuppressWarnings("unchecked")
	private static List<JSONObject> serverTracks() throws Exception {
		// The stub server keeps uploaded tracks in a private field named tracks, which is read
		// through reflection.
		java.lang.reflect.Field f = AppHost.server.service.getClass().getDeclaredField("tracks");
		f.setAccessible(true);
		return (List<JSONObject>) f.get(AppHost.server.service);
	}

	/** The start's alarm reaches the clock service, whose remind handler uploads the tracks. */
	private static void wakeClockService() {
		Context app = RuntimeEnvironment.getApplication();
		// Clearing first makes getNextStartedService return the start that AlarmReceiver queues,
		// not one left from earlier.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Start flags 0 and start id 1 make a single command reach the service.
		Robolectric.buildService(IHClockService.class, start).create().startCommand(0, 1);
	}

	@Test
	public void trackedActionIsUploadedByTheClockServiceAndDropped() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The stub server outlives a single test, so the count is taken before and compared as a
		// difference.
		int before = serverTracks().size();
		ClockHelper.createClock(app, (byte) 3, "tea", 5 * 60 * 1000L);
		assertEquals(1, MoActionTrack.queryAll(MoActionTrack.class).size());

		wakeClockService();
		// The upload runs in the background, so the test polls until the local rows are gone.
		assertNotNull(AppHost.await(() -> MoActionTrack.queryAll(MoActionTrack.class).isEmpty() ? Boolean.TRUE : null));
		List<JSONObject> tracks = serverTracks();
		assertEquals(before + 1, tracks.size());
		JSONObject t = tracks.get(tracks.size() - 1);
		assertEquals("CL_ADD", t.getString("code"));
		assertTrue(t.getString("data").contains("|CT=Q|"));
	}

	@Test
	public void failedUploadKeepsTheTracksAndTracksTheFailure() throws Exception {
		// One pending track is saved up front so that the upload has something to send.
		ActionTrackApi.saveTrack("CL_ADD", 1, null, null, null, null);
		String server = DeviceInfo.deviceTag;
		DeviceInfo.deviceTag = "http://127.0.0.1:9/";
		try {
			wakeClockService();
			// The two rows are the CL_ADD track saved above and the UPLOAD_TRACK row that the
			// failed upload adds.
			assertNotNull(AppHost.await(() -> MoActionTrack.queryAll(MoActionTrack.class).size() == 2 ? Boolean.TRUE : null));
		} finally {
			DeviceInfo.deviceTag = server;
		}
		MoActionTrack failure = MoActionTrack.querySingle(MoActionTrack.class, "code = ?", new String[] { "UPLOAD_TRACK" });
		assertEquals("net.error", failure.relateText);
		assertEquals(Integer.valueOf(1), failure.relateNum);
	}
}
