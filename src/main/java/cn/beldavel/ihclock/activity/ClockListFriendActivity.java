/*
 * Shows the clocks tied to one contact, with that contact's header, action buttons and a footer of
 * card shortcuts. The intent extras "type" and "id" choose the source: type 2 loads an app user
 * through UserApi, or builds a local robot user when the id is 1, and type 1 reads a phone contact
 * by contact id. onCreate lays out the header and the type-specific footer, and every onResume
 * reloads the related clocks, selects the first one and previews it. Each preview queues
 * hideCardTask one second later, and onPause removes it. Clicks pass friendUser and contact to
 * ClockLauncher or to the share popup.
 */
package cn.beldavel.ihclock.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.contact.SmsContacts;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.ClockListAdapter;
import cn.beldavel.ihclock.adapter.ClockViewHolder2;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.Festival;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper.ImageLoader;
import cn.beldavel.ihclock.helper.SmileyHelper;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.view.ClockOperationPopup;
import cn.beldavel.ihclock.view.ClockTypePopup;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClockListFriendActivity extends IHClockActivity implements
		View.OnClickListener {

	/**
	 * Read from the "type" extra with default 0; only the values 1 and 2 are handled in onCreate
	 * and onClick.
	 */
	private byte contactType;
	/**
	 * Filled from friendUser.phoneNum or from the phone contact. A blank value makes the call and
	 * remind buttons open the dialog instead.
	 */
	String phoneNumber;
	private long contactId;

	private ListView clockList;
	private View footerView;
	private TextView addClockButton;
	TextView tagView1;
	TextView tagView2;
	TextView tagView3;
	TextView tagView4;
	private TextView nicknameView;
	private TextView phoneView;
	private Button sendCardButton;
	private TextView statusText;
	private ImageView statusIcon;
	private ImageView cardImage;
	private RelativeLayout emptyLayout;
	private RelativeLayout contentLayout;
	private TextView distanceText;
	private TextView hintText;
	private TextView actionText;
	private Button backButton;
	private Button callButton;
	private Button remindButton;
	private Button cardButton;
	private Button chatButton;
	private Button noteButton;

	private RelativeLayout holidayCardRow;
	private RelativeLayout birthdayCardRow;
	private RelativeLayout dailyCardRow;
	private RelativeLayout dailyCardRow2;
	private RelativeLayout holidayCardRow2;

	private List<MaClock> clocks;
	private ClockListAdapter clockAdapter;
	MaClock selectedClock;
	/**
	 * Queued one second after each showCardPreview and removed in onPause.
	 */
	Runnable hideCardTask = new ClockListFriendRefresher(this);
	Handler uiHandler = new CountdownHandler(this);
	private ClockOperationPopup clockPopup;
	private Contact contact;
	MoUser friendUser;
	Festival holidayScheme;
	
	private ClockTypePopup shareDialog;
	private RelativeLayout anchorLayout;

	/**
	 * The popup is created once, gets a ColorDrawable background of color 0 on each show, and is
	 * anchored to the top layout.
	 */
	private void showShareDialog(String title, int[] typeIds,
			MoUser friendUser, Contact systemFriend) {
		if (shareDialog == null) {
			shareDialog = new ClockTypePopup(this);
		}
		ColorDrawable cd = new ColorDrawable(-0);
		shareDialog.setBackgroundDrawable(cd);

		shareDialog.showForUser(title, typeIds, anchorLayout, friendUser,
				systemFriend);
	}

	/**
	 * A new adapter is built on every call instead of reusing the old one. With no related clocks
	 * the empty layout replaces the content and the send button is hidden. Otherwise the first
	 * clock after sorting becomes the selection and is previewed. It is called from onResume and
	 * from onSyncResult(true).
	 */
	private void loadClocks() {
		clocks = ClockHelper.queryRelatedClocks(contactType,
				contactId);
		Collections.sort(clocks);
		if (clocks.isEmpty()) {
			emptyLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			sendCardButton.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			sendCardButton.setVisibility(View.VISIBLE);
			selectedClock = clocks.get(0);
			showCardPreview();
		}
		clockAdapter = new ClockListAdapter(this, clocks);
		clockList.setAdapter(clockAdapter);
	}

	/**
	 * friendUser must already be set. A non-empty friendNote is shown in preference to nickName. A
	 * blank phone number grays out the remind and call buttons.
	 */
	final void showFriendInfo() {
		if (friendUser.friendNote != null && !friendUser.friendNote.equals("")) {
			nicknameView.setText(friendUser.friendNote);
		} else {
			nicknameView.setText(friendUser.nickName);
		}
		phoneNumber = friendUser.phoneNum;
		if (StringUtil.isNotBlank(phoneNumber)) {
			remindButton.setBackgroundResource(R.drawable.activity_button_theme);
			callButton.setBackgroundResource(R.drawable.activity_button);
		} else {
			remindButton.setBackgroundResource(R.drawable.activity_button_gray);
			callButton.setBackgroundResource(R.drawable.activity_button_off);
			callButton.setTextColor(Color.parseColor("#999999"));
		}
	}

	/**
	 * selectedClock must be non-null. smsInfo wins over cardInfo when both are non-blank. In the
	 * SMS branch the image is INVISIBLE, so it keeps its space; it is VISIBLE in the card branch
	 * and GONE when neither field is set. A cardInfo such as {"content":"hi","cardPicUrl":"…"}
	 * gets smiley spans for the text and a thumbnail load for the picture. A JSON error is only
	 * printed, leaving the earlier status text. Every call queues one more hideCardTask.
	 */
	private void showCardPreview() {
		distanceText.setText("距" + selectedClock.name);
		// Hidden unless the card branch below shows it.
		cardImage.setVisibility(View.GONE);
		if (StringUtil.isNotBlank(selectedClock.smsInfo)) { 
			statusIcon.setImageResource(R.drawable.card_traffic_email_black);
			cardImage.setVisibility(View.INVISIBLE);
			try {
				JSONObject object = new JSONObject(selectedClock.smsInfo);
				statusText.setText(object.getString("content"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (StringUtil.isNotBlank(selectedClock.cardInfo)) {
			statusIcon.setImageResource(R.drawable.b_my_cards);
			cardImage.setVisibility(View.VISIBLE);
			try {
				JSONObject object = new JSONObject(selectedClock.cardInfo);
				if (object.has("content")) {
					Spanned sp = SmileyHelper.addFaceSpans(object.getString("content"));
					statusText.setText(sp);
				}

				if(object.has("cardPicUrl")) {
					String url = ImageLoader.getThumbnailUrl(object.getString("cardPicUrl"));
					ImageLoader.displayImage(url, cardImage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		uiHandler.postDelayed(hideCardTask, 1000);
	}

	private void showCallDialog() {// 求开放
		new AlertDialog.Builder(this).setTitle("求开放")
				.setMessage(getResources().getString(R.string.add_friend_by_id))
				.setNegativeButton(R.string.activity_dialog_cancel,
						new FriendDialogDismissListener(this))// 取消
				.setPositiveButton(R.string.activity_dialog_ok,
						new DeleteFriendListener(this))// 确定
				.create().show();
	}

	/**
	 * Unlike the list activity's version there is no null check, and the preview is always
	 * redrawn, which queues hideCardTask again.
	 */
	public final void setSelectedClock(MaClock clock) {
		selectedClock = clock;
		int count = clockList.getChildCount();
		ClockViewHolder2 holder;
		for (int i = 0; i < count; i++) {
			View view = clockList.getChildAt(i);
			holder = (ClockViewHolder2) view.getTag();
			if (holder != null) {
				if ((holder.clock != null)
						&& holder.clock.getId().equals(selectedClock.getId())) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}
			}
		}
		showCardPreview();
	}

	public final void showClockPopup(MaClock clock, View anchor, int offsetX) {
		if (clockPopup == null) {
			clockPopup = new ClockOperationPopup(this);
		}
		clockPopup.showAt(clock, anchor, offsetX);
	}

	/**
	 * Reloads only when the caller reports that the clocks changed.
	 */
	public final void onSyncResult(boolean reloadClocks) {
		if (reloadClocks) {
			loadClocks();
		}
	}

	public final MaClock getSelectedClock() {
		return selectedClock;
	}

	/**
	 * The card rows pass both friendUser and contact; depending on the contact type one of them
	 * may be null.
	 */
	@Override
	public void onClick(View view) {
		if (view == sendCardButton) {// SEND_CARD_NOW
			if (selectedClock != null) {
				ClockHelper.dispatchClockAlarm(this, selectedClock);
			}
		} else if (view == holidayCardRow) {
			ClockLauncher.startAddClockForUser(this, ReminderKind.HOLIDAY_CARD.getTypeCode(), friendUser, contact);
		} else if (view == birthdayCardRow) {
			ClockLauncher.startAddClockForUser(this, ReminderKind.BIRTHDAY_CARD.getTypeCode(), friendUser, contact);
		} else if (view == dailyCardRow) {
			ClockLauncher.startAddClockForUser(this, ReminderKind.DAILY_CARD.getTypeCode(), friendUser, contact);
		} else if (view == holidayCardRow2) {
			ClockLauncher.startAddClockForUser(this, ReminderKind.HOLIDAY_CARD.getTypeCode(), friendUser, contact);
		} else if (view == addClockButton) {
			// App users get a reminder clock for friendUser, and phone contacts get a holiday
			// clock for contact, both keyed by the next festival.
			if (contactType == 2) {
				ClockLauncher.startAddReminderClock(this, holidayScheme.getKey(), friendUser, null);
			} else if (contactType == 1) {
				ClockLauncher.startAddHolidayClock(this, holidayScheme.getKey(), null, contact);
			}
		} else if (view == backButton) {// back
			finish();
		} else if (view == chatButton) {// chat
			// App users open the chat screen directly, while phone contacts first get a
			// confirmation dialog whose OK button runs SendSmsListener.
			if (contactType == 2) {
				ClockLauncher.openChatDetail(this, friendUser.getId());
			} else if (contactType == 1) {
				new AlertDialog.Builder(this)
						.setTitle(
								getResources().getString(R.string.activity_deliver_message_title))
						.setMessage(
								getResources().getString(
										R.string.activity_deliver_message_body))
						.setNegativeButton(R.string.activity_dialog_cancel,
								new FriendDialogCancelListener(this))
						.setPositiveButton(R.string.activity_dialog_ok,
								new SendSmsListener(this)).create().show();
			}
		} else if (view == callButton) {// call
			if (StringUtil.isNotBlank(phoneNumber)) {
				SmsContacts.dialNumber(phoneNumber, this);
			} else {// 求开放
				showCallDialog();
			}
		} else if (view == remindButton) {// remind
			if (StringUtil.isNotBlank(phoneNumber)) {
				showShareDialog(this.getResources().getString(R.string.share_to_friend), MainActivity.firstMenuIds,
						friendUser, contact);
			} else {
				showCallDialog();
			}
		} else if (view == cardButton) {// card
			showShareDialog(this.getResources().getString(R.string.share_to_card),
					MainActivity.thirdMenuIds, friendUser, contact);
		} else if (view == noteButton) {// daily remind
			// The tag name prefers the app user's nickname, then the contact's display name, and
			// stays null when neither exists.
			String name = null;
			if (friendUser != null) {
				name = friendUser.nickName;
			} else if (contact != null) {
				name = contact.displayName;
			}
			ClockLauncher.startAddClockWithDetails(this, ReminderKind.DAILY_NOTE.getTypeCode(),
							UiUtil.getFormattedString(R.string.clock_dailynote_tag_format, name),
							friendUser, contact);
		} else if (view == dailyCardRow2) {
			ClockLauncher.startAddClockForUser(this, ReminderKind.DAILY_CARD.getTypeCode(), friendUser, contact);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_list_friend);

		// intent extra
		contactType = this.getIntent().getByteExtra("type",
				(byte) 0);
		contactId = this.getIntent().getLongExtra("id", 0);

		clockList = (ListView) findViewById(R.id.clock_list_clock);

		nicknameView = (TextView) findViewById(R.id.friend_card_nickname);
		phoneView = (TextView) findViewById(R.id.friend_card_phone);
		emptyLayout = (RelativeLayout) findViewById(R.id.friend_empty_layout);
		contentLayout = (RelativeLayout) findViewById(R.id.clock_content_layout);
		distanceText = (TextView) findViewById(R.id.clock_list_card_num);
		tagView1 = (TextView) findViewById(R.id.clock_list_card_title);
		tagView2 = (TextView) findViewById(R.id.clock_list_card_subtitle);
		tagView3 = (TextView) findViewById(R.id.clock_list_card_time);
		tagView4 = (TextView) findViewById(R.id.clock_list_card_body);
		statusText = (TextView) findViewById(R.id.friend_last_status_text);
		statusIcon = (ImageView) findViewById(R.id.friend_last_card_image);
		cardImage = (ImageView) findViewById(R.id.friend_last_image);
		sendCardButton = (Button) findViewById(R.id.clock_list_send_card_button);

		backButton = (Button) findViewById(R.id.friend_back_button);
		chatButton = (Button) findViewById(R.id.friend_chat_button);
		callButton = (Button) findViewById(R.id.friend_call_button);
		addClockButton = (TextView) findViewById(R.id.clock_list_add);
		remindButton = (Button) findViewById(R.id.friend_clock_button);
		cardButton = (Button) findViewById(R.id.friend_card_button);
		noteButton = (Button) findViewById(R.id.friend_note_button);
		anchorLayout = (RelativeLayout) findViewById(R.id.friend_top_layout);

		hintText = (TextView) findViewById(R.id.friend_content_hint);
		actionText = (TextView) findViewById(R.id.friend_content_action);

		sendCardButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		addClockButton.setOnClickListener(this);
		remindButton.setOnClickListener(this);
		cardButton.setOnClickListener(this);
		noteButton.setOnClickListener(this);
		
		holidayScheme = Festival.nextFestival();
		// Each contact type inflates its own footer layout and sets its own button texts and hint
		// visibility.
		if (contactType == 2) {// iHold friend
			footerView = UiUtil.inflateCached(
					R.layout.clock_list_card_footer_3);

			addClockButton.setText(UiUtil.getString(R.string.clock_list_button_remind));
			hintText.setVisibility(View.GONE);
			cardButton.setText("贺卡");
			actionText.setText(R.string.activity_feature_remind);
		} else if (contactType == 1) {// system friend
			footerView = UiUtil.inflateCached(
					R.layout.clock_list_card_footer_2);

			addClockButton.setText(UiUtil.getString(R.string.clock_list_button_holiday));
			hintText.setVisibility(View.VISIBLE);
			actionText.setText(R.string.contact_feature_remind);
		}
		// Both footer layouts are searched with the same four row ids.
		holidayCardRow = (RelativeLayout) footerView
				.findViewById(R.id.holiday_card_row_1);
		birthdayCardRow = (RelativeLayout) footerView
				.findViewById(R.id.holiday_card_row_2);
		dailyCardRow = (RelativeLayout) footerView
				.findViewById(R.id.holiday_card_row_3);
		holidayCardRow2 = (RelativeLayout) footerView
				.findViewById(R.id.holiday_card_row_4);

		holidayCardRow.setOnClickListener(this);
		birthdayCardRow.setOnClickListener(this);
		dailyCardRow.setOnClickListener(this);
		holidayCardRow2.setOnClickListener(this);
		clockList.addFooterView(footerView);

		if (contactType == 2) {// iHold friend
			phoneView.setVisibility(View.GONE);
			
			cardButton.setBackgroundResource(R.drawable.activity_button_theme);
			chatButton.setBackgroundResource(R.drawable.activity_button);
			chatButton.setTextColor(Color.parseColor("#FF9900"));

			// Id 1 builds the robot user locally and shows it at once. Any other id shows a
			// progress dialog and loads the user asynchronously through FriendLoadCallback.
			if (contactId == 1) {
				friendUser = ClockHelper.createRobotUser(this);
				this.showFriendInfo();
			} else {
				tryShowProgress(R.string.friend_loading_message);
				UserApi.getUserInfo(Long.valueOf(contactId), new FriendLoadCallback(this));
			}

		} else if (contactType == 1) {// system friend
			phoneView.setVisibility(View.VISIBLE);

			chatButton.setBackgroundResource(R.drawable.activity_button_off);
			chatButton.setTextColor(Color.parseColor("#999999"));

			// The selection is built by concatenating the numeric id. With no match the screen
			// shows a toast and finishes, and the early return skips the remaining header setup.
			List<Contact> contacts = SmsContacts.getDistinctContacts(
					"contact_id = " + contactId, null, this);
			if (contacts.size() == 0) {
				UiUtil.showToast("查无此人");
				finish();
				return;
			}
			contact = contacts.get(0);
			nicknameView.setText(contact.displayName);
			phoneView.setText(contact.phoneNumber);
			phoneNumber = contact.phoneNumber;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops a queued card-hiding task and closes any open operation popup while the activity
		// is not in the foreground.
		uiHandler.removeCallbacks(hideCardTask);
		if (clockPopup != null) {
			clockPopup.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clocks are reloaded on every resume, so changes made in screens launched from here
		// appear on return.
		loadClocks();
	}
}
