/*
 * Runs the account and clock settings screen. onCreate binds the views, tags the flight-mode and
 * backup views with their SettingKey, and routes their clicks to onClick. onResume calls
 * refreshUi, which redraws the screen from SettingStore and UserApi.currentUser. A click either
 * changes a setting directly, opens a dialog, or starts another activity whose answer returns
 * through onActivityResult, usually ending in bindAccount and an asynchronous UserApi update. Sina
 * (site 2) and Tencent (site 3) go through ThirdPartySites and PassportApi with callback classes,
 * which reach back into the activity through the static helpers.
 */
package cn.beldavel.ihclock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihclock.service.CardApi;
import cn.beldavel.ihclock.view.DateWheelDialog;
import cn.beldavel.ihclock.view.TimePickerDialog;
import cn.beldavel.ihold.api.ActionTrackApi;
import cn.beldavel.ihold.api.PassportApi;
import cn.beldavel.ihold.api.ThirdPartySites;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.api.UserContactApi;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.entity.MoUserPassport;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SettingClockActivity extends IHClockActivity implements
		View.OnClickListener {
	private TextView snText;
	private TextView nameText;
	private TextView genderText;
	private TextView birthdayText;
	private TextView descText;
	TextView contactsText;
	private Button addFriendButton;
	TextView myCardText;
	private TextView friendCountText;
	private TextView clockCountText;
	private Button autoFlightButton;
	private TextView flightBeginText;
	private TextView flightEndText;
	private RelativeLayout flightBeginRow;
	private RelativeLayout flightEndRow;
	private RelativeLayout autoFlightRow;
	private LinearLayout nameRow;
	private LinearLayout genderRow;
	private LinearLayout birthdayRow;
	private LinearLayout signatureRow;
	private RelativeLayout logoutRow;
	private LinearLayout loggedInLayout;
	private TextView loginText;
	private RelativeLayout sinaRow;
	private RelativeLayout tencentRow;
	RelativeLayout contactsRow;
	TextView contactsCountText;
	private RelativeLayout autoBackupRow;
	private Button autoBackupButton;
	private RelativeLayout backupNowRow;
	private TextView lastBackupTimeText;
	TextView mobileText;
	CheckBox sinaCheckBox;
	CheckBox tencentCheckBox;
	ImageView sinaStatusIcon;
	ImageView tencentStatusIcon;
	ImageView sinaUnbindIcon;
	ImageView tencentUnbindIcon;
	/**
	 * The flight-mode text that the open time picker edits. onClick sets it before showing the
	 * picker, and its SettingKey tag names the stored value.
	 */
	TextView selectedTimeView;
	TimePickerDialog timePickerDialog;
	DateWheelDialog birthdayDialog;
	/**
	 * Set by toggleSiteBinding and toggleSiteUnbinding just before requestSiteBinding, when an
	 * icon is tapped for a site whose box is unchecked.
	 */
	boolean bindPending = false;
	boolean unbindPending = false;

	/**
	 * Both listeners are built once with this activity and handed to every picker dialog this
	 * screen opens.
	 */
	View.OnClickListener timePickerListener = new TimePickerConfirmListener(this);
	View.OnClickListener birthdayListener = new BirthdayPickerListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 4 comes back from the nickname and signature dialogs. The result's code and text
		// name the user field and its new value.
		if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			this.bindAccount(extras.getString("code"), extras.getString("text"), false);
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// Only this branch checks for a null Intent. A missing siteId extra defaults to 1.
			if (data != null) {
				String url = data.getStringExtra("url");
				long siteId = data.getLongExtra("siteId", 1L);
				ThirdPartySites.fetchSiteData(Long.valueOf(siteId), url,
						new SettingDataCallback(this, siteId));
			}
		} else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			// The text extra is the contacts payload. The progress dialog is shown before the
			// upload, and PhoneUpdateCallback receives the contacts string.
			String contacts = data.getExtras().getString("text");
			this.showProgress(R.string.system_waiting);
			UserContactApi.uploadContacts(contacts, new PhoneUpdateCallback(this, contacts));
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// Request 1 is started by bindMobile. It is the only result bound with openAfterBind
			// true.
			Bundle extras = data.getExtras();
			this.bindAccount(extras.getString("code"), extras.getString("text"), true);
		} else if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
			// Request 14 comes from the mobile number text.
			Bundle extras = data.getExtras();
			this.bindAccount(extras.getString("code"), extras.getString("text"), false);
		}

	}

	@Override
	public void onClick(View view) {
		// The two flight-mode texts and their rows all open the time picker in the final else
		// branch. Every other view is matched by identity below.
		if (view != this.flightBeginText && view != this.flightEndText
				&& view != this.flightBeginRow && view != this.flightEndRow) {
			Intent intent;
			if (view == this.nameRow) {
				intent = new Intent(this, DialogFastBindActivity.class);
				intent.putExtra("type", 6);
				intent.putExtra("text", this.nameText.getText().toString());
				this.startActivityForResult(intent, 4);
			} else if (view == this.genderRow) {
				String[] genders = new String[]{
						this.getResources().getString(R.string.common_male_1),
						this.getResources().getString(R.string.common_female_1) };
				// Index 1 is chosen whenever the shown gender is not exactly the male string,
				// including an empty text.
				int checkedIndex = 0;
				if (!this.genderText.getText().toString()
						.equals(this.getResources().getString(R.string.common_male_1))) {
					checkedIndex = 1;
				}

				(new AlertDialog.Builder(this))
						.setTitle("选择")
						.setSingleChoiceItems(genders, checkedIndex,
								new GenderChoiceListener(this, genders)).show()
						.setCanceledOnTouchOutside(true);
			} else if (view == this.birthdayRow) {
				// A new dialog is built on each click, seeded with the current user's birthday.
				// The shared birthdayListener handles confirmation.
				this.birthdayDialog = new DateWheelDialog(this,
						this.birthdayListener, UserApi.currentUser.birthday);
				this.birthdayDialog.show();
			} else if (view == this.logoutRow) {
				// This row checks the contacts through UserContactApi, and ContactListCallback
				// decides what follows.
				UserContactApi.checkContacts(new ContactListCallback(this));
			} else if (view == this.loginText) {
				// true lets checkLoginAndPrompt prompt. Only when it reports a login is the screen
				// redrawn and the user section shown.
				if (ClockLauncher.checkLoginAndPrompt(this, true)) {
					this.refreshUi();
					this.loginText.setTextColor(Color.parseColor("#FFFFFF"));
					this.loggedInLayout.setVisibility(View.VISIBLE);
				}
			} else if (view == this.friendCountText) {
				this.mainActivity.selectTab("menu_tabs_social_friend_list", R.id.main_radio_friend);
				// Resets the friend list's shared scroll position to 0 after switching tabs.
				SocialFriendListActivity.scrollPosition = 0;
			} else if (view == this.clockCountText) {
				this.mainActivity.selectTab("menu_tabs_clock_list", R.id.main_radio_clock);
				this.mainActivity.refreshBadges();
			} else if (view == this.sinaCheckBox || view == this.tencentCheckBox
					|| view == this.sinaRow || view == this.tencentRow) {
				// siteId starts at 0, but the enclosing condition guarantees that one of the two
				// site branches replaces it with 2 or 3.
				Long siteId = Long.valueOf(0L);
				boolean checked = false;
				// A row click uses the checkbox state as it is. A checkbox click inverts the
				// current state, writes it back, and uses the inverted value.
				if (view != this.sinaCheckBox && view != this.sinaRow) {
					if (view == this.tencentCheckBox || view == this.tencentRow) {
						siteId = Long.valueOf(3L);
						boolean tencentChecked;
						if (view == this.tencentRow) {
							tencentChecked = this.tencentCheckBox.isChecked();
						} else {
							tencentChecked = !this.tencentCheckBox.isChecked();
							this.tencentCheckBox.setChecked(tencentChecked);
						}

						checked = tencentChecked;
					}
				} else {
					siteId = Long.valueOf(2L);
					boolean sinaChecked;
					if (view == this.sinaRow) {
						sinaChecked = this.sinaCheckBox.isChecked();
					} else {
						sinaChecked = !this.sinaCheckBox.isChecked();
						this.sinaCheckBox.setChecked(sinaChecked);
					}

					checked = sinaChecked;
				}

				// false starts the site login flow. true asks for confirmation first: for example,
				// Sina gives siteId 2 and the Sina title, and ConfirmRemoveListener acts on siteId
				// only after OK.
				if (!checked) {
					this.requestSiteBinding(siteId.longValue());
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(siteId.longValue() == 2L ? "新浪微博"
							: "腾讯微博");
					builder.setMessage(R.string.setting_clock_title_35);
					builder.setPositiveButton(R.string.btn_ok,
							new ConfirmRemoveListener(this, siteId));
					builder.setNegativeButton(R.string.btn_cancel,
							new CancelDialogListener(this)).show();
				}
			} else if (view == this.myCardText) {
				this.startActivity(new Intent(this, ClockMyCardActivity.class));
			} else if (view == this.signatureRow) {
				intent = new Intent(this, DialogFastBindActivity.class);
				intent.putExtra("type", 11);
				// The signature dialog opens with empty text and reports back under request 4,
				// like the nickname dialog.
				intent.putExtra("text", "");
				this.startActivityForResult(intent, 4);
			} else if (view == this.addFriendButton) {
				intent = new Intent(this, SocialAddFriendPartnerActivity.class);
				intent.putExtra("type", 1);
				this.startActivity(intent);
			} else if (view == this.autoBackupRow) {
				// autoBackupButton carries the AUTO_BACKUP tag, so the row click flips that stored
				// switch.
				toggleSwitch(this.autoBackupButton);
			} else if (view == this.backupNowRow) {
				this.showProgress(R.string.system_waiting);
				// Progress is shown first, and DataBackupCallback receives the outcome of
				// ClockHelper.backupClocks.
				ClockHelper.backupClocks(new DataBackupCallback(this));
			} else if (view == this.sinaStatusIcon) {
				// For the status icons, a bound site opens its partner list and an unbound site
				// starts binding; see toggleSiteBinding.
				this.toggleSiteBinding(2L);
			} else if (view == this.tencentStatusIcon) {
				this.toggleSiteBinding(3L);
			} else if (view == this.sinaUnbindIcon) {
				this.toggleSiteUnbinding(2L);
			} else if (view == this.tencentUnbindIcon) {
				this.toggleSiteUnbinding(3L);
			} else if (view == this.autoFlightRow) {
				toggleSwitch(this.autoFlightButton);
			} else if (view == this.mobileText) {
				intent = new Intent(this, DialogFastBindActivity.class);
				intent.putExtra("type", 14);
				// The stored number, possibly null, goes along as the mobile extra. The answer
				// comes back under request 14.
				intent.putExtra("mobile",
						UserApi.currentUser.phoneNum);
				this.startActivityForResult(intent, 14);
			} else {
				// Any other registered view lands here and is treated as a switch Button.
				// refreshSwitchState registers both switch buttons on this listener, so their
				// clicks arrive here. A new listener view without a SettingKey tag would fail
				// the cast in toggleSwitch.
				toggleSwitch(view);
			}
		} else {
			// Defaults to the begin text. Only the end text or the end row switches it to the end
			// text.
			this.selectedTimeView = this.flightBeginText;
			if (view == this.flightEndText || view == this.flightEndRow) {
				this.selectedTimeView = this.flightEndText;
			}

			// The picker opens at the stored millisecond value for the tagged key.
			// selectedTimeView records which view the confirmation applies to.
			this.timePickerDialog = new TimePickerDialog(this, null,
					Long.valueOf(SettingStore
							.getLong((cn.beldavel.android.device.SettingKey) this.selectedTimeView.getTag())),
					this.timePickerListener);
			this.timePickerDialog.show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting_clock);
		this.snText = (TextView) this.findViewById(R.id.tvIholdId);
		this.nameText = (TextView) this.findViewById(R.id.tvNickName);
		this.genderText = (TextView) this.findViewById(R.id.tvGender);
		this.birthdayText = (TextView) this.findViewById(R.id.tvBirthday);
		this.descText = (TextView) this.findViewById(R.id.tvPassword);
		this.contactsText = (TextView) this.findViewById(R.id.tvphoneNum);
		this.addFriendButton = (Button) this.findViewById(R.id.btnSearch);
		this.myCardText = (TextView) this.findViewById(R.id.tvMyCardNum);
		this.friendCountText = (TextView) this.findViewById(R.id.tvFriendCount);
		this.clockCountText = (TextView) this.findViewById(R.id.tvRemindNum);
		this.autoFlightButton = (Button) this.findViewById(R.id.btnAutoFlightMode);
		this.flightBeginText = (TextView) this.findViewById(R.id.tvBeginTime);
		this.flightEndText = (TextView) this.findViewById(R.id.tvEndTime);
		this.flightBeginRow = (RelativeLayout) this.findViewById(R.id.rlBeginTime);
		this.flightEndRow = (RelativeLayout) this.findViewById(R.id.rlEndTime);
		this.nameRow = (LinearLayout) this.findViewById(R.id.llNickName);
		this.genderRow = (LinearLayout) this.findViewById(R.id.llGender);
		this.birthdayRow = (LinearLayout) this.findViewById(R.id.llBirthday);
		this.signatureRow = (LinearLayout) this.findViewById(R.id.llPassword);
		this.logoutRow = (RelativeLayout) this.findViewById(R.id.rlPhoneNum);
		this.loggedInLayout = (LinearLayout) this.findViewById(R.id.llUserInfo);
		this.loginText = (TextView) this.findViewById(R.id.tvUserInfoTitle);
		this.sinaCheckBox = (CheckBox) this.findViewById(R.id.cbSinaWBBtn);
		this.tencentCheckBox = (CheckBox) this.findViewById(R.id.cbTencentWBBtn);
		this.sinaRow = (RelativeLayout) this.findViewById(R.id.rlSinaWB);
		this.tencentRow = (RelativeLayout) this.findViewById(R.id.rlTencentWB);
		this.contactsRow = (RelativeLayout) this.findViewById(R.id.rlSearch);
		this.contactsCountText = (TextView) this.findViewById(R.id.tvMessageNumHint);
		this.autoBackupRow = (RelativeLayout) this.findViewById(R.id.rlAutoBackup);
		this.autoBackupButton = (Button) this.findViewById(R.id.btnAutoBackup);
		this.backupNowRow = (RelativeLayout) this.findViewById(R.id.rlBackup);
		this.lastBackupTimeText = (TextView) this.findViewById(R.id.tvBackupTime);
		this.sinaStatusIcon = (ImageView) this.findViewById(R.id.ivFindSinaWB);
		this.tencentStatusIcon = (ImageView) this.findViewById(R.id.ivFindTencentWB);
		this.sinaUnbindIcon = (ImageView) this.findViewById(R.id.ivShareSinaWB);
		this.tencentUnbindIcon = (ImageView) this.findViewById(R.id.ivShareTencentWB);
		this.autoFlightRow = (RelativeLayout) this.findViewById(R.id.rlAutoFlightMode);
		this.mobileText = (TextView) this.findViewById(R.id.tvMobile);
		// The tags must be set before the first refreshUi. showTime, refreshSwitchState,
		// toggleSwitch and the time picker all read the key from the tag and cast it to the device
		// SettingKey type.
		this.flightBeginText
				.setTag(SettingKey.AUTO_FLIGHT_MODE_BEGIN);
		this.flightEndText.setTag(SettingKey.AUTO_FLIGHT_MODE_END);
		this.autoFlightButton.setTag(SettingKey.AUTO_FLIGHT_MODE);
		this.autoBackupButton.setTag(SettingKey.AUTO_BACKUP);
		// The two switch buttons are not registered here; refreshSwitchState registers them on
		// each refresh.
		this.flightBeginText.setOnClickListener(this);
		this.flightEndText.setOnClickListener(this);
		this.flightBeginRow.setOnClickListener(this);
		this.flightEndRow.setOnClickListener(this);
		this.nameRow.setOnClickListener(this);
		this.genderRow.setOnClickListener(this);
		this.birthdayRow.setOnClickListener(this);
		this.signatureRow.setOnClickListener(this);
		this.logoutRow.setOnClickListener(this);
		this.loginText.setOnClickListener(this);
		this.friendCountText.setOnClickListener(this);
		this.clockCountText.setOnClickListener(this);
		this.sinaCheckBox.setOnClickListener(this);
		this.tencentCheckBox.setOnClickListener(this);
		this.myCardText.setOnClickListener(this);
		this.addFriendButton.setOnClickListener(this);
		this.sinaRow.setOnClickListener(this);
		this.tencentRow.setOnClickListener(this);
		this.autoBackupRow.setOnClickListener(this);
		this.backupNowRow.setOnClickListener(this);
		this.sinaStatusIcon.setOnClickListener(this);
		this.tencentStatusIcon.setOnClickListener(this);
		this.sinaUnbindIcon.setOnClickListener(this);
		this.tencentUnbindIcon.setOnClickListener(this);
		this.autoFlightRow.setOnClickListener(this);
		this.mobileText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on every return, so values changed elsewhere or by callbacks show up.
		this.refreshUi();
	}

	private void openAddFriendPartner(int type, Long siteId) {
		Intent intent = new Intent(this, SocialAddFriendPartnerActivity.class);
		intent.putExtra("type", type);
		// The siteId extra is left out when siteId is null.
		if (siteId != null) {
			intent.putExtra("siteId", siteId);
		}

		this.startActivity(intent);
	}

	private void requestSiteBinding(long siteId) {
		// PartnerLoginCallback carries the site id through to the login result.
		ThirdPartySites.fetchSiteUser(Long.valueOf(siteId),
				new PartnerLoginCallback(this, siteId));
	}

	/**
	 * The view must be a Button whose tag is a SettingKey. Each call flips the stored boolean,
	 * swaps the background to match and, for auto flight mode only, records the new state as 1 or
	 * 0.
	 */
	private static void toggleSwitch(View view) {
		Button button = (Button) view;
		cn.beldavel.android.device.SettingKey key = (cn.beldavel.android.device.SettingKey) button.getTag();
		Boolean enabled = Boolean.valueOf(SettingStore.getBoolean(key));
		// XOR with true negates the value: a stored false becomes true, and a true becomes false.
		enabled = Boolean.valueOf(enabled.booleanValue() ^ true);
		SettingStore.saveBoolean(key, enabled.booleanValue());
		Integer resid = enabled.booleanValue() ? Integer.valueOf(R.drawable.btn_on)
				: Integer.valueOf(R.drawable.btn_off);
		button.setBackgroundResource(resid);
		// Matching is by code string, so only a change to AUTO_FLIGHT_MODE is tracked. AUTO_BACKUP
		// changes are only saved and redrawn.
		String code = ((cn.beldavel.android.device.SettingKey) button.getTag()).getCode();
		if (code.equals(SettingKey.AUTO_FLIGHT_MODE.getCode())) {
			Byte trackValue;
			if (enabled.booleanValue()) {
				trackValue = Byte.valueOf((byte) 1);
			} else {
				trackValue = Byte.valueOf((byte) 0);
			}

			// Logs the action under AF_SAFM with the new state as its value.
			ActionTrackApi.saveTrack("AF_SAFM", Integer.valueOf(1), trackValue,
					(Long) null, (String) null, (Integer) null);
		}

	}

	/**
	 * Shows the stored boolean for the button's SettingKey tag without changing it.
	 */
	private void refreshSwitchState(Button button) {
		Boolean value = Boolean.valueOf(SettingStore.getBoolean(((cn.beldavel.android.device.SettingKey) button.getTag())));
		int resId;
		if (value.booleanValue()) {
			resId = Integer.valueOf(R.drawable.btn_on);
		} else {
			resId = Integer.valueOf(R.drawable.btn_off);
		}

		button.setBackgroundResource(resId);
		// Registered again on every refresh. Clicks on these buttons fall through to the final
		// branch of onClick.
		button.setOnClickListener(this);
	}

	// Helpers used by the listener classes of this screen.
	static void refreshTimeText(TextView view) {
		showTime(view);
	}

	static void startAddFriendPartner(SettingClockActivity activity, int type, Long siteId) {
		activity.openAddFriendPartner(type, siteId);
	}

	static void saveSetting(SettingClockActivity activity, cn.beldavel.android.device.SettingKey key, String value) {
		// The value is stored as a string. For the two flight-mode time keys,
		// ClockHelper.startClockService is then called with (byte) 6 and false; other keys are
		// only saved.
		SettingStore.saveString(key, value);
		if (key.getCode().equals(SettingKey.AUTO_FLIGHT_MODE_BEGIN.getCode())
				|| key.getCode().equals(SettingKey.AUTO_FLIGHT_MODE_END.getCode())) {
			ClockHelper.startClockService(activity, (byte) 6, false);
		}
	}

	static void unbindSitePassport(SettingClockActivity activity, MoUserPassport passport) {
		activity.unbindPassport(passport);
	}

	static void loadSitePassport(SettingClockActivity activity, Long siteId) {
		// Sets the site's passport as the default, and UnbindPassportCallback receives the result
		// with the site id.
		PassportApi.setDefaultPassport(siteId, new UnbindPassportCallback(activity, siteId));
	}

	static void saveSitePassport(SettingClockActivity activity, Long siteId, String token,
			String secret, String account, Long expires) {
		// PassportApi takes account before token and secret, unlike this method's parameter order.
		PassportApi.bindPassport(siteId, account, token, secret, expires,
				new BindPassportCallback(activity, siteId));
	}

	static void bindAccountSilently(SettingClockActivity activity, String code, String text) {
		// Always binds with openAfterBind false.
		activity.bindAccount(code, text, false);
	}

	private void unbindPassport(MoUserPassport passport) {
		// Posts the app's share text with the given passport, and ShareSuccessCallback handles the
		// reply.
		ThirdPartySites.postWithPassport(passport, this.getResources().getString(R.string.share_app_content),
				new ShareSuccessCallback(this));
	}

	private void toggleSiteBinding(Long siteId) {
		// A checked box means the site is bound, so the partner list opens for that site.
		// Otherwise bindPending is set and login starts.
		if (2L == siteId.longValue()) {
			if (this.sinaCheckBox.isChecked()) {
				this.openAddFriendPartner(2, Long.valueOf(2L));
			} else {
				this.bindPending = true;
				this.requestSiteBinding(siteId.longValue());
			}
		} else if (3L == siteId.longValue()) {
			if (this.tencentCheckBox.isChecked()) {
				this.openAddFriendPartner(3, Long.valueOf(3L));
			} else {
				this.bindPending = true;
				this.requestSiteBinding(siteId.longValue());
			}
		}

	}

	final void bindAccount(String code, String text, boolean openAfterBind) {
		// A null code or text makes the call a no-op with no progress dialog. Otherwise progress
		// is shown, and UpdateUserFieldCallback gets the field, the value and openAfterBind.
		if (code != null && text != null) {
			this.showProgress(R.string.system_waiting);
			UserApi.updateUserProperty(code, text, new UpdateUserFieldCallback(this, code, text, openAfterBind));
		}

	}

	// Shows the stored time of day as HH:mm.
	private static void showTime(TextView view) {
		// Only the time-of-day part of the stored milliseconds counts. For example, 117000000 ms
		// leaves 30600000 after % 86400000, which gives 8 hours and 30 minutes, shown as 08:30.
		long millis = SettingStore.getLong((cn.beldavel.android.device.SettingKey) view.getTag());
		long hours = millis % 86400000L / 3600000L;
		long minutes = millis % 3600000L / 60000L;
		String hourText;
		// Values below 10 get a leading zero, so 8 becomes 08.
		if (hours < 10L) {
			hourText = "0" + Long.valueOf(hours).toString();
		} else {
			hourText = Long.valueOf(hours).toString();
		}

		String minuteText;
		if (minutes < 10L) {
			minuteText = "0" + Long.valueOf(minutes).toString();
		} else {
			minuteText = Long.valueOf(minutes).toString();
		}

		// minuteText is always set above, so the text always has the HH:mm form.
		view.setText(minuteText == null ? hourText : hourText + ":" + minuteText);
	}

	private void toggleSiteUnbinding(Long siteId) {
		if (2L == siteId.longValue()) {
			// For a bound site, the share text is posted with the passport that refreshUi stored
			// in the icon's tag. For an unbound site, unbindPending is set and login starts first.
			if (this.sinaCheckBox.isChecked()) {
				this.unbindPassport((MoUserPassport) this.sinaUnbindIcon.getTag());
			} else {
				this.unbindPending = true;
				this.requestSiteBinding(siteId.longValue());
			}
		} else if (3L == siteId.longValue()) {
			if (this.tencentCheckBox.isChecked()) {
				this.unbindPassport((MoUserPassport) this.tencentUnbindIcon.getTag());
			} else {
				this.unbindPending = true;
				this.requestSiteBinding(siteId.longValue());
			}
		}

	}

	static int getShipTicketBonus() {
		// Any nonzero ship ticket level adds exactly 1 to the card count shown.
		return SettingStore.getInt(SettingKey.SHIP_TICKET_LEVEL) != 0 ? 1 : 0;
	}

	static void clearContacts(SettingClockActivity activity) {
		activity.showProgress(R.string.system_waiting);
		// Uploads null as the contacts after showing progress, and LoadContactsCallback handles
		// the reply.
		UserContactApi.uploadContacts(null, new LoadContactsCallback(activity));
	}

	final void refreshUi() {
		// Local settings are drawn first, so they appear even when no user is logged in.
		showTime(this.flightBeginText);
		showTime(this.flightEndText);
		this.refreshSwitchState(this.autoFlightButton);
		this.refreshSwitchState(this.autoBackupButton);
		Long lastBackupTime = SettingStore.getLong(SettingKey.LAST_BACKUP_TIME);
		// A stored 0 means no backup has been recorded, and it is shown as dashes.
		if (lastBackupTime.longValue() != 0L) {
			this.lastBackupTimeText.setText(UiUtil.getFormattedString(
					R.string.setting_backup_title_1,
					new Object[] {DateUtil.formatDate("yyyy-MM-dd HH:mm",
							new Date(lastBackupTime.longValue())) }));
		} else {
			this.lastBackupTimeText.setText(UiUtil.getFormattedString(
					R.string.setting_backup_title_1, new Object[] {"------" }));
		}

		// The section is shown first, then hidden if checkLoginAndPrompt, called without
		// prompting, reports no login.
		this.loginText.setTextColor(Color.parseColor("#FFFFFF"));
		this.loggedInLayout.setVisibility(View.VISIBLE);
		if (!ClockLauncher.checkLoginAndPrompt(this, false)) {
			this.loginText.setTextColor(Color.parseColor("#999999"));
			this.loggedInLayout.setVisibility(View.GONE);
		} else {
			// -1 marks an unknown card count, which is fetched through CardApi. Otherwise the
			// cached count plus the ship ticket bonus is shown: 5 cards and a nonzero level show
			// 6.
			if (SettingStore.getInt(SettingKey.MY_CARD_AMOUNT) == -1) {
				CardApi.getChatContents(new CardCountCallback(this));
			} else {
				this.myCardText.setText(String.valueOf(SettingStore
						.getInt(SettingKey.MY_CARD_AMOUNT)
						+ getShipTicketBonus()));
			}

			MoUser user = UserApi.currentUser;
			// Groups the number with spaces: 123456789 becomes 123 456789, then 123 456 789. sn
			// must have at least 6 characters, or the second insert throws.
			StringBuffer snBuffer = (new StringBuffer(user.sn.toString()))
					.insert(3, " ").insert(7, " ");
			this.snText.setText(snBuffer.toString());
			UserViewHelper.setUserNameColor(user, this.nameText);
			// With no stored phone number, a number read from the device is bound without opening
			// anything. The no-phone hint appears only when the device has none either.
			if (UserApi.currentUser.phoneNum == null || UserApi.currentUser.phoneNum.equals("")) {
				String phoneNumber = UserViewHelper.getPhoneNumber();
				if (phoneNumber != null && !phoneNumber.equals("")) {
					this.mobileText.setTextColor(Color.BLACK);
					this.bindAccount("mobile", phoneNumber, false);
				} else {
					this.mobileText.setTextColor(Color.parseColor("#0099FF"));
					this.mobileText.setText(R.string.setting_clock_no_phone);
				}
			} else {
				this.mobileText.setTextColor(Color.BLACK);
				this.mobileText.setText(UserApi.currentUser.phoneNum);
			}

			// Only the exact code M counts as male. A blank or any other value is shown as female,
			// and the name takes the same color.
			if (StringUtil.isNotBlank(user.gender) && user.gender.equals("M")) {
				this.genderText.setTextColor(this.getResources().getColor(
						R.color.user_sex_male));
				this.nameText.setTextColor(this.getResources().getColor(
						R.color.user_sex_male));
				this.genderText.setText(R.string.common_male_1);
			} else {
				this.genderText.setTextColor(this.getResources().getColor(
						R.color.user_sex_female));
				this.nameText.setTextColor(this.getResources().getColor(
						R.color.user_sex_female));
				this.genderText.setText(R.string.common_female_1);
			}

			this.birthdayText
					.setText(user.birthday != null ? DateUtil.formatDate(
							"yyyy-MM-dd", user.birthday) : "1970-1-1");
			this.descText.setText(R.string.setting_clock_default_password);
			// Without a phone number, the contacts row is hidden and the text becomes a blue
			// prompt. With one, the matched contact count is shown, and a stored -1 appears as 0.
			if (UserApi.currentUser.phoneNum == null || UserApi.currentUser.phoneNum.equals("")) {
				this.contactsText.setText(R.string.social_add_friend_title_2);
				this.contactsText.setTextColor(Color.parseColor("#0099FF"));
				this.contactsRow.setVisibility(View.GONE);
			} else {
				this.contactsText
						.setText(UiUtil.getFormattedString(R.string.setting_clock_title_36,
								new Object[] {
										SettingStore.getInt(SettingKey.CONTACT_IN_IHOLD_AMOUNT) == -1 ? "0"
												: String.valueOf(SettingStore
														.getInt(SettingKey.CONTACT_IN_IHOLD_AMOUNT)) }));
				this.contactsText.setTextColor(Color.parseColor("#000000"));
				this.contactsRow.setVisibility(View.VISIBLE);
				this.contactsCountText
						.setText(SettingStore
								.getInt(SettingKey.CONTACT_IN_IHOLD_AMOUNT) == -1 ? "0"
								: String.valueOf(SettingStore
										.getInt(SettingKey.CONTACT_IN_IHOLD_AMOUNT)));
			}

			this.friendCountText.setText(user.friendCount.toString());
			// Counts local MaClock rows whose status is 1, 2 or 3.
			this.clockCountText.setText(String.valueOf(MaClock.query(
					MaClock.class, "status = ? or status = ? or status = ?",
					new String[] {Byte.toString((byte) 1),
							Byte.toString((byte) 2), Byte.toString((byte) 3) })
					.size()));
			List passportList = UserApi.currentUser.moUserPassportList;
			// Each Sina (2) or Tencent (3) passport checks its box, swaps the icons and stores
			// itself on the share icon for toggleSiteUnbinding. The loop never unchecks a box, so
			// a site without a passport keeps whatever state the view already had.
			if (passportList != null && passportList.size() != 0) {
				Iterator passportIterator = passportList.iterator();

				while (passportIterator.hasNext()) {
					MoUserPassport passport = (MoUserPassport) passportIterator.next();
					if (passport.siteId.equals(2L)) {
						this.sinaCheckBox.setChecked(true);
						this.sinaCheckBox.setText(R.string.setting_clock_title_32);
						this.sinaStatusIcon.setImageResource(R.drawable.btn_share_sina);
						this.sinaUnbindIcon.setImageResource(R.drawable.btn_share_sina);
						this.sinaUnbindIcon.setTag(passport);
					} else if (passport.siteId.equals(3L)) {
						this.tencentCheckBox.setChecked(true);
						this.tencentCheckBox.setText(R.string.setting_clock_title_32);
						this.tencentStatusIcon.setImageResource(R.drawable.btn_share_tencent);
						this.tencentUnbindIcon.setImageResource(R.drawable.btn_share_tencent);
						this.tencentUnbindIcon.setTag(passport);
					}
				}

			}
		}

	}

	// Binds the phone number found on the device, or asks the user for one.
	static void bindMobile(SettingClockActivity activity) {
		// A device number is bound with openAfterBind true. Otherwise the bind dialog opens under
		// request 1, whose result is also bound with true.
		String phoneNumber = UserViewHelper.getPhoneNumber();
		if (phoneNumber != null && !phoneNumber.equals("")) {
			activity.bindAccount("mobile", phoneNumber, true);
		} else {
			Intent intent = new Intent(activity, DialogFastBindActivity.class);
			intent.putExtra("type", 1);
			activity.startActivityForResult(intent, 1);
		}
	}

	static void showBindPhoneDialog(SettingClockActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.social_add_friend_title_2);
		builder.setMessage(R.string.social_add_friend_title_24);
		// ConfirmActionListener handles OK and DismissDialogListener handles cancel.
		builder.setPositiveButton(R.string.btn_ok, new ConfirmActionListener(activity));
		builder.setNegativeButton(R.string.btn_cancel, new DismissDialogListener(activity)).show();
	}

	public final void backupData() {
		// The fetch starts only when showProgress returns true, and ContactCountCallback receives
		// the contact users.
		if (this.showProgress(R.string.system_waiting)) {
			UserContactApi.fetchContactUsers(new ContactCountCallback(this));
		}

	}

}
