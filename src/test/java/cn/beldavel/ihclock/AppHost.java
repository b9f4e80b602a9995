package cn.beldavel.ihclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.phone.ContactsProviderStub;
import stub.phone.MmsSmsProviderStub;
import stub.phone.SmsManagerShadow;
import stub.phone.SmsProviderStub;
import stub.server.StubServer;

/**
 * The host's part, as a phone and the app's server would do it: the stub server on the port the
 * manifest names, the phone's SMS and contacts providers, and the launcher intent.
 */
public final class AppHost {

	public static StubServer server;

	private AppHost() {
	}

	/**
	 * Starts a fresh stub server for this test (ending the earlier one's requests, long polls
	 * included) and registers the phone's providers.
	 */
	public static StubServer setUp() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = StubServer.start(8089);
		dropLateReplies();
		newProcess();
		SmsManagerShadow.SENT.clear();
		Robolectric.setupContentProvider(SmsProviderStub.class, "sms");
		Robolectric.setupContentProvider(ContactsProviderStub.class, "com.android.contacts");
		Robolectric.setupContentProvider(MmsSmsProviderStub.class, "mms-sms");
		return server;
	}

	/**
	 * A request that an earlier test left running replies into this test's main looper, where the
	 * earlier app's state is gone: wait a little for such requests (not the long poll) and drop their
	 * replies, as a new process would never see them.
	 */
	private static void dropLateReplies() throws Exception {
		String[][] pools = { { "cn.beldavel.android.net.http.AsyncHttpClient", "executor" },
				{ "cn.beldavel.android.async.ExecutorHelper", "executor" } };
		for (String[] pool : pools) {
			java.lang.reflect.Field f = Class.forName(pool[0]).getDeclaredField(pool[1]);
			f.setAccessible(true);
			java.util.concurrent.ThreadPoolExecutor executor = (java.util.concurrent.ThreadPoolExecutor) f.get(null);
			for (int i = 0; executor != null && i < 30 && executor.getActiveCount() > 0; i++) {
				Thread.sleep(100);
			}
		}
		shadowOf(Looper.getMainLooper().getQueue()).reset();
	}

	/** The intent the launcher sends, read from the manifest. */
	public static Intent launcherIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Lets the main looper run for the given time, waiting for server replies in between. */
	public static void run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The next activity that the given one started, or null. */
	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Registers a new account through the app's UserApi (MOUS_GFSN, then MOUS_REGFM) and makes it current. */
	@SuppressWarnings("unchecked")
	public static cn.beldavel.ihold.entity.MoUser login() throws Exception {
		final cn.beldavel.android.net.ApiResult<cn.beldavel.ihold.entity.MoUser>[] box = new cn.beldavel.android.net.ApiResult[1];
		cn.beldavel.android.net.JsonResponseHandler<cn.beldavel.ihold.entity.MoUser> h = new cn.beldavel.android.net.JsonResponseHandler<cn.beldavel.ihold.entity.MoUser>() {
			@Override
			public void handleResult(cn.beldavel.android.net.ApiResult<cn.beldavel.ihold.entity.MoUser> result) {
				box[0] = result;
			}
		};
		cn.beldavel.ihold.api.UserApi.getFriendSn(h);
		for (int i = 0; i < 50 && box[0] == null; i++) {
			run(100);
		}
		Long sn = box[0].data.sn;
		box[0] = null;
		cn.beldavel.ihold.api.UserApi.registerUser(sn, h);
		for (int i = 0; i < 50 && box[0] == null; i++) {
			run(100);
		}
		cn.beldavel.ihold.api.UserApi.setCurrentUser(box[0].data, true, false);
		return box[0].data;
	}

	/** The other side: one call to the stub server's API as the given user (by its token); returns the reply. */
	public static org.json.JSONObject api(cn.beldavel.ihold.entity.MoUser as, String endpoint, String... params) throws Exception {
		StringBuilder body = new StringBuilder("token=" + as.token);
		for (int i = 0; i + 1 < params.length; i += 2) {
			body.append('&').append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8089/" + endpoint).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
		return new org.json.JSONObject(reply);
	}

	/** Makes two users friends through the API: a asks (MOFL_RAFWC), b accepts (MOFL_AAFWC). */
	public static void befriend(cn.beldavel.ihold.entity.MoUser a, cn.beldavel.ihold.entity.MoUser b) throws Exception {
		org.json.JSONObject ask = api(a, "MOFL_RAFWC", "targetUserId", String.valueOf(b.getId()));
		api(b, "MOFL_AAFWC", "chatContentId", String.valueOf(ask.getJSONObject("data").getLong("id")));
	}
	/** Idles the main looper until the value is there (a server reply handled), at most 10 s. */
	public static <T> T await(java.util.concurrent.Callable<T> value) throws Exception {
		T v;
		for (int i = 0; (v = value.call()) == null && i < 100; i++) {
			run(100);
		}
		return v;
	}

	/** Signs the given account in again as the start does with its stored token (MOUS_RELOG) and makes it current. */
	public static cn.beldavel.ihold.entity.MoUser signIn(cn.beldavel.ihold.entity.MoUser user) throws Exception {
		final java.util.concurrent.atomic.AtomicReference<cn.beldavel.android.net.ApiResult<cn.beldavel.ihold.entity.MoUser>> got =
				new java.util.concurrent.atomic.AtomicReference<cn.beldavel.android.net.ApiResult<cn.beldavel.ihold.entity.MoUser>>();
		cn.beldavel.android.device.SettingStore.saveString(cn.beldavel.ihold.pref.PrefKey.USER_TOKEN, user.token);
		cn.beldavel.android.device.DeviceInfo.lastSyncTime = 0;
		cn.beldavel.ihold.api.UserApi.reLogin(new cn.beldavel.android.net.JsonResponseHandler<cn.beldavel.ihold.entity.MoUser>() {
			@Override
			public void handleResult(cn.beldavel.android.net.ApiResult<cn.beldavel.ihold.entity.MoUser> result) {
				got.set(result);
			}
		});
		cn.beldavel.ihold.api.UserApi.setCurrentUser(await(got::get).data, true, true);
		return cn.beldavel.ihold.api.UserApi.currentUser;
	}

	/** What a new process of the app starts without: the user in memory, the session cookies, the last sync time. */
	public static void newProcess() throws Exception {
		java.lang.reflect.Field cookies = cn.beldavel.android.net.http.AsyncHttpClient.class.getDeclaredField("cookies");
		cookies.setAccessible(true);
		((java.net.CookieManager) cookies.get(null)).getCookieStore().removeAll();
		cn.beldavel.ihold.api.UserApi.currentUser = null;
		cn.beldavel.android.device.DeviceInfo.lastSyncTime = 0;
		// RemindManager's poll state
		Object[][] remind = { { "psrmPending", false }, { "gurlPending", false }, { "lastQueryTime", 0L },
				{ "notificationManager", null } };
		for (Object[] field : remind) {
			java.lang.reflect.Field f = cn.beldavel.ihclock.helper.RemindManager.class.getDeclaredField((String) field[0]);
			f.setAccessible(true);
			f.set(null, field[1]);
		}
		java.lang.reflect.Field counts = cn.beldavel.ihclock.helper.RemindManager.class.getDeclaredField("remindCounts");
		counts.setAccessible(true);
		((java.util.Map<?, ?>) counts.get(null)).clear();
	}

	/**
	 * Hands the services the app started so far (the started-service intents, in order) to one running
	 * service, as the phone does while it lives; intents for other services are dropped. Returns how many.
	 */
	public static int deliverStarted(org.robolectric.android.controller.ServiceController<?> service) {
		int n = 0;
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(service.get().getClass().getName())) {
				service.withIntent(i).startCommand(0, ++n);
			}
		}
		return n;
	}


	/** The main screen from the given intent, with the selected tab's screen running as the tab host runs it. */
	public static cn.beldavel.ihclock.activity.MainActivity openMain(Intent intent) {
		cn.beldavel.ihclock.activity.MainActivity main = org.robolectric.Robolectric
				.buildActivity(cn.beldavel.ihclock.activity.MainActivity.class, intent).setup().get();
		android.widget.TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(main.getTabHost().getCurrentTabTag());
		Intent tab = shadowOf(spec).getContentAsIntent();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) org.robolectric.util.ReflectionHelpers
				.loadClass(AppHost.class.getClassLoader(), tab.getComponent().getClassName());
		org.robolectric.Robolectric.buildActivity(cls, tab).setup();
		return main;
	}

}
