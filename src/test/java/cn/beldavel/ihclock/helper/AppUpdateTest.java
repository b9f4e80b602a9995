/*
 * Drives the version check from the welcome screen through the main screen's update dialog to the
 * installer intent. It also checks that a manual check from the clock list's menu reports the
 * installed version as the latest. The stub server gets a release one version code above the
 * installed one. The welcome screen's check leaves that release in the static
 * MainActivity.pendingAppVersion, and the main screen then shows the dialog. Confirming downloads
 * the file and starts an ACTION_VIEW with the APK MIME type, and the test compares the saved file
 * with a fresh download byte for byte.
 */
package cn.beldavel.ihclock.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockListActivity;
import cn.beldavel.ihclock.activity.IHClockActivity;
import cn.beldavel.ihclock.activity.MainActivity;
import cn.beldavel.ihclock.activity.WelcomeActivity;

/** The start's version check (MOAV_CNV) offers a newer release; the dialog's confirm downloads it and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

	/** A file the stub server serves, published as the release. */
	private static final String RELEASE_URL = "http://127.0.0.1:8089/files/card1.jpg";

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// These statics outlive a test in the JVM, so they are cleared before each run and
		// pendingAppVersion again after it.
		IHClockActivity.mainActivity = null;
		MainActivity.pendingAppVersion = null;
	}

	@After
	public void tearDown() throws Exception {
		MainActivity.pendingAppVersion = null;
	}

	@Test
	public void newerReleaseIsOfferedAtStartAndDownloadedToTheInstaller() throws Exception {
		int installed = SettingStore.getVersionCode(null);
		// One version code above the installed one, so the release counts as newer.
		AppHost.server.service.addAppVersion(1, installed + 1, "9.9", "Quieter alarms", RELEASE_URL);
		Robolectric.buildActivity(WelcomeActivity.class, AppHost.launcherIntent()).setup();
		// The version check runs in the background, so the test waits for it to publish the
		// pending version.
		assertNotNull(AppHost.await(() -> MainActivity.pendingAppVersion));
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("9.9"));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A one-element array lets the lambda keep the found intent across polls.
		Intent[] install = new Intent[1];
		AppHost.await(() -> {
			// Each poll consumes one started activity and skips starts that are not ACTION_VIEW,
			// until the installer intent shows up.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null && Intent.ACTION_VIEW.equals(started.getAction()))
				install[0] = started;
			return install[0];
		});
		assertNotNull(install[0]);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The download is saved under external storage, named after the URL's last path segment.
		File apk = new File(Environment.getExternalStorageDirectory(), "card1.jpg");
		assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
		byte[] served;
		// The file is fetched again from the stub server, so the saved copy can be compared with
		// what is served.
		try (InputStream in = new URL(RELEASE_URL).openStream()) {
			served = in.readAllBytes();
		}
		assertTrue(Arrays.equals(served, Files.readAllBytes(apk.toPath())));
	}

	@Test
	public void manualCheckWithoutNewerReleaseSaysLatest() throws Exception {
		ClockListActivity screen = Robolectric.buildActivity(ClockListActivity.class).setup().get();
		shadowOf(screen).clickMenuItem(5); // ProfileMenuItem.UPDATING
		// The check replies in the background, so the test waits for a toast to appear.
		String toast = AppHost.await(ShadowToast::getTextOfLatestToast);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_latest_app,
				SettingStore.getVersionName(RuntimeEnvironment.getApplication())), toast);
	}
}
