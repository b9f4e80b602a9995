/*
 * Runs the splash screen: it picks a login path, then opens MainActivity, keeping the splash
 * visible for at least one second. onResume records the start time and posts a
 * WelcomeStartRunnable at the front of the queue. chooseLogin first tries a recently logged-in
 * user held in memory, then the last user stored locally. If neither is available, it logs in as a
 * guest when offline or logs in again remotely when online. startAfterSplash clears the launched
 * flag and starts the intent either at once or after the rest of the second.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.DeviceInfo;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.pref.PrefKey;

/**
 * 欢迎页。启动画面。
 * 
 */
public class WelcomeActivity extends IHClockActivity {

	Intent launchIntent;

	private Handler handler;

	/**
	 * This flag is static, so it is shared across activity instances. It is set in onResume and
	 * cleared only in startAfterSplash, which keeps a second launch from starting while one is
	 * running.
	 */
	private static boolean launched = false;

	private long startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);

		this.checkUser = false;

		handler = new Handler();

		disableOptionsMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A repeated onResume, or another instance arriving while launched is true, only logs and
		// returns.
		if (launched) {
			Logger.logError("调试信息：重复启动提示。");
			return;
		}

		launchIntent = getIntent();

		startTime = System.currentTimeMillis();

		launched = true;
		handler.postAtFrontOfQueue(new WelcomeStartRunnable(this));

	}

	/**
	 * 依次尝试内存中的用户、本地数据库中的上次用户，否则按检查结果游客登录或重新登录。
	 */
	void chooseLogin() {
		if (UserApi.currentUser != null
				&& System.currentTimeMillis() - UserApi.lastLoginTime < 180000L) {
			Logger.logInfo("login by memory");
			startAfterSplash(new Intent(this, MainActivity.class));
		} else {
			boolean checked = DeviceInfo.isNetworkConnected(this);
			byte loginType = UserApi.getOnlineStatus();
			long lastUserId = SettingStore.getLong(PrefKey.LAST_USER_ID);
			// A stored id of 0 is treated as having no previous user.
			if (lastUserId != 0L) {
				MoUser user = UserApi.loadUser(lastUserId, loginType);
				if (user != null) {
					Logger.logInfo("login by db");
					UserApi.setCurrentUser(user, false, false);
					startAfterSplash(new Intent(this, MainActivity.class));
				} else if (!checked) {
					loginAsGuest();
				} else {
					loginRemote();
				}
			} else if (!checked) {
				loginAsGuest();
			} else {
				loginRemote();
			}
		}
	}

	/**
	 * 重新登录。
	 */
	final void loginRemote() {
		UserApi.reLogin(new WelcomeLoginCallback(this));
	}

	final void loginAsGuest() {
		Logger.logInfo("login by guest.");

		startAfterSplash(new Intent(this, MainActivity.class));
	}

	void startAfterSplash(Intent intent) {
		launched = false;
		// For example, 400 ms after onResume the intent is posted with a 600 ms delay, while at
		// 1000 ms or later it starts at once.
		long ellapsed = System.currentTimeMillis() - startTime;
		if (ellapsed >= 1000L) {
			startActivity(intent);
			finish();
		} else {
			handler.postDelayed(
					new WelcomeStartActivityRunnable(this, intent),
					1000L - ellapsed);
		}
	}

}
