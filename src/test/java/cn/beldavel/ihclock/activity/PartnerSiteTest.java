package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.entity.MoUserPassport;

/**
 * Bind a weibo site (site 2) from the settings tab through PartnerLoginActivity and the sites stand-in
 * (MOUP_BPFM), find site friends (MOSF_FFIPS), post the app's text, unbind (MOUP_RPFM).
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerSiteTest {

	private static final String SITES = "http://127.0.0.1:8089/sites/sina_weibo/";

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		UserApi.currentUser = null;
	}

	/** What a browser does on the site's login page: sign in as the named user and follow the redirect; the callback URL. */
	static String siteLogin(String authUrl, String name) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(authUrl.replace("authorize", "login?name=" + name)).openConnection();
		c.getInputStream().close();
		return c.getURL().toString();
	}

	static String sitePost(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SITES + path).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	/** The site login screen the tapped settings view opens; the user signs in and the page hands its callback URL back. */
	static String signInOnSite(SettingClockActivity settings, int viewId, String name, boolean tamper) throws Exception {
		settings.findViewById(viewId).performClick();
		AppHost.await(() -> shadowOf(settings).peekNextStartedActivityForResult());
		ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(PartnerLoginActivity.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(2, request.requestCode);
		PartnerLoginActivity page = Robolectric.buildActivity(PartnerLoginActivity.class, request.intent).setup().get();
		String callback = siteLogin(request.intent.getStringExtra("url"), name);
		if (tamper) {
			callback = callback.replace("access_token=", "access_token=x");
		}
		WebView web = page.webView;
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);
		assertTrue(page.isFinishing());
		shadowOf(settings).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		AppHost.run(2000);
		return callback;
	}

	@Test
	public void bindFindFriendsPostAndUnbindSina() throws Exception {
		// Bob has the app with his weibo account bound.
		MoUser bob = AppHost.login();
		String bobCallback = siteLogin(SITES + "authorize", "bob");
		String bobUid = Uri.parse(bobCallback).getQueryParameter("uid");
		AppHost.api(bob, "MOUP_BPFM", "siteId", "2", "siteUserId", bobUid, "partnerToken",
				Uri.parse(bobCallback).getQueryParameter("access_token"));

		MoUser alice = AppHost.login();
		SettingClockActivity settings = SettingProfileTest.openSettings();
		CheckBox sinaBox = (CheckBox) settings.findViewById(R.id.cbSinaWBBtn);
		assertFalse(sinaBox.isChecked());
		// Find friends on an unbound site: sign in on the site first (alice follows bob there).
		String callback = signInOnSite(settings, R.id.ivFindSinaWB, "alice", false);
		String aliceUid = Uri.parse(callback).getQueryParameter("uid");
		assertTrue(sinaBox.isChecked());
		MoUserPassport passport = UserApi.currentUser.moUserPassportList.get(0);
		assertEquals(aliceUid, passport.siteUserId);
		MoUser row = MoUser.load(MoUser.class, alice.getId());
		assertEquals(1, row.moUserPassportList.size());

		sitePost("friendships/create", "access_token=" + Uri.parse(callback).getQueryParameter("access_token") + "&uid=" + bobUid);
		Intent find = AppHost.nextStarted(settings);
		assertEquals(SocialAddFriendPartnerActivity.class.getName(), find.getComponent().getClassName());
		SocialAddFriendPartnerActivity friends = Robolectric.buildActivity(SocialAddFriendPartnerActivity.class, find).setup().get();
		AppHost.run(2000);
		assertEquals(1, friends.users.size());
		assertEquals(bob.getId(), friends.users.get(0).getId());

		// Share icon of the bound site posts the app's text there.
		settings.findViewById(R.id.ivShareSinaWB).performClick();
		AppHost.run(2000);
		assertTrue(ShadowToast.showedToast("分享成功！"));
		HttpURLConnection timeline = (HttpURLConnection) new URL(SITES + "statuses/user_timeline?uid=" + aliceUid).openConnection();
		assertTrue(new Scanner(timeline.getInputStream(), "UTF-8").useDelimiter("\\A").next()
				.contains(settings.getString(R.string.share_app_content)));

		// Tapping the checked box asks, then unbinds.
		sinaBox.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(2000);
		assertFalse(sinaBox.isChecked());
		assertTrue(UserApi.currentUser.moUserPassportList.isEmpty());
		assertEquals("passport.none", AppHost.api(alice, "MOSF_FFIPS", "siteId", "2").getString("code"));
	}

	@Test
	public void rejectedSiteTokenBindsNothing() throws Exception {
		MoUser me = AppHost.login();
		SettingClockActivity settings = SettingProfileTest.openSettings();
		// Site 3 (its login page returns through a qqweibo callback), with a token the site does not know.
		String callback = signInOnSite(settings, R.id.cbTencentWBBtn, "mallory", true);
		assertTrue(callback.contains("qqweibo"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("invalid token"));
		assertFalse(((CheckBox) settings.findViewById(R.id.cbTencentWBBtn)).isChecked());
		MoUser row = MoUser.load(MoUser.class, me.getId());
		assertTrue(row.moUserPassportList == null || row.moUserPassportList.isEmpty());
		assertEquals("passport.none", AppHost.api(me, "MOSF_FFIPS", "siteId", "3").getString("code"));
	}
}
