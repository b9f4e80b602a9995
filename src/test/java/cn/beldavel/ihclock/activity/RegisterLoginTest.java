/*
 * Covers registration and login as reached from the app's own screens, against the test backend.
 * Registration starts from the login prompt the main screen shows on the message tab. The register
 * button does nothing until the server-assigned number has been fetched and its shuffling digits
 * have settled. Once pressed, the user is saved in preferences and the local database and the main
 * screen opens. Login is reached from the register screen's login button, prefilled with the
 * account bound to the device. A valid login stores a default passport; an empty or unknown
 * account leaves nobody signed in and shows a toast.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.entity.MoUserPassport;
import cn.beldavel.ihold.pref.PrefKey;

/** Register (from the main screen's login prompt) and log in (from the register screen). */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// The static current user is cleared after AppHost.setUp so no signed-in user carries over
		// from an earlier test.
		UserApi.currentUser = null;
	}

	@Test
	public void registerFromLoginPromptSavesUserAndOpensMain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.main_radio_message)).performClick();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(100);
		Intent next = AppHost.nextStarted(main);
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		// No register while the digits still shuffle.
		register.findViewById(R.id.register_button).performClick();
		AppHost.run(500);
		// A null next start shows the early press was ignored.
		assertNull(AppHost.nextStarted(register));
		// The digits shuffle, the number comes (MOUS_GFSN) and is revealed digit by digit.
		for (int i = 0; i < 300 && (register.code == 0 || register.countingDown); i++) {
			AppHost.run(100);
		}
		assertTrue(register.code != 0);
		StringBuilder shown = new StringBuilder();
		for (TextView digit : register.digitViews)
			shown.append(digit.getText());
		// The digit views, concatenated in order, must read exactly the assigned number.
		assertEquals(register.code, Long.parseLong(shown.toString()));
		register.findViewById(R.id.register_button).performClick();
		AppHost.run(2000);
		assertEquals(MainActivity.class.getName(), AppHost.nextStarted(register).getComponent().getClassName());
		MoUser user = UserApi.currentUser;
		assertEquals(register.code, user.sn.longValue());
		// The saved id and token are what identify the user on a later start.
		assertEquals(user.getId().longValue(), SettingStore.getLong(PrefKey.LAST_USER_ID));
		assertEquals(user.token, SettingStore.getString(PrefKey.USER_TOKEN));
		assertNotNull(MoUser.load(MoUser.class, user.getId()));
	}

	@Test
	public void loginWithDeviceAccountSavesPassportAndOpensMain() throws Exception {
		MoUser registered = AppHost.login();
		UserApi.currentUser = null;
		LoginActivity login = openLogin();
		// The account bound to this device is filled in (MOUS_FDSN).
		assertEquals(registered.sn.toString(), login.accountInput.getText().toString());
		login.accountInput.setText("me@q");
		AppHost.run(200);
		assertTrue(login.historyAccounts.contains("me@qq.com"));
		login.accountInput.setText(registered.sn.toString());
		login.findViewById(R.id.loginButton).performClick();
		AppHost.run(2000);
		assertEquals(MainActivity.class.getName(), AppHost.nextStarted(login).getComponent().getClassName());
		assertEquals(registered.getId(), UserApi.currentUser.getId());
		MoUserPassport passport = MoUserPassport.querySingle(MoUserPassport.class, "userName=?",
				new String[] { registered.sn.toString() });
		assertTrue(passport.isDefault);
		// The passport row is found by user name, which is the sn. It must be the default passport
		// with site id 1.
		assertEquals(1L, passport.siteId.longValue());
	}

	@Test
	public void loginRefusesEmptyAndUnknownAccounts() throws Exception {
		LoginActivity login = openLogin();
		login.accountInput.setText("");
		login.findViewById(R.id.loginButton).performClick();
		// The empty account is refused without any server call, so its toast is read immediately,
		// without AppHost.run.
		assertEquals(login.getString(R.string.empty_account_tip), ShadowToast.getTextOfLatestToast());
		login.accountInput.setText("999999999");
		login.passwordInput.setText("x");
		login.findViewById(R.id.loginButton).performClick();
		AppHost.run(2000);
		assertNull(AppHost.nextStarted(login));
		assertNull(UserApi.currentUser);
		// The server's "no such user" message reaches the user as the toast, and neither a screen
		// start nor a current user results.
		assertEquals("no such user", ShadowToast.getTextOfLatestToast());
	}

	/** The login screen as the register screen's login button opens it, after its device account fetch. */
	private static LoginActivity openLogin() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.login_button).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppHost.nextStarted(register)).setup().get();
		AppHost.run(1000);
		// The user taps the account field (Robolectric keeps the focused view in its shadow).
		shadowOf(login).setCurrentFocus(login.accountInput);
		return login;
	}
}
