/*
 * Base activity for the app's screens. On each resume it records itself as the current instance
 * and restores the last user from settings when none is set, leaving or finishing instead if a
 * subclass requires a user. It then refreshes the tab host's badges, starts the clock service at
 * most once a minute across all activities, and stamps the application's last-update time. It also
 * builds the options menu from menuEntries, defaulting to the shared menuItems, and dispatches
 * selections by id. Subclasses adjust checkUser, finishIfNoUser and menuEntries before onResume or
 * onCreateOptionsMenu run.
 */
package cn.beldavel.ihclock.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.beldavel.android.activity.BaseActivity;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.util.DeviceInfo;
import cn.beldavel.ihclock.IHClockApplication;
import cn.beldavel.ihclock.helper.AppUpdateHelper;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper2.ShareHelper;
import cn.beldavel.ihclock.view.ImagePreviewDialog;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.pref.PrefKey;

public class IHClockActivity extends BaseActivity {

	public static MainActivity mainActivity;
	/**
	 * The field is static, so the one-minute throttle is shared by every activity; 0 means the
	 * service has never been started.
	 */
	private static long lastCheckTime = 0;
	private boolean optionsMenuEnabled = true;
	public static ProfileMenuItem[] menuItems = new ProfileMenuItem[]{
		ProfileMenuItem.SHARE,
		ProfileMenuItem.UPDATING,
		ProfileMenuItem.ABOUT
	};	
	
	/**
	 * LoginActivity clears this in its onCreate.
	 */
	protected boolean checkUser = true;
	protected boolean finishIfNoUser = false;
	protected ProfileMenuItem[] menuEntries = null;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// This is set before the user check, so the inherited instance points at this activity
		// even if it then leaves.
		instance = this;
		
		if (checkUser && UserApi.currentUser == null) {
			long userId = SettingStore.getLong(PrefKey.LAST_USER_ID);
			MoUser user = UserApi.loadUser(userId, null);
			if (user != null) {
				UserApi.setCurrentUser(user, false, false);
			} else if (finishIfNoUser) {
				// As a tab child, the parent opens WelcomeActivity; otherwise this activity
				// finishes. Both paths return early and skip the badge refresh and the service
				// start.
				if (getParent() != null) {
					Intent intent = new Intent();
					intent.setClass(this, WelcomeActivity.class);
					getParent().startActivity(intent);
					return;
				} else {
					this.finish();
					return;
				}
			}
		}
		
		refreshMainActivity();


		
        // The service starts only when a user is set. For example, with the last start at time t,
        // a resume at t+30s skips it and a resume at t+61s starts the service with byte 8.
        if ((lastCheckTime == 0 || System.currentTimeMillis() - lastCheckTime > 60000L) &&
        			UserApi.currentUser != null) {
        	lastCheckTime = System.currentTimeMillis();
        	ClockHelper.startClockService(this, (byte) 8, false);
        }
		
        // 记录最后更新时间
        IHClockApplication.instance2.lastUpdateTime = System.currentTimeMillis();
    }
	
	public static void showMessageDialog(Context context, String text) {
		
		// Uses the third element of the array returned by DeviceInfo.
		float density = DeviceInfo.getDisplayDensity(context)[2];
		ImagePreviewDialog messageDailog = new ImagePreviewDialog(context,text,density);
		messageDailog.setCanceledOnTouchOutside(true);
		messageDailog.show();
	}
	
	/**
	 * An empty hook that subclasses such as DialogMissClockListActivity override.
	 */
	public void onDataChanged(Long clockId, Long scheduleId, byte reason, byte objType, int added, int removed, int size) {
		
	}
	
	public void hideKeyboard(View view){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),0);
	}

	public void showKeyboard(View view){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}
	
	// 作为Tab子页面时刷新主页面
	public final void refreshMainActivity() {
		// Runs only when this activity has a parent (tab hosting) and mainActivity has been set.
		if (getParent() != null && mainActivity != null)
			mainActivity.refreshBadges();
	}
	
	public final void disableOptionsMenu() {
		optionsMenuEnabled = false;
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!optionsMenuEnabled)
			return false;
		// The shared static array is assigned by reference, not copied.
		if (menuEntries == null)
			menuEntries = menuItems;
        for (int i = 0; i< menuEntries.length; i++) {
        	ProfileMenuItem menuItem = menuEntries[i];
        	// Uses badge as the group id, and order i+1 so items keep the array's order starting
        	// at 1.
        	MenuItem item = menu.add(menuItem.badge,menuItem.id,i + 1, menuItem.titleRes);
        	item.setIcon(menuItem.iconRes);
        }
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int itemId = item.getItemId();
		// The default menu contains only SHARE, UPDATING and ABOUT. SETTING, ACCOUNT and FEEDBACK
		// match only when a subclass puts them in menuEntries.
		if (itemId == ProfileMenuItem.SETTING.id) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			shareIntent.putExtra(Intent.EXTRA_TEXT,"分享测试");
			startActivity(Intent.createChooser(shareIntent,"分享"));
		} else if (itemId == ProfileMenuItem.ACCOUNT.id) {
			startActivity(new Intent().setClass(this, RegisterActivity.class));
		} else if (itemId == ProfileMenuItem.FEEDBACK.id) {
			startActivity(new Intent().setClass(this, ClockShipTicket.class));
		} else if (itemId == ProfileMenuItem.SHARE.id) {
			ShareHelper.showShareDialog(this, (byte) 4);
		} else if (itemId == ProfileMenuItem.UPDATING.id) {
			AppUpdateHelper.checkAppVersion(false,true);
		} else if (itemId == ProfileMenuItem.ABOUT.id) {
			startActivity(new Intent().setClass(this, AboutActivity.class));
		}
		// Returns the superclass result whether or not an id matched.
		return super.onMenuItemSelected(featureId, item);
	}
}
