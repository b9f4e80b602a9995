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

	/** Starts the stub server once and registers the phone's providers for this test. */
	public static StubServer setUp() throws Exception {
		if (server == null) {
			server = StubServer.start(8089);
		}
		Robolectric.setupContentProvider(SmsProviderStub.class, "sms");
		Robolectric.setupContentProvider(ContactsProviderStub.class, "com.android.contacts");
		Robolectric.setupContentProvider(MmsSmsProviderStub.class, "mms-sms");
		return server;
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
}
