/*
 * Shows the ringing screen for one locally scheduled clock and settles how it ends: the clock is
 * finished, snoozed by its own delay settings, or pushed back by a duration picked from a dialog.
 * onCreate loads the clock from the intent and picks one of three modes: preview, SMS or card
 * custom screen, or plain alarm. In plain mode it starts the ringtone, lays out one or two buttons
 * and schedules one timer. The back key, the buttons and the dialog each call ClockHelper to
 * finish, snooze or delay the clock, then startClockService with code 4, then finish(). finish()
 * cancels whichever timers were created. onAlarmStarted and onAlarmStopped switch the screen in
 * and out of a muted state.
 */
package cn.beldavel.ihclock.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper.SmileyHelper;
import cn.beldavel.ihclock.template.ClockScheme;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地闹钟响起的界面
 */
public class ClockAlarmLocalActivity extends ClockAlarmBaseActivity implements
		DialogInterface.OnClickListener, View.OnClickListener {

	/**
	 * Set to 60 in onCreate at the moment the per-second countdown is scheduled, matching the "60"
	 * first written into delayCountText.
	 */
	int countdownSeconds; // 倒计时的总秒数
	/**
	 * onCreate creates at most one of these three timers, chosen by mode; finish() cancels each
	 * one that is non-null.
	 */
	Timer countdownTimer; // 重复提醒的倒计时
	Timer autoDismissTimer; // 自动关闭提醒的定时器
	Timer cardTimeoutTimer; // 通用界面的超时定时器

	/* Reminder Type */
	private boolean hasSms, hasCard;

	// 0-不支持重复提醒的类型，1-延迟多少分钟提醒，3-延迟多少小时提醒，4-延迟多少天提醒
	int schemeKind;

	/* Views */
	private Button phoneCallButton; // 拨打对方电话
	/**
	 * Caption for delayTimeText; onCreate sets it to the last-delay day or time label, or to the
	 * current time or day label when a plain alarm is early or late.
	 */
	public TextView delayUnitLabel;

	public TextView minuteText;
	public TextView delayTimeText;
	private TextView statusText; // Status Text 状态文本
	private ImageView previewIcon; // 预览图标

	public ImageView clockIcon;
	public TextView nameText; // Name Text 名称
	public TextView noteText; // 备注

	// 关闭方式
	public Button primaryButton; // 关闭
	public Button secondaryButton; // Snooze

	public ImageView iconImage;
	private ImageView dismissIcon;
	/**
	 * Holds the option list shown by the delay dialog; the dialog callback rebuilds its own list
	 * from schemeKind, so both must stay keyed the same way.
	 */
	private String[] currentItems;

	LinearLayout bottomBar;
	private RelativeLayout touchArea;
	TextView delayCountText;
	TextView delayHintText;
	TextView ackText;

	/**
	 * Together with monthText, dayText and minuteText, shows either the two-digit trigger date and
	 * time, or a span of days, hours and minutes, with month forced to "00", when a plain alarm is
	 * off by more than a minute.
	 */
	public TextView hourText;
	public TextView dayText;

	public TextView monthText;

	public TextView statusLabel;

	public TextView extraLabel1, extraLabel2, extraLabel3, extraLabel4;

	// 是否点击返回按钮立即结束您这次提醒
	protected boolean finishOnBack;

	/**
	 * Each task is built once per activity instance, and a TimerTask can be scheduled only once,
	 * so onCreate schedules at most one of them.
	 */
	TimerTask countdownTask = new RefreshTimerTask(this);
	TimerTask cardTimeoutTask = new ClockAlarmRefreshTask(this);
	TimerTask autoDismissTask = new ClockAlarmTimeoutTask(this);

	Handler uiHandler = new ClockAlarmHandler(this);

	/**
	 * Dialog indexes map to durations in onClick(DialogInterface, int); for example, index 2 of
	 * shortDelayOptions becomes 120 minutes there.
	 */
	private String[] dayDelayOptions = { "延迟一天", "延迟三天", "延迟一周", "延迟一月" };
	private String[] shortDelayOptions = { "延迟10分钟", "延迟30分钟", "延迟2小时",
			"延迟至明天" };
	private String[] minuteDelayOptions = { "延迟1分钟", "延迟2分钟", "延迟5分钟",
			"延迟10分钟" };

	/**
	 * Builds the screen from the clock named in the intent, sets the date and time fields, chooses
	 * the button layout for the mode, marks a status-2 clock as 1, and starts the matching timer;
	 * preview mode skips the status change and the timers.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.act_clock_local);
		Intent intent = getIntent();
		// && binds tighter than ||, so the screen closes when there is no intent or when neither
		// the clockId nor the maClock extra is present.
		if (intent == null || !intent.hasExtra("clockId") && !intent.hasExtra("maClock")) {
			finish();
			return;
		}
		if (intent.hasExtra("clockId")) {
			// The extra is stored in the inherited startTime and used as the database id; the
			// default 0 is never read because hasExtra was checked first.
			startTime = intent.getLongExtra("clockId", 0);
			Logger.logInfo("ClockAlarmLocalActivity - onCreate clockId:" + startTime);
			this.clock = MaClock.load(MaClock.class, startTime);
		} else {
			this.clock = (MaClock) intent.getSerializableExtra("maClock");
			Logger.logInfo("ClockAlarmLocalActivity - onCreate maClock:"
					+ (this.clock == null ? "null" : this.clock.getId()));
		}
		// alarmFlag true means preview: buttons are hidden, a swipe closes the screen, and no
		// timer starts.
		alarmFlag = intent.getBooleanExtra("isPreview", false);
		finishOnBack = false;

		// When both SMS and card info are present, the SMS branch below is taken.
		this.hasSms = StringUtil.isNotBlank(this.clock.smsInfo);
		this.hasCard = StringUtil.isNotBlank(this.clock.cardInfo);

		// schemeKind selects the fixed delay used by the back key and the option list in the delay
		// dialog.
		ClockScheme clockScheme = ReminderKind.createByCode(this.clock.schemeType);
		this.schemeKind = clockScheme.getAlarmType();

		// Reset before ringing so that the dismiss icon chosen later shows the dismiss drawable
		// unless vibrateOnly has been switched on in the meantime.
		vibrateOnly = false;
		if (!hasSms && !hasCard)
			startAlarm(); // 除非客制界面，否则启动铃声

		primaryButton = (Button) findViewById(R.id.btn_clock_dismiss);
		secondaryButton = (Button) findViewById(R.id.btn_clock_dismiss_post);

		iconImage = (ImageView) findViewById(R.id.clock_icon_image);
		clockIcon = (ImageView) findViewById(R.id.clock_scheme_icon);
		nameText = (TextView) findViewById(R.id.clock_name_text);
		noteText = (TextView) findViewById(R.id.clock_note_text);
		previewIcon = (ImageView) findViewById(R.id.clock_preview_icon);
		dismissIcon = (ImageView) findViewById(R.id.clock_alert_dismiss);
		bottomBar = (LinearLayout) findViewById(R.id.clock_alert_bottom_bar);
		touchArea = (RelativeLayout) findViewById(R.id.clock_ac_wrap);
		delayCountText = (TextView) findViewById(R.id.clock_delay_count);
		delayHintText = (TextView) findViewById(R.id.clock_delay_count_hint);
		ackText = (TextView) findViewById(R.id.clock_close_text);
		phoneCallButton = (Button) findViewById(R.id.btn_clock_call);

		statusLabel = (TextView) findViewById(R.id.clock_status_label);
		monthText = (TextView) findViewById(R.id.clock_remind_month_text);
		dayText = (TextView) findViewById(R.id.clock_remind_day_text);
		hourText = (TextView) findViewById(R.id.clock_remind_hour_text);
		minuteText = (TextView) findViewById(R.id.clock_remind_minute_text);
		delayUnitLabel = (TextView) findViewById(R.id.clock_remind_unit_text);
		delayTimeText = (TextView) findViewById(R.id.clock_remind_time_text);
		statusText = (TextView) findViewById(R.id.clock_status_text);

		extraLabel1 = (TextView) findViewById(R.id.clock_extra_label_1);
		extraLabel2 = (TextView) findViewById(R.id.clock_extra_label_2);
		extraLabel3 = (TextView) findViewById(R.id.clock_extra_label_3);
		extraLabel4 = (TextView) findViewById(R.id.clock_extra_label_4);

		nameText.setText(this.clock.name);
		if (StringUtil.isNotBlank(this.clock.note)) {
			this.noteText.setVisibility(View.VISIBLE);
			this.noteText.setText(this.clock.note);
		} else {
			this.noteText.setVisibility(View.GONE);
		}

		primaryButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);

		// cd holds the trigger time; its fields fill the date views unless the countdown or
		// elapsed branch below overwrites them.
		Calendar cd = Calendar.getInstance();
		cd.setTimeInMillis(this.clock.triggerTime);
		Long updateTime = 0L;
		Long now = System.currentTimeMillis();

		if (hasSms || hasCard) {
			statusLabel.setText(R.string.oclick_touch_to_finish);
		} else {
			statusLabel.setText(R.string.oclick_trigger_time_label);
		}

		// Padding trick: prefix "0" and keep the last two characters, so month 3 gives "03" and 11
		// gives "011", then "11".
		String month = "0" + (cd.get(Calendar.MONTH) + 1);
		String day = "0" + cd.get(Calendar.DAY_OF_MONTH);
		String hour = "0" + cd.get(Calendar.HOUR_OF_DAY);
		String minute = "0" + cd.get(Calendar.MINUTE);

		this.monthText.setText(month.substring(month.length() - 2));
		this.dayText.setText(day.substring(day.length() - 2));
		this.hourText.setText(hour.substring(hour.length() - 2));
		this.minuteText.setText(minute.substring(minute.length() - 2));
		// If the clock has no own snooze count or its scheme is not 1, today's date is shown.
		// Otherwise the next snooze is shown as alarmTime plus delayPeriod, defaulting to 10
		// minutes; 07:00 with no period shows 07:10.
		if (this.clock.delayTimes == null || this.clock.delayTimes == 0
				|| !this.clock.schemeType.equals((byte) 1)) {
			this.delayUnitLabel.setText(R.string.last_delay_day);
			this.delayTimeText
					.setText(DateUtil.formatDate("MM-dd", new Date(now)));
		} else {
			this.delayUnitLabel.setText(R.string.last_delay_time);
			this.delayTimeText
					.setText(DateUtil.formatDate("HH:mm", new Date(
							this.clock.alarmTime + (this.clock.delayPeriod != null ? this.clock.delayPeriod : 10 * 60 * 1000L))));
		}

		// Only real plain alarms get this: a trigger more than 60 s ahead shows a countdown, and
		// one more than 60 s past shows elapsed time. Inside that two-minute window the trigger
		// date stays.
		if (!alarmFlag && !hasSms && !hasCard) {
			if (now + 60000 < this.clock.triggerTime) {
				statusLabel.setText(R.string.oclick_countdown_label);
				updateTime = cd.getTimeInMillis() - now;
				// 86 400 000 ms is one day; under a day the current time is shown, otherwise the
				// current date.
				if (updateTime < 86400000) {
					this.delayUnitLabel.setText(R.string.current_time_label);
					this.delayTimeText.setText(DateUtil.formatDate("HH:mm",
							new Date(now)));
				} else {
					this.delayUnitLabel.setText(R.string.current_day_label);
					this.delayTimeText.setText(DateUtil.formatDate("MM-dd",
							new Date(now)));
				}
			} else if (now > (this.clock.triggerTime + 60000)) {
				statusLabel.setText(R.string.oclick_updated_label);
				updateTime = now - cd.getTimeInMillis();
				if (updateTime < 86400000) {
					this.delayUnitLabel.setText(R.string.current_time_label);
					this.delayTimeText.setText(DateUtil.formatDate("HH:mm",
							new Date(now)));
				} else {
					this.delayUnitLabel.setText(R.string.current_day_label);
					this.delayTimeText.setText(DateUtil.formatDate("MM-dd",
							new Date(now)));
				}
			}

			// Same two cases as above. The span is cut to whole minutes and split; 90 061 000 ms
			// gives 1501 minutes, which is 1 day, 61 minutes, which is 01 day, 01 hour, 01 minute.
			if (now + 60000 < this.clock.triggerTime
					|| now > (this.clock.triggerTime + 60000)) {
				updateTime = updateTime / 60000;
				day = "0" + updateTime / 1440;
				hour = "0" + (updateTime % 1440) / 60;
				minute = "0" + updateTime % 60;
				// A span has no month part, so that field is fixed at "00".
				this.monthText.setText("00".substring("00".length() - 2));
				this.dayText.setText(day.substring(day.length() - 2));
				this.hourText.setText(hour.substring(hour.length() - 2));
				this.minuteText.setText(minute.substring(minute.length() - 2));
				// Fields reading "00" turn grey, so the nonzero parts stand out.
				highlightIfZero(monthText);
				highlightIfZero(dayText);
				highlightIfZero(hourText);
				highlightIfZero(minuteText);
			}
		}

		if (alarmFlag) {
			// 预览提醒
			this.phoneCallButton.setVisibility(View.GONE);
			this.previewIcon.setVisibility(View.VISIBLE);
			this.statusText.setVisibility(View.INVISIBLE);
			this.primaryButton.setVisibility(View.GONE);
			this.secondaryButton.setVisibility(View.GONE);
			this.dismissIcon.setVisibility(View.GONE);

			// 支持下滑关闭
			this.touchArea.setOnTouchListener(new ClockAlarmTouchListener(this));
		} else {
			// 显示底部按钮区
			this.phoneCallButton.setVisibility(View.GONE);
			this.previewIcon.setVisibility(View.GONE);
			this.primaryButton.setVisibility(View.VISIBLE);
			this.ackText.setVisibility(View.VISIBLE);

			// Starts the visible count at the same 60 used for countdownSeconds.
			this.delayCountText.setText("60");

			// SMS screen: a single centred close button, where -1 turns CENTER_HORIZONTAL on and 0
			// removes ALIGN_PARENT_RIGHT. It also starts the clock service for this id.
			if (hasSms) {
				this.statusText.setVisibility(View.VISIBLE);
				this.dismissIcon.setVisibility(View.GONE);
				this.secondaryButton.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.primaryButton
						.getLayoutParams();
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				this.primaryButton.setText("关  闭");
				this.primaryButton.setLayoutParams(lp);
				ClockHelper.startClockServiceForId(this, this.clock.getId());

				// 显示短信提醒客制界面
				try {
					JSONObject smsInfo = new JSONObject(this.clock.smsInfo);
					// Uses the first user's number. An empty users array or a missing key throws
					// JSONException, which is caught below and skips the call button, status text
					// and note setup.
					String target = smsInfo.getJSONArray("users")
							.getJSONObject(0).getString("number");
					if (StringUtil.isNotBlank(this.clock.phoneInfo)) {
						JSONObject phoneInfo = new JSONObject(
								this.clock.phoneInfo);
						// The call button appears only when phoneInfo has bothPhone true; a
						// missing bothPhone key throws into the same catch.
						if (phoneInfo.getBoolean("bothPhone")) {
							this.phoneCallButton.setVisibility(View.VISIBLE);
							this.phoneCallButton
									.setOnClickListener(new LocalAlarmDismissListener(
											this, target));
						} else {
							this.phoneCallButton.setVisibility(View.GONE);
						}
					}
					// Initial status; onDataChanged later switches it to finished when status 3
					// arrives for this clock.
					this.statusText.setText(R.string.status_sms_done);
					if (smsInfo.has("content")
							&& StringUtil
									.isNotBlank(smsInfo.getString("content"))) {
						this.noteText.setVisibility(View.VISIBLE);
						this.noteText.setText(smsInfo.getString("content"));
					} else {
						this.noteText.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					Logger.logException(e);
				}
			} else if (hasCard) {
				// Card screen: same single-button layout as SMS. Here a first contact without a
				// number hides the call button instead of throwing, and the content gets face
				// spans added.
				this.statusText.setVisibility(View.VISIBLE);
				this.dismissIcon.setVisibility(View.GONE);
				this.secondaryButton.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.primaryButton
						.getLayoutParams();
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				this.primaryButton.setText("关  闭");
				this.primaryButton.setLayoutParams(lp);
				ClockHelper.startClockServiceType9ForId(this, this.clock.getId());

				// 显示卡片提醒客制界面
				try {
					JSONObject cardInfo = new JSONObject(this.clock.cardInfo);
					JSONArray contacts = cardInfo.getJSONArray("users");
					if (contacts.getJSONObject(0).has("number")) {
						String target = contacts.getJSONObject(0).getString(
								"number");
						if (StringUtil.isNotBlank(this.clock.phoneInfo)) {
							JSONObject phoneInfo = new JSONObject(
									this.clock.phoneInfo);
							if (phoneInfo.getBoolean("bothPhone")) {
								this.phoneCallButton.setVisibility(View.VISIBLE);
								this.phoneCallButton
										.setOnClickListener(new LocalAlarmCancelListener(
												this, target));
							} else {
								this.phoneCallButton.setVisibility(View.GONE);
							}
						}
					} else {
						this.phoneCallButton.setVisibility(View.GONE);
					}
					this.statusText.setText(R.string.status_sms_done);
					if (cardInfo.has("content")
							&& StringUtil
									.isNotBlank(cardInfo.getString("content"))) {
						this.noteText.setVisibility(View.VISIBLE);
						this.noteText
								.setText(SmileyHelper.addFaceSpans(cardInfo
										.getString("content")));
					} else {
						this.noteText.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					Logger.logException(e);
				}
			} else {
				// Plain alarm: swipe on touchArea silences or closes it, and the button layout
				// depends on whether any delay is still possible.
				this.statusText.setVisibility(View.INVISIBLE);
				// 支持下滑静音或关闭
				this.dismissIcon.setVisibility(View.VISIBLE);
				if (vibrateOnly)
					this.dismissIcon.setImageDrawable(this.getResources()
							.getDrawable(R.drawable.oclick_alert_vibrate));
				else
					this.dismissIcon.setImageDrawable(this.getResources().getDrawable(
							R.drawable.oclick_alert_dismiss));
				this.touchArea.setOnTouchListener(new LocalAlarmTouchListener(this));

				// The clock's own snooze is used up or absent. A second button still appears if
				// schemeKind is nonzero and delayCount is under 10. For example, delayTimes 3,
				// delayCount 3 and schemeKind 1 still give two buttons.
				if ((this.clock.delayTimes == null)
						|| (this.clock.delayTimes == 0)
						|| ((this.clock.delayCount != null) && (this.clock.delayCount >= this.clock.delayTimes))) {
					if (((this.schemeKind != 0) && ((this.clock.delayCount == null) || (this.clock.delayCount < 10)))) {
						this.secondaryButton.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.primaryButton
								.getLayoutParams();
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
						this.primaryButton
								.setText(R.string.oclick_btn_finish_0);
						this.primaryButton.setLayoutParams(lp);
					} else {

						// No secondary button
						this.secondaryButton.setVisibility(View.GONE);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.primaryButton
								.getLayoutParams();
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
						this.primaryButton.setText("关  闭");
						this.primaryButton.setLayoutParams(lp);
					}
				} else {
					// 显示按钮
					this.secondaryButton.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.primaryButton
							.getLayoutParams();
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
					this.primaryButton.setText(R.string.oclick_btn_finish_0);
					this.primaryButton.setLayoutParams(lp);
				}

				// Labels follow schemeType; scheme 1 uses snooze wording, others use delay
				// wording.
				if (this.clock.schemeType.equals((byte) 1)) {
					this.secondaryButton.setText("继续贪睡");
					this.delayHintText
							.setText(R.string.oclick_delay_count_hint_chqd);
				} else {
					this.secondaryButton.setText("延迟闹钟");
					this.delayHintText
							.setText(R.string.oclick_delay_count_hint);
				}

				// 客制提醒修改按钮内容
				if (this.clock.schemeType.equals((byte) 31)) {
					// Scheme 31 overrides the labels set just above, so this step must stay after
					// them.
					this.primaryButton.setText(R.string.oclick_btn_finish_2);
					this.secondaryButton.setText(R.string.oclick_delay_stock);
				}
			}
		}

		iconImage.setImageResource(clockScheme.getIconTintRes());

		if (!alarmFlag) {
			// A clock found in status 2 is switched to 1 and saved when it really rings, not in
			// preview.
			if (this.clock.status.byteValue() == 2) {
				this.clock.status = (byte) 1;
				this.clock.save();
			}

			// 启动重复提醒定时器
			if (!hasSms && !hasCard) {
				// Same condition as the two-button layout, so the countdown runs exactly when a
				// delay button is shown in plain mode.
				if ((this.clock.delayTimes != null && this.clock.delayTimes != 0
						&& (this.clock.delayCount == null || this.clock.delayCount < this.clock.delayTimes))
						|| (this.schemeKind != 0 && (this.clock.delayCount == null || this.clock.delayCount < 10))) {
					this.countdownSeconds = 60;
					this.countdownTimer = new Timer(true);
					// Daemon timer: first tick after 1 s, then every second, run on the timer
					// thread rather than the UI thread.
					this.countdownTimer.schedule(countdownTask, 1000, 1000);
				} else {
					// 启动自动关闭定时器
					this.autoDismissTimer = new Timer(true);
					// With no delay possible, the screen closes itself after 180 000 ms, which is
					// 3 minutes.
					this.autoDismissTimer.schedule(autoDismissTask, 180000L);
				}
			} else {
				// SMS and card screens get a 60 000 ms timeout instead.
				this.cardTimeoutTimer = new Timer(true);
				this.cardTimeoutTimer.schedule(cardTimeoutTask, 60000L);
			}
		}
	}

	/**
	 * Compares the shown text, so it must run after the field has been set.
	 */
	private void highlightIfZero(TextView textView) {
		if (textView.getText().toString().equals("00")) {
			textView.setTextColor(getResources().getColor(R.color.oc_gray_sub));
		} else {
			textView.setTextColor(getResources().getColor(
					R.color.oclick_default));
		}
	}

	/**
	 * Only the back key of a real alarm is handled here; preview and other keys go to the
	 * superclass. Every handled press returns true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (alarmFlag || keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		} else {
			Logger.logInfoWithTag("onKeyDown", "onKeyDown");
			// Custom screens have nothing to delay, so back finishes the clock.
			if (hasSms || hasCard) {
				// No secondary button
				ClockHelper.finishClock(this.clock);
				ClockHelper.startClockService(this, (byte) 4, false);
				finish();
			} else {
				// 当无法再延迟时，点击返回按钮结束提醒
				if (((this.clock.delayTimes == null)
						|| (this.clock.delayTimes == 0)
						|| ((this.clock.delayCount != null) && (this.clock.delayCount >= this.clock.delayTimes)))
						&& ((this.schemeKind == 0) || ((this.clock.delayCount != null) && (this.clock.delayCount >= 10)))) {
					// Exact negation of the two-button condition: with no delay left, back
					// finishes the clock instead of delaying it.
					ClockHelper.finishClock(this.clock);
					ClockHelper.startClockService(this, (byte) 4, false);
					finish();
				} else {
					// With finishOnBack true, back only closes the screen and leaves the clock
					// unchanged.
					if (this.finishOnBack) {
						finish();
					} else {
						// The clock's own snooze takes priority. Otherwise schemeKind picks a
						// fixed delay: 3 gives 10 minutes, 1 gives 1 minute and 4 gives 1 day. Any
						// other kind counts as failure and shows the failure toast.
						boolean delayResult;
						if (this.clock.delayTimes != null
								&& this.clock.delayTimes != 0) {
							// 普通延迟
							delayResult = ClockHelper.snoozeClock(this.clock);
						} else if (schemeKind == 3) {
							// 延迟十分钟
							delayResult = ClockHelper.delayClock(this.clock,
									600 * 1000);
						} else if (schemeKind == 1) {
							// 延迟一分钟
							delayResult = ClockHelper.delayClock(this.clock,
									60 * 1000);
						} else if (schemeKind == 4) {
							// 延迟1天
							delayResult = ClockHelper.delayClock(this.clock,
									86400 * 1000);
						} else {
							delayResult = false;
						}

						// Snooze toasts show delayPeriod in whole minutes, or 10 when it is unset
						// or zero; a 300 000 ms period shows 5.
						if (delayResult) {
							if (this.clock.delayTimes != null
									&& this.clock.delayTimes != 0) {
								if (this.clock.schemeType.equals((byte) 1)) {
									UiUtil.showToast(getResources()
											.getString(
													R.string.oclick_delay_count_chqd,
													(this.clock.delayPeriod != null && this.clock.delayPeriod != 0) ? this.clock.delayPeriod / (60 * 1000)
															: 10L));
								} else {
									UiUtil.showToast(getResources()
											.getString(
													R.string.oclick_delay_count_hint_min,
													(this.clock.delayPeriod != null && this.clock.delayPeriod != 0) ? this.clock.delayPeriod / (60 * 1000)
															: 10L));
								}
							} else if (schemeKind == 3) {
								// 延迟十分钟提示
								this.delayCountText
										.setText(getResources()
												.getString(
														R.string.oclick_delay_count_hint_min,
														Integer.valueOf(10)));
							} else if (schemeKind == 1) {
								// 延迟一分钟
								this.delayCountText
										.setText(getResources()
												.getString(
														R.string.oclick_delay_count_hint_min,
														Integer.valueOf(1)));
							} else if (schemeKind == 4) {
								// 延迟一天提示
								this.delayCountText
										.setText(getResources()
												.getString(
														R.string.oclick_delay_count_day_day,
														Integer.valueOf(1)));
							}

							// Code 4 is sent to the service before closing, on every successful
							// delay path.
							ClockHelper.startClockService(this, (byte) 4, false);
							finish();
						} else {
							UiUtil.showToastRes(R.string.oclick_toast_failed_update_clock);
						}
					}
				}
			}

			return true;
		}
	}

	/**
	 * Handles the two bottom buttons; the primary button finishes the clock and the secondary one
	 * snoozes or delays it.
	 */
	@Override
	public void onClick(View view) {
		// Minutes shown in the snooze toast when delayPeriod is null or zero.
		long defaultDelayMinutes = 10L;
		if (view == primaryButton) {
			// Scheme 31 asks for confirmation in a non-cancelable dialog; the positive choice is
			// handled by ClockAlarmCancelListener.
			if (this.clock.schemeType.byteValue() == 31) {
				// 记事类提醒需确认后再完成
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("完成记事");
				builder.setMessage("亲，记事已完成了？完成记事后此记事将在计划表中删除哦，确定完成吗？");
				builder.setCancelable(false);
				builder.setNegativeButton("取消", new LocalAlarmDialogListener(this));
				builder.setPositiveButton("确定", new ClockAlarmCancelListener(this));
				builder.create().show();
			} else {
				ClockHelper.finishClock(this.clock);
				ClockHelper.startClockService(this, (byte) 4, false);
				finish();
			}
		} else if (view == secondaryButton) {
			// Own snooze still available: delayTimes is set and delayCount is below it.
			if (this.clock.delayTimes != null && this.clock.delayTimes != 0
					&& (this.clock.delayCount == null || this.clock.delayCount < this.clock.delayTimes)) {
				// 普通延迟
				if (ClockHelper.snoozeClock(this.clock)) {
					if (this.clock.schemeType.equals((byte) 1)) {
						UiUtil.showToast(getResources()
								.getString(
										R.string.oclick_delay_toast_chqd,
										Long.valueOf((this.clock.delayPeriod != null && this.clock.delayPeriod != 0) ? this.clock.delayPeriod / (60 * 1000)
												: defaultDelayMinutes)));
					} else if (this.clock.delayTimes != null
							&& this.clock.delayTimes != 0) {
						// This else-if repeats the outer check, which already holds here, so every
						// scheme other than 1 gets this toast.
						UiUtil.showToast(getResources()
								.getString(
										R.string.oclick_delay_toast,
										Long.valueOf((this.clock.delayPeriod != null && this.clock.delayPeriod != 0) ? this.clock.delayPeriod / (60 * 1000)
												: defaultDelayMinutes)));
					}
					ClockHelper.startClockService(this, (byte) 4, false);
					finish();
				} else {
					UiUtil.showToastRes(R.string.oclick_toast_failed_update_clock);
				}
			} else {
				// 选择延迟时长
				currentItems = shortDelayOptions;
				if (schemeKind == 3) {
					currentItems = shortDelayOptions;
				} else if (schemeKind == 1) {
					currentItems = minuteDelayOptions;
				} else if (schemeKind == 4) {
					currentItems = dayDelayOptions;
				}
				// Item clicks come back to onClick(DialogInterface, int) on this activity.
				new AlertDialog.Builder(this).setIcon(null).setTitle("选择操作")
						.setItems(currentItems, this).create().show();
			}
		}
	}

	/**
	 * Turns the chosen dialog index into milliseconds for schemeKind, then delays the clock and
	 * closes on success.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The default of 10 minutes also covers index 0 of the short list and any unknown
		// schemeKind.
		long delayMilliseconds = 10 * 60 * 1000;
		String[] delayOptions = shortDelayOptions;
		if (schemeKind == 3) {
			delayOptions = shortDelayOptions;
			if (which == 1) {
				delayMilliseconds = 30 * 60 * 1000;
			}

			if (which == 2) {
				delayMilliseconds = 120 * 60 * 1000;
			}

			if (which == 3) {
				delayMilliseconds = 24 * 60 * 60 * 1000;
			}
		} else if (schemeKind == 1) {
			delayOptions = minuteDelayOptions;
			if (which == 0) {
				delayMilliseconds = 1 * 60 * 1000;
			}

			if (which == 1) {
				delayMilliseconds = 2 * 60 * 1000;
			}

			if (which == 2) {
				delayMilliseconds = 5 * 60 * 1000;
			}

			if (which == 3) {
				delayMilliseconds = 10 * 60 * 1000;
			}
		} else if (schemeKind == 4) {
			delayOptions = dayDelayOptions;
			if (which == 0) {
				delayMilliseconds = 24 * 60 * 60 * 1000;
			}

			if (which == 1) {
				delayMilliseconds = 3 * 24 * 60 * 60 * 1000;
			}

			if (which == 2) {
				delayMilliseconds = 7 * 24 * 60 * 60 * 1000;
			}

			if (which == 3) {
				// The 30L keeps the product in long range: 2 592 000 000 exceeds int's 2 147 483
				// 647, while 7 days (604 800 000) still fits in int.
				delayMilliseconds = 30L * 24 * 60 * 60 * 1000;
			}
		}

		if (ClockHelper.delayClock(
				this.clock, delayMilliseconds)) {
			// The toast uses the same list the dialog showed, so which indexes the matching label.
			UiUtil.showToast("已经" + delayOptions[which]);
			ClockHelper.startClockService(this, (byte) 4, false);
			finish();
		} else {
			UiUtil.showToastRes(R.string.oclick_toast_failed_update_clock);
		}
	}

	/**
	 * The first call sets the flag, mutes the music stream, shows the vibrate icon and stops
	 * vibration; later calls do nothing until onAlarmStopped clears the flag.
	 */
	@Override
	protected final void onAlarmStarted() {
		if (!this.vibrateOnly) {
			this.vibrateOnly = true;

			// 静音
			audioManager.setStreamVolume(
					AudioManager.STREAM_MUSIC,
					0,
					0);

			this.dismissIcon.setImageDrawable(this.getResources()
					.getDrawable(R.drawable.oclick_alert_vibrate));

			// 停止振动
			this.stopVibrate();
		}
	}

	@Override
	protected final void onAlarmStopped() {
		// 恢复音量和振动
		if (this.vibrateOnly) {
			this.vibrateOnly = false;
			// Volume is restored only if the clock still counts as an alarm. alarmVolume is a
			// percentage of the stream maximum, using integer division: 50 with a maximum of 15
			// gives 750/100, which is 7.
			if (clock.checkIsAlarm(audioManager, false)) {
				if (clock.alarmVolume != null && clock.alarmVolume != 0) {
					audioManager.setStreamVolume(
							AudioManager.STREAM_MUSIC,
							clock.alarmVolume * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100,
							0);
				} else {
					audioManager.setStreamVolume(
							AudioManager.STREAM_MUSIC,
							audioManager
									.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
							0);
				}
			}

			// Vibration restarts only when the clock is set to vibrate.
			if (clock.checkIsVibrate(audioManager)) {
				this.startVibrate();
			}

			this.dismissIcon.setImageDrawable(this.getResources().getDrawable(
					R.drawable.oclick_alert_dismiss));
		}
	}

	/**
	 * Cancels each timer that was created so no task fires after the screen closes; Timer.cancel
	 * lets a task that is already running complete.
	 */
	@Override
	public void finish() {
		if (this.countdownTimer != null)
			this.countdownTimer.cancel();
		if (this.autoDismissTimer != null)
			this.autoDismissTimer.cancel();
		if (this.cardTimeoutTimer != null)
			this.cardTimeoutTimer.cancel();
		super.finish();
	}

	/**
	 * The volume is reset to originalVolume only if the player was still playing. The keyguard is
	 * re-enabled and the wake lock released only while it is held.
	 */
	@Override
	public final void stopAlarm() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
		}
		stopVibrate();
		if (wakeLock != null && wakeLock.isHeld()) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Reacts only to events for the shown clock; status 3 shows the finished text and anything
	 * else the done text. The other parameters are not read here.
	 */
	@Override
	public final void onDataChanged(Long clockId, Long alarmTime, byte eventType,
			byte status, int phoneSteps, int nightMinutes, int totalMinutes) {
		if (clock != null && clock.getId().equals(clockId)) {
			if (status == 3) {
				this.statusText.setText(R.string.status_sms_finished);
			} else {
				this.statusText.setText(R.string.status_sms_done);
			}
		}
	}
}
