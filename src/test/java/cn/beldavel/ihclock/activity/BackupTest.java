/*
 * Covers backing up clocks and restoring them. A clock is backed up from the settings screen,
 * deleted locally, and found again after the clock list screen is set up. A second test runs the
 * first restore check for an account with no backup. The SettingStore keys LAST_BACKUP_TIME and
 * BACKUP_CHECKED record these steps. The restore is reached by building ClockListActivity from the
 * intent that the main screen's tab host holds for it.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihold.api.UserApi;

/** Backup now in the settings tab (MADB_BACKUP), restore at the clock list's first resume (MADB_GETBD). */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		UserApi.currentUser = null;
	}

	/** The clock list tab's screen as the main screen's tab host starts it. */
	private static void openClockList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Uses the intent stored in the tab spec "menu_tabs_clock_list", so the clock list gets
		// the same extras the app gives it.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("menu_tabs_clock_list")).getContentAsIntent();
		Robolectric.buildActivity(ClockListActivity.class, tab).setup();
	}

	@Test
	public void backupNowThenRestoreLostClock() throws Exception {
		AppHost.login();
		// Status 2, with the trigger one day ahead (86400000 ms), so the restore can be checked on
		// both fields.
		MaClock clock = ClockHelper.createClock(RuntimeEnvironment.getApplication(), (byte) 2, "Backup me",
				System.currentTimeMillis() + 86400000L);
		SettingClockActivity settings = SettingProfileTest.openSettings();
		TextView lastBackup = (TextView) settings.findViewById(R.id.tvBackupTime);
		// Before any backup, the last-backup label shows the dashes placeholder.
		assertTrue(lastBackup.getText().toString().contains("------"));
		settings.findViewById(R.id.rlBackup).performClick();
		AppHost.run(2000);
		assertTrue(ShadowToast.showedToast("备份成功！"));
		long backupTime = SettingStore.getLong(SettingKey.LAST_BACKUP_TIME);
		assertTrue(backupTime != 0);
		// After the backup, the label shows the stored time formatted as yyyy-MM-dd HH:mm.
		assertTrue(lastBackup.getText().toString().contains(DateUtil.formatDate("yyyy-MM-dd HH:mm", new Date(backupTime))));

		// Only the local row is deleted, so the clock found afterwards has to come back through
		// the restore.
		clock.delete();
		assertNull(MaClock.querySingle(MaClock.class, "name=?", new String[] { "Backup me" }));
		openClockList();
		AppHost.run(2000);
		MaClock restored = MaClock.querySingle(MaClock.class, "name=?", new String[] { "Backup me" });
		assertNotNull(restored);
		assertEquals(2, restored.status.byteValue());
		// The restored clock keeps the exact trigger time, not only its name and status.
		assertEquals(clock.triggerTime, restored.triggerTime);
		assertTrue(SettingStore.getBoolean(SettingKey.BACKUP_CHECKED));
	}

	@Test
	public void firstCheckWithoutBackupRestoresNothingAndIsMarked() throws Exception {
		AppHost.login();
		assertFalse(SettingStore.getBoolean(SettingKey.BACKUP_CHECKED));
		openClockList();
		AppHost.run(2000);
		assertTrue(SettingStore.getBoolean(SettingKey.BACKUP_CHECKED));
		// With no backup on the server, the check still sets the flag, and no status-2 clock
		// appears.
		assertEquals(0, MaClock.query(MaClock.class, "status=?", new String[] { "2" }).size());
	}
}
