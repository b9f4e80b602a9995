/*
 * Checks that profile fields edited on the settings tab reach both the server (MOUI_UMP) and the
 * locally saved user row. Each text field is edited through DialogFastBindActivity, which the
 * settings screen starts for a result. A shared helper types into it, confirms, and passes the
 * result back only if the dialog finished. Gender goes through an item dialog and the birthday
 * through three wheel views. Another test shows that a short mobile number keeps the dialog open.
 * The helpers here are also used by other test classes to open the settings tab and drive the
 * input dialog.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;
import kankan.wheel.widget.WheelView;

/** The settings tab's profile fields go to the server (MOUI_UMP) and into the saved user row. */
@RunWith(RobolectricTestRunner.class)
public class SettingProfileTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// The static current user is cleared after AppHost.setUp, so tests start signed out unless
		// they log in.
		UserApi.currentUser = null;
	}

	/** The settings tab's screen, started from the main screen's tab intent. */
	static SettingClockActivity openSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The settings screen is started with the content intent of the main screen's
		// "menu_tabs_setting" tab, as the tab host would start it.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("menu_tabs_setting")).getContentAsIntent();
		return Robolectric.buildActivity(SettingClockActivity.class, tab).setup().get();
	}

	/** Opens the input dialog the tapped view (0: already started) starts, types the text and confirms; returns the dialog. */
	static DialogFastBindActivity typeInDialog(Activity caller, int viewId, String text) {
		// Passing 0 skips the tap, for callers that already started the dialog; the pending
		// for-result start is used either way.
		if (viewId != 0) {
			caller.findViewById(viewId).performClick();
		}
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		DialogFastBindActivity dialog = Robolectric.buildActivity(DialogFastBindActivity.class, request.intent).setup().get();
		((EditText) dialog.findViewById(R.id.input)).setText(text);
		dialog.findViewById(R.id.confirmButton).performClick();
		// A refused input leaves the dialog open, so no result is delivered and the caller keeps
		// its old value; the dialog is returned so callers can check this.
		if (dialog.isFinishing()) {
			shadowOf(caller).receiveResult(request.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		}
		return dialog;
	}

	@Test
	public void profileFieldsAreSavedOnServerAndInUserRow() throws Exception {
		MoUser me = AppHost.login();
		SettingClockActivity settings = openSettings();
		typeInDialog(settings, R.id.llNickName, "Tom");
		AppHost.run(1500);
		typeInDialog(settings, R.id.tvMobile, "13800138000");
		AppHost.run(1500);
		typeInDialog(settings, R.id.llPassword, "secret");
		AppHost.run(1500);
		settings.findViewById(R.id.llGender).performClick();
		// Item 1 of the gender dialog is expected to store "F".
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		AppHost.run(1500);
		settings.findViewById(R.id.llBirthday).performClick();
		((WheelView) settings.birthdayDialog.findViewById(R.id.wvYY)).a(40);
		((WheelView) settings.birthdayDialog.findViewById(R.id.wvMM)).a(4);
		((WheelView) settings.birthdayDialog.findViewById(R.id.wvDD)).a(19);
		settings.birthdayDialog.findViewById(R.id.date_wheel_dialog_confirm_button).performClick();
		AppHost.run(1500);

		// The expected birthday is thirty years before the current year, on May 20. Date.getYear
		// counts from 1900, hence the added 1900.
		String birthday = (new java.util.Date().getYear() + 1900 - 30) + "-05-20";
		MoUser row = MoUser.load(MoUser.class, me.getId());
		assertEquals("Tom", row.nickName);
		assertEquals("13800138000", row.phoneNum);
		assertEquals("F", row.gender);
		assertEquals(birthday, DateUtil.formatDate("yyyy-MM-dd", row.birthday));
		// The screen shows the new values as well as storing them.
		assertEquals("13800138000", ((TextView) settings.findViewById(R.id.tvMobile)).getText().toString());
		assertEquals(birthday, ((TextView) settings.findViewById(R.id.tvBirthday)).getText().toString());
		org.json.JSONObject server = AppHost.api(me, "MOUS_GUI", "userId", me.getId().toString()).getJSONObject("data");
		assertEquals("Tom", server.getString("nickName"));
		assertEquals("F", server.getString("gender"));
		assertEquals("13800138000", server.getString("phoneNum"));
		// The new password signs the account in.
		assertEquals("", AppHost.api(me, "MOUS_LOGINFM", "userName", me.sn.toString(), "password", "secret").getString("code"));
	}

	@Test
	public void shortMobileNumberIsRefusedInDialog() throws Exception {
		AppHost.login();
		SettingClockActivity settings = openSettings();
		DialogFastBindActivity dialog = typeInDialog(settings, R.id.tvMobile, "1380013");
		// A seven-digit number is refused: the dialog stays open, shows the toast, and the user's
		// phone number stays null.
		assertFalse(dialog.isFinishing());
		assertEquals("禁止输入非法手机号", ShadowToast.getTextOfLatestToast());
		assertNull(UserApi.currentUser.phoneNum);
	}
}
