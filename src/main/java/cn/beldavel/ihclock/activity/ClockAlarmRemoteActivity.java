/*
 * Shows an alarm card full screen in landscape, either as a preview of a stored clock (isPreview)
 * or as a received chat message. onCreate reads the intent, unlocks and wakes the screen if the
 * keyguard is up, fills the card views from the JSON in clock.cardInfo or chatContent.relateInfo,
 * and starts a one-minute timer for timeoutTask. onStop releases the wake lock and restores the
 * keyguard, and onDestroy cancels the timer. In message mode the reply, thank and close buttons
 * drive onClick; in preview mode the action area is hidden and touches go to
 * RemoteAlarmTouchListener.
 */
package cn.beldavel.ihclock.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.helper.ImageLoader;
import cn.beldavel.ihclock.helper.SmileyHelper;
import cn.beldavel.ihclock.helper2.ShareHelper;
import cn.beldavel.ihold.api.ChatApi;
import cn.beldavel.ihold.entity.MoChatContent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClockAlarmRemoteActivity extends IHClockActivity implements View.OnClickListener {

	/**
	 * Selects which of clock or chatContent onCreate fills; the other one stays null.
	 */
	protected boolean isPreview;

	protected long clockId;
	protected MaClock clock;
	protected MoChatContent chatContent;

	/**
	 * Set from the keyguard state in onCreate; keyguardLock and wakeLock are only created when it
	 * is true, so both stay null when the screen was unlocked.
	 */
	protected boolean screenLocked = false;
	protected KeyguardManager.KeyguardLock keyguardLock;
	protected AudioManager audioManager;
	protected PowerManager.WakeLock wakeLock;

	private RelativeLayout touchLayout;
	private RelativeLayout actionLayout;

	public ImageView picView;
	public TextView toView;
	public TextView contentView;
	public TextView fromView;
	public Button replyButton;
	public Button thankButton;
	private ImageView previewIcon;
	private ImageView closeButton;

	private boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_alarm);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// get data
		Intent intent = getIntent();
		// Both flags default to false, so an intent without extras is shown as a received message.
		isPreview = intent.getBooleanExtra("isPreview", false);
		isFirst = intent.getBooleanExtra("isFirst", false);
		if (isPreview) {
			// A stored clock is loaded by id through MaClock.load; without a clockId the clock
			// must arrive serialized as maClock.
			if (intent.hasExtra("clockId")) {
				clockId = intent.getLongExtra("clockId", 0);
				clock = (MaClock) MaClock.load(MaClock.class, clockId);
			} else {
				clock = (MaClock) intent.getSerializableExtra("maClock");
			}

		} else {
			chatContent = (MoChatContent) intent.getSerializableExtra("moChatContent");
		}

		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// Only a locked screen triggers unlocking and waking; the lock and wake lock created here
		// are undone in onStop.
		screenLocked = keyguardManager.inKeyguardRestrictedInputMode();
		Logger.logInfo("isScreenLocked:" + screenLocked);
		if (screenLocked) {
			// 创建锁屏对象，传入TAG
			keyguardLock = keyguardManager.newKeyguardLock("unLock");
			// 解除锁屏
			keyguardLock.disableKeyguard();
			// 电源设备
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// 创建WakeLock对象，以包名作为TAG
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, getPackageName());
			// 点亮屏幕
			wakeLock.acquire();
		}

		// init contentLayout
		picView = (ImageView) findViewById(R.id.img_card);
		toView = (TextView) findViewById(R.id.text_card_to);
		contentView = (TextView) findViewById(R.id.text_card_content);
		fromView = (TextView) findViewById(R.id.text_card_from);
		replyButton = (Button) findViewById(R.id.button_reply);
		thankButton = (Button) findViewById(R.id.button_thank);
		previewIcon = (ImageView) findViewById(R.id.img_preview);
		touchLayout = (RelativeLayout) findViewById(R.id.layout_touch);
		actionLayout = (RelativeLayout) findViewById(R.id.layout_action);
		closeButton = (ImageView) findViewById(R.id.button_close);

		// init clicklistener
		replyButton.setOnClickListener(this);
		thankButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		if (isPreview) {

			// Preview mode sets RESULT_OK with an empty intent before filling the views, so a
			// later finish reports OK unless the result is set again.
			setResult(Activity.RESULT_OK, new Intent());

			actionLayout.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			previewIcon.setVisibility(View.VISIBLE);

			try {
				String toStr;
				// Only the first users entry is shown: its to text when present and non-empty,
				// otherwise its note. A JSON error anywhere here is logged and leaves the
				// remaining views unset.
				JSONObject cardInfoJSONObject = new JSONObject(clock.cardInfo);
				JSONArray toJSONArray = cardInfoJSONObject.getJSONArray("users");
				JSONObject toObj = toJSONArray.getJSONObject(0);
				if (toObj.has("to") && !toObj.getString("to").equals("")) {
					toStr = toObj.getString("to");
				} else {
					toStr = toObj.getString("note");
				}

				toView.setText(toStr);
				fromView.setText(cardInfoJSONObject.getString("from"));

				if (cardInfoJSONObject.has("content")) {
					contentView.setText(SmileyHelper.addFaceSpans(cardInfoJSONObject.getString("content")));
				}

				if (cardInfoJSONObject.has("cardPicUrl")) {
					// Card ids with a drawable in the app are shown from local resources through
					// an android.resource URI built from package, type and entry name; any other
					// id loads cardPicUrl through ImageLoader. This list must match
					// getCardDrawable, which falls back to card1 for unknown ids.
					if (cardInfoJSONObject.getLong("cardId") == 1 || cardInfoJSONObject.getLong("cardId") == 2
							|| cardInfoJSONObject.getLong("cardId") == 4 || cardInfoJSONObject.getLong("cardId") == 6
							|| cardInfoJSONObject.getLong("cardId") == 13 || cardInfoJSONObject.getLong("cardId") == 29
							|| cardInfoJSONObject.getLong("cardId") == 32 || cardInfoJSONObject.getLong("cardId") == 46
							|| cardInfoJSONObject.getLong("cardId") == 53 || cardInfoJSONObject.getLong("cardId") == 56
							|| cardInfoJSONObject.getLong("cardId") == 59) {
						int drawableRes = ClockCardListActivity.getCardDrawable(Integer.valueOf(String
								.valueOf(cardInfoJSONObject.getLong("cardId"))));
						Uri bitmapUri = Uri.parse("android.resource://" + getResources().getResourcePackageName(drawableRes)
								+ "/" + getResources().getResourceTypeName(drawableRes) + "/"
								+ getResources().getResourceEntryName(drawableRes));
						picView.setImageURI(bitmapUri);
					} else {
						ImageLoader.displayImage(cardInfoJSONObject.getString("cardPicUrl"), picView);
					}
				}
			} catch (JSONException e) {
				Logger.logException(e);
			}

			touchLayout.setOnTouchListener(new RemoteAlarmTouchListener(this));
		} else {

			actionLayout.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			previewIcon.setVisibility(View.GONE);
			// With the thank button shown, reply moves to the right edge; otherwise reply is
			// centred alone. Passing 0 to addRule clears a rule, so both rules are set in each
			// branch.
			if (isFirst) {
				thankButton.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams replyParams = (RelativeLayout.LayoutParams) replyButton.getLayoutParams();
				replyParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				replyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				replyButton.setLayoutParams(replyParams);
			} else {
				thankButton.setVisibility(View.GONE);
				RelativeLayout.LayoutParams replyParams = (RelativeLayout.LayoutParams) replyButton.getLayoutParams();
				replyParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				replyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				replyButton.setLayoutParams(replyParams);
			}

			try {
				// relateInfo must hold to and from strings; the body text and picture come from
				// the chat content itself.
				JSONObject remoteJSONObject = new JSONObject(chatContent.relateInfo);
				toView.setText(remoteJSONObject.getString("to"));
				fromView.setText(remoteJSONObject.getString("from"));
				contentView.setText(SmileyHelper.addFaceSpans(chatContent.text));
				ImageLoader.displayImage(chatContent.getPic(), picView);
			} catch (JSONException e) {
				Logger.logException(e);
			}

		}

		// Daemon timer that runs timeoutTask once, 60000 ms after creation; onDestroy cancels it.
		timer = new Timer(true);
		timer.schedule(timeoutTask, 60000);
	}

	@Override
	public void onStop() {
		super.onStop();

		// The wake lock exists only if the screen was locked at start, so this test also guards
		// keyguardLock; both are cleared so a second onStop does nothing.
		if (wakeLock != null && wakeLock.isHeld()) {
			// 恢复锁屏
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
			wakeLock.release();
			// 在onStop时释放掉wakeLock
			wakeLock = null;
		}
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	Timer timer;
	/**
	 * Built at construction with a reference to this activity, before onCreate schedules it.
	 */
	TimerTask timeoutTask = new RemoteAlarmTimerTask(this);

	Handler handler = new RemoteAlarmHandler(this);

	@Override
	public void onClick(View v) {
		if (v == replyButton) {
			ShareHelper.showShareDialog(this, (byte) 3);
		} else if (v == thankButton) {
			// Thank shows progress, sends a fixed text to the sender's userId and finishes at once
			// without waiting for RemoteChatCallback.
			tryShowProgress(R.string.txt_loading);
			ChatApi.sendChatText(chatContent.userId, null, "谢谢", null, new RemoteChatCallback(this));
			finish();
		} else if (v == closeButton) {
			finish();
		}
	}
}
