/*
 * Handles the response to a backup lookup. It always hides the progress indicator first. On an
 * empty result code it marks the backup as checked and restores any backup data that came back.
 * Any other code does nothing more.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihold.entity.MaDataBackup;

final class ClockBackupCallback extends JsonResponseHandler<MaDataBackup> {

	final ClockListActivity clockListActivity;

	ClockBackupCallback(
			final ClockListActivity activity) {

		clockListActivity = activity;
	}

	@Override
	public final void handleResult(ApiResult<MaDataBackup> result) {
		clockListActivity.dismissProgress();
		if (result.code.equals("")) {

			// The flag is saved before the null check, so it is set even when the server returned
			// no backup data.
			SettingStore.saveBoolean(SettingKey.BACKUP_CHECKED, true);

			if(result.data != null){
				ClockHelper.restoreBackup(result.data);
			}
		}
	}
}
