/*
 * Drives the screens reached from the options menu and from the agreement link in Robolectric
 * against the test backend. One test builds the clock list the way the main screen's tab starts
 * it, then fires the share, update-check and About items. Another checks About's version text and
 * market link, then follows the feedback link into a chat and confirms the posted text reached the
 * server. The last taps the register screen's agreement link and follows the resulting view intent
 * to the agreement page. Each test checks outcomes through the intents the screens start, toasts
 * and server queries.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.UserApi;

/** The options menu (share, update check, About), the About screen and the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// UserApi.currentUser is static, so it would survive from an earlier test in the same JVM;
		// clearing it after AppHost.setUp starts each test with nobody signed in.
		UserApi.currentUser = null;
	}

	@Test
	public void menuSharesToWeiboChecksVersionAndOpensAbout() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The clock list is built from the content intent that the main screen's tab host holds
		// for the "menu_tabs_clock_list" tab, so it starts with exactly the extras the tab would
		// give it.
		ClockListActivity screen = Robolectric.buildActivity(ClockListActivity.class,
				shadowOf(shadowOf(main.getTabHost()).getSpecByTag("menu_tabs_clock_list")).getContentAsIntent()).setup().get();
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		// Three items are expected, and the share item must come first.
		assertEquals(3, menu.size());
		assertEquals(ProfileMenuItem.SHARE.id, menu.getItem(0).getItemId());

		// Registering a fake package named com.sina.weibo makes the share dialog offer it. Picking
		// the dialog's item 0 must then yield an ACTION_SEND aimed at that package, carrying the
		// app's share text and a stream attachment.
		PackageInfo weibo = new PackageInfo();
		weibo.packageName = "com.sina.weibo";
		shadowOf(screen.getPackageManager()).installPackage(weibo);
		screen.onMenuItemSelected(0, menu.findItem(ProfileMenuItem.SHARE.id));
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		Intent share = AppHost.nextStarted(screen);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.sina.weibo", share.getPackage());
		assertEquals(screen.getString(R.string.share_app_content), share.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

		// The update check reports through a toast, which is read only after AppHost.run(2000) and
		// must contain the installed version name.
		screen.onMenuItemSelected(0, menu.findItem(ProfileMenuItem.UPDATING.id));
		AppHost.run(2000);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(SettingStore.getVersionName(QnApplication.instance)));

		screen.onMenuItemSelected(0, menu.findItem(ProfileMenuItem.ABOUT.id));
		assertEquals(AboutActivity.class.getName(), AppHost.nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void aboutShowsVersionMarketLinkAndFeedbackChat() throws Exception {
		// The returned user is kept so the server can be queried as that user once the feedback
		// has been posted.
		cn.beldavel.ihold.entity.MoUser me = AppHost.login();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		String version = SettingStore.getVersionName(QnApplication.instance);
		assertTrue(((TextView) about.findViewById(R.id.versionText)).getText().toString().contains(version));
		about.findViewById(R.id.marketLink).performClick();
		Intent market = AppHost.nextStarted(about);
		assertEquals(Uri.parse("market://details?id=cn.beldavel.ihclock"), market.getData());
		about.findViewById(R.id.feedbackLink).performClick();
		Intent feedback = AppHost.nextStarted(about);
		assertEquals(SocialChatDetailActivity.class.getName(), feedback.getComponent().getClassName());
		// Feedback opens a chat with targetUserId 1 and isFeedback set. The 0 and false defaults
		// make a missing extra fail these asserts.
		assertEquals(1L, feedback.getLongExtra("targetUserId", 0L));
		assertTrue(feedback.getBooleanExtra("isFeedback", false));
		SocialChatDetailActivity chat = Robolectric.buildActivity(SocialChatDetailActivity.class, feedback).setup().get();
		AppHost.run(2000);
		chat.inputEdit.setText("feedback text");
		chat.findViewById(R.id.post_button).performClick();
		AppHost.run(2000);
		// The post counts only if the server side holds it: listing chat content (MOCT_LUC) as the
		// same user must contain the typed text.
		assertTrue(AppHost.api(me, "MOCT_LUC").toString().contains("feedback text"));
	}

	@Test
	public void agreementLinkOpensAgreementPage() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView link = (TextView) register.findViewById(R.id.agreement);
		Spanned text = (Spanned) link.getText();
		// The link is a span inside the text, so the first ClickableSpan across the whole text is
		// found and its onClick called with the TextView.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
		Intent view = AppHost.nextStarted(register);
		assertEquals(Uri.parse("ihclock://agreement/"), view.getData());
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
		assertEquals(AgreementActivity.class.getName(), target.activityInfo.name);
		AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, view).setup().get();
		assertTrue(((TextView) agreement.findViewById(R.id.agreementText)).getText().length() > 0);
		agreement.findViewById(R.id.confirmButton).performClick();
		// Confirm closes the agreement page.
		assertTrue(agreement.isFinishing());
	}
}
