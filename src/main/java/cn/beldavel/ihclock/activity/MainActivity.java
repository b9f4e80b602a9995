/*
 * Runs the app's main tabbed screen: five tab contents are registered in a TabHost, and a
 * RadioGroup of bottom buttons picks which one is shown, while the clock tab also toggles a popup
 * menu of add choices. onCheckedChanged and onClick share restoringTab, userSwitching,
 * listDismissed and currentTabId, so that checks made in code are ignored, the click that follows
 * a user tab switch does not also open the menu, and refused switches fall back to the previous
 * tab. onResume refreshes the user header, calendar and location, and handles remind extras.
 * onActivityResult chains a picked image into a crop request and then an avatar upload.
 */
package cn.beldavel.ihclock.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.contract.Marker;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.entity.QnLocation;
import cn.beldavel.android.util.DeviceInfo;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.IHClockApplication;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.helper.AppUpdateHelper;
import cn.beldavel.ihclock.helper.ImageLoader;
import cn.beldavel.ihclock.helper.RemindManager;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihclock.location.LocationListener;
import cn.beldavel.ihclock.location.LocationService;
import cn.beldavel.ihclock.view.ActionMenuPopup;
import cn.beldavel.ihclock.view.AutoFlightModePopup;
import cn.beldavel.ihclock.view.BadgeRadioButton;
import cn.beldavel.ihclock.view.CalendarPanel;
import cn.beldavel.ihclock.view.ClockTypePopup;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoAppVersion;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.pref.PrefKey;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, Marker, LocationListener {

	/**
	 * Read by onResume, which shows the update dialog for it and then sets it back to null, so a
	 * version is offered on one resume only.
	 */
	public static MoAppVersion pendingAppVersion = null;
	/**
	 * Item ids shown by the popup that clockButton opens under the SMS menu title.
	 */
	public static final int[] firstMenuIds = new int[] { R.id.btnAddSmsHoliday, R.id.btnAddSmsBirthday, R.id.btnAddSmsDaily, R.id.btnAddSmsHolidayNext1, R.id.btnAddSmsHolidayNext2,
			R.id.btnAddSmsHolidayNext3, R.id.btnAddSmsHolidayNext4, R.id.btnAddSmsHolidayNext5, R.id.btnAddSmsHolidayNext6 };

	/**
	 * Item ids for the clock menu, used by clockTab, socialButton and showContactPicker.
	 */
	public static final int[] secondMenuIds = new int[] { R.id.btnAddClockGetUp, R.id.btnAddClockQuick, R.id.btnAddClockOnce, R.id.btnAddClockSleep, R.id.btnAddClockDaily,
			R.id.btnAddClockCount, R.id.btnAddClockAnniv, R.id.btnAddClockBirthday, R.id.btnAddClockMore };

	/**
	 * Item ids for the card menu that suggestButton opens.
	 */
	public static final int[] thirdMenuIds = new int[] { R.id.btnAddCardHoliday, R.id.btnAddCardBirthday, R.id.btnAddCardDaily, R.id.btnAddCardHolidayNext1, R.id.btnAddCardHolidayNext2,
			R.id.btnAddCardHolidayNext3, R.id.btnAddCardHolidayNext4, R.id.btnAddCardHolidayNext5, R.id.btnAddCardHolidayNext6 };

	/**
	 * Registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
	 */
	private BroadcastReceiver connectivityReceiver = new NetworkStatusReceiver(this);

	/**
	 * Last status shown in the header: 0 when there is no user, otherwise the current user's
	 * status as set in onResume.
	 */
	Byte onlineStatus;
	ImageView avatarView;
	private TextView nameView;
	private TextView statusText;

	private ClockTypePopup itemDialog;

	private ActionMenuPopup popMenu;

	public RelativeLayout tabHintLayout;
	public Button clockButton;
	public Button socialButton;
	public Button suggestButton;

	private TabHost tabHost;
	private Intent clockListIntent;
	private Intent messageListIntent;
	private Intent friendListIntent;
	private Intent settingIntent;
	private Intent suggestIntent;

	private TextView moreView;
	private RadioGroup tabGroup;
	private BadgeRadioButton messageTab;
	private BadgeRadioButton socialTab;
	private CalendarPanel calendarPanel;

	private RadioButton clockTab;
	private RelativeLayout anchorLayout;
	private RelativeLayout bottomLayout;

	/**
	 * Time of the last Back press that showed the toast; 0 means none yet, so the first press
	 * never leaves the screen.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Set when the user changes tabs; the next clockTab click only clears it instead of toggling
	 * the menu.
	 */
	private boolean userSwitching = false;

	/**
	 * Set before a tab is checked from code, so the next onCheckedChanged call only clears it and
	 * does not treat the change as a user switch.
	 */
	private boolean restoringTab = false;
	/**
	 * Radio id of the tab now shown; onCheckedChanged checks it again when a switch is refused.
	 */
	private int currentTabId = 0;
	/**
	 * True while the clock menu is closed; clicks on the clock tab toggle the menu based on it.
	 */
	private Boolean listDismissed = true;

	private ProgressDialog progressDialog;
	/**
	 * Makes a second showProgress return false while a dialog is up instead of opening another;
	 * hideProgress clears it.
	 */
	private boolean progressShowing;

	/**
	 * The tag set here is what selectTab and onCheckedChanged switch content by.
	 */
	private TabHost.TabSpec createTabSpec(String tag, Intent intent) {
		return tabHost.newTabSpec(tag).setIndicator(getString(R.string.main_tabs_setting), getResources().getDrawable(R.drawable.ic_menu_setting)).setContent(intent);
	}

	/**
	 * Acts only on intents that carry a remindType extra. For type 6 it opens the chat for
	 * remindRelateUserId when that is present and non-zero, and otherwise shows the message tab.
	 * Any other type only has its remind cleared.
	 */
	private void handleRemindIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		if (!intent.hasExtra("remindType")) {
			return;
		}
		Byte remindType = intent.getByteExtra("remindType", (byte) 1);
		Long relateObjectId = intent.getLongExtra("remindRelateObjectId", 0L);
		if (remindType.equals((byte) 6)) {
			long relateUserId = 0L;
			if (intent.hasExtra("remindRelateUserId")) {
				relateUserId = intent.getLongExtra("remindRelateUserId", 0L);
			}
			if (relateUserId != 0) {
				ClockLauncher.openChatDetail(this, Long.valueOf(relateUserId));
			} else {
				this.selectTab("menu_tabs_social_message_list", R.id.main_radio_message);
			}
		}
		// onResume passes getIntent() here on every resume, so removing the extra keeps the same
		// remind from being handled again.
		intent.removeExtra("remindType");
		RemindManager.clearRemind(remindType, relateObjectId);
	}

	/**
	 * Rebuilds the picked contacts from three comma-separated extras matched by position, so ids
	 * "5,9", names "x,y" and numbers "1,2" give two contacts. It then starts the addClock flow
	 * with a byte scheme, the isCard flow with schemeType, or else the holiday flow with
	 * schemeType.
	 */
	private void handleContactIntent(Intent data) {
		String contactIds = data.getStringExtra("contactIds");
		String contactName = data.getStringExtra("contactNames");
		String contactNumbers = data.getStringExtra("contactNumbers");
		List<Contact> pickedContacts = new ArrayList<Contact>();
		if (StringUtil.isNotBlank(contactIds)) {
			// Names and numbers are split with limit -1, so empty trailing fields are kept and
			// positions stay aligned. Ids are split without it.
			String[] ids = contactIds.split("[,]"), names = contactName.split("[,]", -1), numbers = contactNumbers.split("[,]", -1);
			for (int i = 0; i < ids.length; ++i) {
				Contact c = new Contact();
				c.contactId = ids[i];
				c.displayName = names[i];
				c.phoneNumber = numbers[i];
				pickedContacts.add(c);
			}
		}
		// When there are no ids the list stays empty, but a flow is still started.
		if (data.getBooleanExtra("addClock", false)) {
			byte scheme = data.getByteExtra("scheme", Byte.valueOf("0"));
			ClockLauncher.startAddClockForContacts(this, scheme, pickedContacts);
		} else {
			if (data.getBooleanExtra("isCard", false)) {
				ClockLauncher.startAddReminderClockForContacts(this, data.getStringExtra("schemeType"), pickedContacts);
			} else {
				ClockLauncher.startAddHolidayClockForContacts(this, data.getStringExtra("schemeType"), pickedContacts);
			}
		}
	}

	public static void noop() {
	}

	/**
	 * Each badge shows RemindManager's count for that tab's radio id.
	 */
	public final void refreshBadges() {
		messageTab.setBadgeNumber(RemindManager.countRemind(R.id.main_radio_message));
		socialTab.setBadgeNumber(RemindManager.countRemind(R.id.main_radio_friend));
	}

	/**
	 * Statuses 1, 2 and 3 are passed on unchanged; any other value is shown as 0.
	 */
	public final void updateOnlineStatus(Byte status) {
		if (status.equals((byte) 1)) {
			UserViewHelper.setOnlineStatusText(Byte.valueOf((byte) 1), statusText);
		} else if (status.equals((byte) 3)) {
			UserViewHelper.setOnlineStatusText(Byte.valueOf((byte) 3), statusText);
		} else if (status.equals((byte) 2)) {
			UserViewHelper.setOnlineStatusText(Byte.valueOf((byte) 2), statusText);
		} else {
			UserViewHelper.setOnlineStatusText(Byte.valueOf((byte) 0), statusText);
		}
	}

	/**
	 * Switches content by tag. When tabId is non-zero it also checks that button, setting
	 * restoringTab first so that the resulting onCheckedChanged does not switch again. A button
	 * that is already checked fires no callback, so the flag and currentTabId are left alone.
	 */
	public final void selectTab(String tag, int tabId) {
		tabHost.setCurrentTabByTag(tag);
		if (tabId != 0) {
			RadioButton tab = (RadioButton) findViewById(tabId);
			if (!tab.isChecked()) {
				restoringTab = true;
				tab.setChecked(true);
				currentTabId = tabId;
			}
		}
	}

	/**
	 * The popup is created on first use, reused afterwards and anchored over anchorLayout.
	 */
	public final void showItemDialog(String title, int[] items) {
		if (itemDialog == null) {
			itemDialog = new ClockTypePopup(this);
		}
		itemDialog.show(title, items, anchorLayout);
	}

	/**
	 * Shares the popup with showItemDialog. Source is this for the clock tab and
	 * showContactPicker, and null for the three hint buttons.
	 */
	public final void showItemDialogWithContacts(String title, int[] items, List<Contact> contacts, Object source) {
		if (itemDialog == null) {
			itemDialog = new ClockTypePopup(this);
			itemDialog.setOnDismissListener(new PopupDismissListener(this));
		}
		itemDialog.showForContacts(title, items, anchorLayout, contacts, source);
	}

	/**
	 * Returns false and shows nothing if a dialog is already up; otherwise returns true after
	 * opening one.
	 */
	public final boolean showProgress(int loadingTextId) {
		if (progressShowing) {
			return false;
		}
		progressShowing = true;
		progressDialog = UiUtil.showProgressDialog(this, loadingTextId);
		return true;
	}

	/**
	 * The flag is cleared even if no dialog was ever created, so the next showProgress can open
	 * one.
	 */
	public final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressShowing = false;
	}

	/**
	 * Does nothing unless the popup is showing; otherwise it marks the menu closed and puts back
	 * the clock tab's normal background.
	 */
	public final void dismissItemDialog() {
		if (itemDialog != null && itemDialog.isShowing()) {
			listDismissed = true;
			itemDialog.dismiss();
			clockTab.setBackgroundResource(R.drawable.btn_menu_clock2_src);
		}
	}

	/**
	 * Opens the clock menu the way a clock tab click does when the menu is closed, and clears
	 * userSwitching so a pending switch does not swallow the next click.
	 */
	public final void showContactPicker() {
		userSwitching = false;
		listDismissed = false;
		showItemDialogWithContacts(getResources().getString(R.string.pop_menu_title_clock), secondMenuIds, null, this);
		clockTab.setBackgroundResource(R.drawable.btn_menu_clock3_src);
	}

	// 监听返回键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A Back press within 2000 ms of the previous one sends the user to the home screen
		// instead of finishing the activity. An earlier press only records the time and shows a
		// toast, so presses at 0 and 1500 ms go home, but presses at 0 and 2500 ms show the toast
		// twice. Back key-down is always consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (lastBackPressTime != 0 && System.currentTimeMillis() - lastBackPressTime <= 2000) {
					startActivity(new Intent().setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
				} else {
					lastBackPressTime = System.currentTimeMillis();
					UiUtil.showToastRes(R.string.system_hide_confirm);
				}
				return true;
			} else {
				return super.dispatchKeyEvent(event);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final void onUpdate() {
		calendarPanel.refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data return before the superclass call.
		if (data == null) {
			return;
		}
		// Request 10 brings an image. A content Uri is passed to the crop action; without one, the
		// thumbnail Bitmap from the data extra is passed with an image type. The crop asks for a
		// square 360x360 result returned inline, which comes back as request 30.
		if (requestCode == 10) {
			Intent crop = new Intent("com.android.camera.action.CROP");
			if (data.getData() == null) {
				Bitmap bitmap_thumb = (Bitmap) data.getParcelableExtra("data");
				crop.putExtra("data", bitmap_thumb);
				crop.setType("image/*");
			} else {
				crop.setData(data.getData());
			}
			crop.putExtra("crop", "true");
			crop.putExtra("aspectX", 1);
			crop.putExtra("aspectY", 1);
			crop.putExtra("outputX", 360);
			crop.putExtra("outputY", 360);
			crop.putExtra("noFaceDetection", false);
			crop.putExtra("return-data", true);
			startActivityForResult(Intent.createChooser(crop, "裁剪"), 30);
		} else if (requestCode == 30) {
			Bundle extras = data.getExtras();
			final Bitmap photo = (Bitmap) extras.getParcelable("data");
			BitmapDrawable drawable = new BitmapDrawable(getResources(), photo);
			if (avatarView != null) {
				showProgress(R.string.system_waiting);
				UserApi.uploadFace(photo, new AvatarUploadCallback(this, drawable, photo));
			}
		} else if (requestCode == 12 && resultCode == RESULT_OK) {
			handleContactIntent(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A check made from code only clears restoringTab. A user change sets userSwitching, hides
		// the status bar for the suggest tab, then either switches by the button's tag or rolls
		// back. The message tab needs a login, and tags that contain _making show an error.
		// Rolling back sets restoringTab so that checking currentTabId again is not handled as a
		// user action.
		if (restoringTab) {
			restoringTab = false;
		} else {
			userSwitching = true;
			View rb = findViewById(checkedId);
			String tag = (String) rb.getTag();
			if (tag.equals("menu_tabs_suggest")) {
				bottomLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
			}
			if (tag.equals("menu_tabs_social_message_list") && !ClockLauncher.checkLoginAndPrompt(this, true)) {
				restoringTab = true;
				userSwitching = false;
				((RadioButton) findViewById(currentTabId)).setChecked(true);
			} else if (tag.indexOf("_making") == -1) {
				tabHost.setCurrentTabByTag(tag);
				currentTabId = rb.getId();
				// The clock tab gets its checked background; moving to any other tab resets that
				// background and hides the add buttons.
				if (rb == clockTab) {
					clockTab.setBackgroundResource(R.drawable.btn_menu_clock_checked2_selected);
				} else {
					clockTab.setBackgroundResource(R.drawable.btn_menu_clock1_src);
					tabHintLayout.setVisibility(View.GONE);
				}
			} else {
				restoringTab = true;
				userSwitching = false;
				UiUtil.showToastRes(R.string.error_making);
				((RadioButton) findViewById(currentTabId)).setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Moves the dropdown left by 190dp minus moreView's width; if dpToPx(190) is 380 and the
		// view is 100px wide, the x offset is -280.
		if (view == moreView) {
			AutoFlightModePopup pop = new AutoFlightModePopup(this);
			int width = UiUtil.dpToPx(190.0F) - moreView.getWidth();
			pop.showAsDropDown(moreView, -width, 0);
		} else if (view == clockButton) {
			clockButton.setVisibility(View.INVISIBLE);
			showItemDialogWithContacts(getResources().getString(R.string.pop_menu_title_sms), firstMenuIds, null, null);
		} else if (view == socialButton) {
			socialButton.setVisibility(View.INVISIBLE);
			showItemDialogWithContacts(getResources().getString(R.string.pop_menu_title_clock), secondMenuIds, null, null);
		} else if (view == suggestButton) {
			suggestButton.setVisibility(View.INVISIBLE);
			showItemDialogWithContacts(getResources().getString(R.string.pop_menu_title_card), thirdMenuIds, null, null);
		} else if (view == clockTab) {
			if (userSwitching) {
				userSwitching = false;
				return;
			} else if (!listDismissed) {
				dismissItemDialog();
			} else {
				listDismissed = false;
				showItemDialogWithContacts(getResources().getString(R.string.pop_menu_title_clock), secondMenuIds, null, this);
				clockTab.setBackgroundResource(R.drawable.btn_menu_clock3_src);
			}
		} else if (view == avatarView) {
			// The avatar menu needs a login; the prompt is left to checkLoginAndPrompt. Its three
			// labels are also passed to the listener.
			boolean logined = ClockLauncher.checkLoginAndPrompt(this, true);
			if (logined) {
				String[] avatarSource = new String[] { getResources().getString(R.string.common_menu_photo),
						getResources().getString(R.string.common_menu_image), getResources().getString(R.string.common_menu_show_image) };
				AlertDialog dlg = new AlertDialog.Builder(this).setTitle("头像").setItems(avatarSource, new AvatarSourceListener(this, avatarSource)).show();
				dlg.setCanceledOnTouchOutside(true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);
		// Publishes this instance through a static field on IHClockActivity.
		IHClockActivity.mainActivity = this;
		// With no current user, the last user id is loaded from settings; if that load returns
		// null the screen stays logged out.
		if (UserApi.currentUser == null) {
			MoUser user = UserApi.loadUser(Long.valueOf(SettingStore.getLong(PrefKey.LAST_USER_ID)), (Byte) null);
			if (user != null) {
				UserApi.setCurrentUser(user, false, false);
			}
		}

		clockListIntent = new Intent(this, ClockListActivity.class);
		messageListIntent = new Intent(this, SocialMessageListActivity.class);
		friendListIntent = new Intent(this, SocialFriendListActivity.class);
		settingIntent = new Intent(this, SettingClockActivity.class);
		suggestIntent = new Intent(this, ClockSuggestListActivity.class);

		tabGroup = (RadioGroup) findViewById(R.id.rgMainTabs);
		messageTab = (BadgeRadioButton) findViewById(R.id.main_radio_message);
		socialTab = (BadgeRadioButton) findViewById(R.id.main_radio_friend);
		calendarPanel = (CalendarPanel) findViewById(R.id.calendarPanel);
		avatarView = (ImageView) findViewById(R.id.ivUserIcon);
		nameView = (TextView) findViewById(R.id.tvNickName);
		statusText = (TextView) findViewById(R.id.tvUserOnline);
		moreView = (TextView) findViewById(R.id.ibSwitch);
		tabHintLayout = (RelativeLayout) findViewById(R.id.llAddClockButtons);
		clockButton = (Button) findViewById(R.id.btnSms);
		socialButton = (Button) findViewById(R.id.btnClock);
		suggestButton = (Button) findViewById(R.id.btnCard);
		clockTab = (RadioButton) findViewById(R.id.main_radio_clock);
		anchorLayout = (RelativeLayout) findViewById(R.id.rlTabContent);
		bottomLayout = (RelativeLayout) findViewById(R.id.rlUserStatusBar);

		tabGroup.setOnCheckedChangeListener(this);
		moreView.setOnClickListener(this);
		clockButton.setOnClickListener(this);
		socialButton.setOnClickListener(this);
		suggestButton.setOnClickListener(this);
		clockTab.setOnClickListener(this);
		avatarView.setOnClickListener(this);

		// These tags must match the RadioButton tags read in onCheckedChanged and the tags passed
		// to selectTab, or switching finds no tab.
		tabHost = getTabHost();
		tabHintLayout.setVisibility(View.GONE);
		TabHost tabHost = this.tabHost;
		tabHost.addTab(this.createTabSpec("menu_tabs_clock_list", this.clockListIntent));
		tabHost.addTab(this.createTabSpec("menu_tabs_social_friend_list", this.friendListIntent));
		tabHost.addTab(this.createTabSpec("menu_tabs_social_message_list", this.messageListIntent));
		tabHost.addTab(this.createTabSpec("menu_tabs_setting", this.settingIntent));
		tabHost.addTab(this.createTabSpec("menu_tabs_suggest", this.suggestIntent));
		tabHost.setCurrentTabByTag("menu_tabs_clock_list");
		// Child 2 of the group becomes the first checked tab. Checking it goes through
		// onCheckedChanged's user path, which shows that button's tab content and may hide the
		// status bar.
		RadioButton defaultRb = (RadioButton) tabGroup.getChildAt(2);
		if (defaultRb == clockTab) {
			clockTab.setBackgroundResource(R.drawable.btn_menu_clock_checked2_selected);
		}
		defaultRb.setChecked(true);
		currentTabId = defaultRb.getId();
		// No tap came with this switch, so the first tap on the selected clock tab opens the menu.
		userSwitching = false;

		IntentFilter filter = new IntentFilter();
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);

		// 船票等级为0且当前时间早于截止时间时，延迟执行
		if (SettingStore.getInt(SettingKey.SHIP_TICKET_LEVEL) == 0 && System.currentTimeMillis() < 1356105600000L) {
			// Runs ShipTicketLauncher once, 160000 ms (160 seconds) after creation.
			new Handler().postDelayed(new ShipTicketLauncher(this), 160000);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(connectivityReceiver);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Remind extras in an intent delivered to the running activity are handled at once;
		// onResume handles those of getIntent().
		handleRemindIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocationService.removeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handleRemindIntent(getIntent());
		// The location listener is registered only while resumed; onPause removes it.
		LocationService.addListener(this);

		// Without a user the header shows defaults and status 0. Otherwise the status follows
		// connectivity (1 when connected, 0 when not) and is written back to the current user.
		if (UserApi.currentUser == null) {
			avatarView.setImageDrawable(getResources().getDrawable(R.drawable.pic_face_small));
			nameView.setText(getResources().getString(R.string.user_status_default_nickname));
			UserViewHelper.setOnlineStatusText(Byte.valueOf((byte) 0), statusText);
			onlineStatus = (byte) 0;
			((ImageView) findViewById(R.id.ivUserIcon)).setImageDrawable(getResources().getDrawable(R.drawable.pic_face_small));
		} else {
			nameView.setText(UserApi.currentUser.nickName);
			// With no small face URL, the avatar falls back by gender: "M" gets the male icon, and
			// anything else, including null, gets the female one.
			if (UserApi.currentUser.getFaceS() == null) {
				if (UserApi.currentUser.gender != null && UserApi.currentUser.gender.equals("M")) {
					avatarView.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_male));
				} else {
					avatarView.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_female));
				}
			} else {
				ImageLoader.loadImage(UserApi.currentUser.getFaceS(), avatarView, false, false, Byte.valueOf((byte) 1), false);
			}
			final boolean isOnline = DeviceInfo.isNetworkConnected(this);
			if (isOnline) {
				UserApi.currentUser.onlineStatus = (byte) 1;
			} else {
				UserApi.currentUser.onlineStatus = (byte) 0;
			}
			onlineStatus = UserApi.currentUser.onlineStatus;
			updateOnlineStatus(onlineStatus);
		}
		calendarPanel.refresh();
		QnLocation location = IHClockApplication.instance.getLocation();
		// Location is refreshed when there is none, no weather time, or weather older than
		// 21600000 ms, which is six hours; weather fetched seven hours ago triggers startLocation.
		if (location == null || location.weatherTime == null || System.currentTimeMillis() - location.weatherTime.getTime() > 21600000L) {
			LocationService.startLocation();
		}
		if (pendingAppVersion != null) {
			AppUpdateHelper.showUpdateDialog(this, pendingAppVersion);
			pendingAppVersion = null;
		}
	}

	/**
	 * The action menu is created on first use and reused, shown against the given view.
	 */
	public final void showPopMenuSBar(View actionSource) {
		if (popMenu == null) {
			popMenu = new ActionMenuPopup(this);
		}
		popMenu.show(actionSource);
	}
}
