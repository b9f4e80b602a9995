package cn.beldavel.ihclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.beldavel.ihclock.activity.MainActivity;
import cn.beldavel.ihclock.activity.RegisterActivity;

/**
 * Starts the app as a phone does (not a test; run it with
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}): the stub server and the phone's
 * providers, then the launcher intent. Each screen the app starts is printed and drawn to
 * target/screenshots/; on a first start the user taps Register, and MainActivity's five tabs are drawn too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	private int count;

	@Test
	public void start() throws Exception {
		AppHost.setUp();
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
		Intent intent = AppHost.launcherIntent();
		while (intent != null) {
			Activity activity = show(intent);
			if (activity instanceof RegisterActivity) {
				// the user's tap, once the new account number stands
				for (int i = 0; i < 300 && (field(activity, "code").equals(0L) || field(activity, "countingDown").equals(true)); i++) {
					AppHost.run(100);
				}
				activity.findViewById(R.id.register_button).performClick();
				AppHost.run(2000);
			}
			if (activity instanceof MainActivity) {
				MainActivity main = (MainActivity) activity;
				for (String tag : new String[] { "menu_tabs_clock_list", "menu_tabs_social_friend_list",
						"menu_tabs_social_message_list", "menu_tabs_setting", "menu_tabs_suggest" }) {
					show(shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent());
				}
				return;
			}
			intent = AppHost.nextStarted(activity);
		}
		throw new IllegalStateException("the last screen opened no other; MainActivity was not reached");
	}

	private static Object field(Activity activity, String name) throws Exception {
		java.lang.reflect.Field f = RegisterActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(activity);
	}

	/** Starts the intent's activity, lets it run and draws its window. */
	private Activity show(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// long enough for the splash and a new account number to be shown in full
		AppHost.run(8000);
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File(new File(getClass().getClassLoader().getResource("robolectric.properties").toURI())
				.getParentFile().getParentFile(), "screenshots");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++count, type.getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + type.getName() + " -> " + file);
		return activity;
	}
}
