/*
 * Runs periodic background work on each message: uploads action tracks at most every three hours,
 * checks at most every six hours whether clocks need backing up, then sends one remind query. The
 * query is MORM_GURL once the query interval has passed and MORM_PSRM otherwise, and
 * RemindManager's pending flags stop a new query while one is marked pending. All timing and flag
 * state lives in RemindManager's static fields.
 */
package cn.beldavel.ihclock.helper;

import android.os.Handler;
import android.os.Message;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.android.util.DeviceInfo;
import cn.beldavel.ihclock.IHClockApplication;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihold.api.ActionTrackApi;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.pref.PrefKey;

import java.util.List;

//remindHandle,for time-based remindQuery 
final class RemindHandler extends Handler{

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			boolean online = DeviceInfo.isNetworkConnected(IHClockApplication.instance);
			//upload ActionTrack every 3 hour
			long now = System.currentTimeMillis();
			// 3*60*60*1000 is 10,800,000 ms; a zero timestamp means no upload yet, so the first
			// online message uploads at once.
			if(online && (RemindManager.lastTrackUpload==0 || now-RemindManager.lastTrackUpload>3*60*60*1000)){
				Logger.logInfo("MoRemindService.handleMessage()- upload ActionTrack");
				RemindManager.lastTrackUpload=now;
				ActionTrackApi.uploadTracks();
			}
			
			// lastBackupCheck is only stamped when the backup setting is on, so with it off the
			// setting is re-read on every online message.
			if(online && (RemindManager.lastBackupCheck==0 || now-RemindManager.lastBackupCheck>6*60*60*1000)){
				boolean backupChecked = SettingStore.getBoolean(SettingKey.BACKUP_CHECKED);
				if(backupChecked){
					//backup check every 6 hour
					Logger.logInfo("MoRemindService.handleMessage()- backup check");
					RemindManager.lastBackupCheck=now;
					
					//check last backup time && clock count
					long lastBackup = SettingStore.getLong(SettingKey.LAST_BACKUP_TIME);
					// A backup runs only when the last one is over 24 hours old and either the
					// count of clocks with status 1, 2 or 3 differs from the stored count, or the
					// last backup is over 7 days (604,800,000 ms) old.
					if(now-lastBackup>24*60*60*1000){
						List<MaClock> maClocks = MaClock.query(MaClock.class, 
								"status = ? or status = ? or status = ?", new String[]{
								Byte.toString((byte) 1),
								Byte.toString((byte) 2),
								Byte.toString((byte) 3)});
						
						int count = 0;
						if(maClocks!=null)count = maClocks.size();
						
						int recentCount = SettingStore.getInt(SettingKey.LAST_BACKUP_AMOUNT);
						if(recentCount!=count||now-lastBackup>7*24*60*60*1000){
							Logger.logInfo("MoRemindService.handleMessage()- backup");
							ClockHelper.backupClocks(null);
						}
					}
				}
			}
			
			// Remind queries need a signed-in user and a network connection.
			if (UserApi.currentUser == null || !online) return; 


			// if idle to long, unlock
			if (RemindManager.lastActiveTime != 0L&& now - RemindManager.lastActiveTime > RemindManager.idleTimeout) {
				RemindManager.psrmPending = false;
				RemindManager.gurlPending = false;
			}

			if (RemindManager.psrmPending || RemindManager.gurlPending)
				return;

			// lastQueryTime starts at 0, so the first query is MORM_GURL; later ones are MORM_GURL
			// once queryInterval (10 minutes) has passed and MORM_PSRM otherwise.
			if (System.currentTimeMillis()-RemindManager.lastQueryTime > RemindManager.queryInterval) {
				Logger.logInfo("MoRemindService.handleMessage()-MORM_GURL");
				RemindManager.lastQueryTime =System.currentTimeMillis();

				// The flag is set before posting, so a message arriving meanwhile returns early at
				// the check above.
				RemindManager.gurlPending = true;
				IHClockApplication.instance.getLocationHelper().postRequest(cn.beldavel.android.device.DeviceInfo.deviceTag + "MORM_GURL",new RequestParams().addParam("notOfflineLimit", "1"), RemindManager.remindListener);

			} else {
				Logger.logInfo("MoRemindService.handleMessage()-MORM_PSRM");
				RemindManager.psrmPending = true;

				// send request
				RequestParams params = new RequestParams();
				params.addParam("_mt","json");
				params.addParam("userId",UserApi.currentUser.getId().toString());
				params.addParam("onlineStatus",Byte.toString(UserApi.getOnlineStatus()));
				params.addParam("token",SettingStore.getString(PrefKey.USER_TOKEN));
				params.addParam("omit","ALL");
				// A rounded random number from 0 to 1,000,000 makes each request's parameters
				// differ.
				params.addParam("t",Long.toString(Math.round(Math.random()* 1000000)));

				RemindManager.httpClient.sendRequest(cn.beldavel.android.device.DeviceInfo.deviceTag+ "MORM_PSRM", params, RemindManager.remindListener);
			}

		} catch (Exception e) {
			// Any exception is logged and swallowed, so one failed step does not escape the
			// handler.
			Logger.logException(e);
		}
	}

}
