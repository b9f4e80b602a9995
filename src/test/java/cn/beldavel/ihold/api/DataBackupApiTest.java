package cn.beldavel.ihold.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihold.entity.MaDataBackup;

/** Cloud backup through DataBackupApi: nothing stored yet, back the clocks up, restore them. */
@RunWith(RobolectricTestRunner.class)
public class DataBackupApiTest {

	static final class Backups extends JsonResponseHandler<MaDataBackup> {
		ApiResult<MaDataBackup> result;

		@Override
		public void handleResult(ApiResult<MaDataBackup> r) {
			result = r;
		}

		ApiResult<MaDataBackup> get() throws Exception {
			return AppHost.await(() -> result);
		}
	}

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void backupNothingThenUploadAndRestore() throws Exception {
		AppHost.login();
		Backups none = new Backups();
		DataBackupApi.fetchBackup(none);
		assertEquals("", none.get().code);
		assertNull(none.result.data);

		MaClock clock = ClockHelper.createClock(RuntimeEnvironment.getApplication(), (byte) 2, "Backup me",
				System.currentTimeMillis() + 86400000L);
		Backups upload = new Backups();
		ClockHelper.backupClocks(upload);
		assertEquals("", upload.get().code);
		assertEquals(1, SettingStore.getInt(SettingKey.LAST_BACKUP_AMOUNT));
		assertTrue(SettingStore.getLong(SettingKey.LAST_BACKUP_TIME) > 0);
		clock.delete();

		Backups stored = new Backups();
		DataBackupApi.fetchBackup(stored);
		assertEquals(Integer.valueOf(1), stored.get().data.relateAmount);
		ClockHelper.restoreBackup(stored.result.data);
		assertEquals(1, MaClock.query(MaClock.class, "name = ?", new String[] { "Backup me" }).size());
	}
}
