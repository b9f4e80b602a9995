/*
 * Exercises changing the avatar from the main screen. A tap on the avatar opens a source dialog,
 * where item 0 starts the camera and item 1 the gallery; the picture then goes to a crop request,
 * and the cropped bitmap is uploaded, cached and drawn. Robolectric only records activities
 * started for a result, so each result is handed back with receiveResult, and the next request is
 * read with getNextStartedActivityForResult. The last steps restart the app offline to check that
 * the saved login keeps the new face.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.helper.ImageLoader;
import cn.beldavel.ihold.api.UserApi;

/** Change the avatar from the status bar: camera or gallery, crop, upload, cached and shown. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// currentUser is a static field, so it is cleared to keep one test's face from carrying
		// over into the next.
		UserApi.currentUser = null;
	}

	/** Taps the avatar and picks the given source; returns the request the app started. */
	private static IntentForResult pickSource(MainActivity main, int item) {
		main.findViewById(R.id.ivUserIcon).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
		return shadowOf(main).getNextStartedActivityForResult();
	}

	@Test
	public void cameraPhotoIsCroppedUploadedCachedAndShown() throws Exception {
		AppHost.login();
		MainActivity main = AppHost.openMain(null);
		IntentForResult camera = pickSource(main, 0);
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// The camera request uses code 10; the crop request that follows uses code 30.
		assertEquals(10, camera.requestCode);
		// A 120x90 thumbnail stands as the camera's "data" extra; the crop intent must carry it on
		// as its own "data".
		Bitmap thumb = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(30, crop.requestCode);
		// The crop intent travels inside the started intent's EXTRA_INTENT, so its action and
		// extras are read from there. outputX 360 matches the 360x360 bitmap returned next.
		Intent cropIntent = crop.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.android.camera.action.CROP", cropIntent.getAction());
		assertEquals(360, cropIntent.getIntExtra("outputX", 0));
		assertNotNull(cropIntent.getParcelableExtra("data"));

		Bitmap cropped = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xFF3366CC);
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		AppHost.run(2000);
		String face = UserApi.currentUser.face;
		// The uploaded face is a URL under the test server's files path, and the small face form
		// is found in ImageLoader's cache.
		assertTrue(face.startsWith("http://127.0.0.1:8089/files/"));
		assertNotNull(ImageLoader.loadCachedBitmap(UserApi.currentUser.getFaceS()));
		// assertSame requires the very bitmap that the crop returned to be drawn, not a decoded
		// copy.
		assertSame(cropped, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.ivUserIcon)).getDrawable()).getBitmap());

		// a new start without network logs in from the saved row, which keeps the new face
		AppHost.newProcess();
		// Network info is removed after the new process starts, so WelcomeActivity has to take its
		// offline login path.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(WelcomeActivity.class, AppHost.launcherIntent()).setup();
		AppHost.run(3000);
		assertEquals(face, UserApi.currentUser.face);
		main = AppHost.openMain(null);
		// The reopened main screen draws the same cropped bitmap instance.
		assertSame(cropped, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.ivUserIcon)).getDrawable()).getBitmap());
	}

	@Test
	public void galleryPictureGoesToCropAndCancelStopsThere() throws Exception {
		AppHost.login();
		MainActivity main = AppHost.openMain(null);
		IntentForResult gallery = pickSource(main, 1);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		// The gallery's content URI is passed on unchanged as the crop intent's data.
		assertEquals(picture, ((Intent) crop.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
		// The crop is cancelled: no data comes back, nothing is uploaded.
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		AppHost.run(500);
		// With the crop cancelled, face stays null and no further request is started.
		assertNull(UserApi.currentUser.face);
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}
}
