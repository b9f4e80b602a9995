/*
 * Wraps a backup upload handler. When the result code is the empty string, it stores the current
 * time and the clock count given at construction as the last backup time and amount. It then
 * forwards the result to the wrapped handler, if there is one.
 */
package cn.beldavel.ihclock.helper;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihold.entity.MaDataBackup;

final class BackupCallback extends
		JsonResponseHandler<MaDataBackup> {

	private final int amount;
	private final JsonResponseHandler callback;

	BackupCallback(final int amount,
			final JsonResponseHandler callback) {
		this.amount = amount;
		this.callback = callback;
	}

	@Override
	public final void handleResult(
			final ApiResult<MaDataBackup> apiresult) {

		if (apiresult.code.equals("")) {
			SettingStore.saveLong(SettingKey.LAST_BACKUP_TIME,
					System.currentTimeMillis());
			SettingStore.saveInt(SettingKey.LAST_BACKUP_AMOUNT, amount);

		}
		if (callback != null) {

			callback.handleResult(apiresult);
		}
	}
}
