/*
 * A registration screen that shows a nine-digit code and registers the user with it. Each resume
 * starts the shake detector and calls onShake. Unless a countdown already runs, onShake marks
 * countingDown, recolours the digits and posts tickTask after 100 ms. A code from
 * UserApi.getFriendSn comes back through onSnReceived, which shows it and ends the countdown. The
 * register button submits only when no countdown runs, a code is set and no submit is pending. The
 * runnables and callbacks are built with this activity, and the static helpers clear its flags.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.gesture.ShakeDetector;
import cn.beldavel.android.gesture.ShakeListener;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.UserApi;

public class RegisterActivity extends IHClockActivity implements View.OnClickListener, ShakeListener {
	
	/**
	 * Nine views, left to right; showCode and digitAt pad the code with leading zeros to fill
	 * them.
	 */
	TextView[] digitViews;
	private Button registerButton;
	private Button loginButton;
	private ShakeDetector smsCodeSender;
	private TextView agreementView;
	boolean firstLaunch = true;
	boolean countingDown = false;
	boolean requesting = false;
	boolean submitting = false;
	int tickCount = 0;
	Runnable tickTask = new DigitShuffleRunnable(this);
	Runnable resetTask = new DigitCodeRunnable(this);
	/**
	 * 0 means no code yet, which keeps the register button from submitting.
	 */
	long code;
	Handler handler; 
	ClickableSpan agreementSpan = new AgreementLinkSpan(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		checkUser = false;
		disableOptionsMenu();
		digitViews = new TextView[9];
		digitViews[0] = (TextView)findViewById(R.id.digit1);
		digitViews[1] = (TextView)findViewById(R.id.digit2);
		digitViews[2] = (TextView)findViewById(R.id.digit3);
		digitViews[3] = (TextView)findViewById(R.id.digit4);
		digitViews[4] = (TextView)findViewById(R.id.digit5);
		digitViews[5] = (TextView)findViewById(R.id.digit6);
		digitViews[6] = (TextView)findViewById(R.id.digit7);
		digitViews[7] = (TextView)findViewById(R.id.digit8);
		digitViews[8] = (TextView)findViewById(R.id.digit9);
		registerButton = (Button)findViewById(R.id.register_button);
		loginButton = (Button)findViewById(R.id.login_button);
		agreementView = (TextView)findViewById(R.id.agreement);
		
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		
		SpannableStringBuilder fullText = new SpannableStringBuilder();
		fullText.append(getString(R.string.agreement_plainText));
		agreementView.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableString agreementLink =new SpannableString(getString(R.string.agreement_linkText));
		// The span covers only the link text appended after the plain text, so only that part
		// reacts. The LinkMovementMethod set above is what delivers taps to it.
		agreementLink.setSpan(agreementSpan, 0, agreementLink.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		fullText.append(agreementLink);
		agreementView.setText(fullText);		
		
		// The detector reports shakes through onShake, and it runs only between onResume and
		// onPause.
		smsCodeSender = new ShakeDetector(this);
		smsCodeSender.addListener(this);
		handler = new Handler();
	}

	@Override
	protected void onPause() {
		// Stopped before super.onPause so no shake is handled while paused.
		smsCodeSender.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logError(this.toString());
		smsCodeSender.start();
		firstLaunch = false;
		// Each resume starts a reveal as if the device were shaken; the countingDown guard makes
		// it do nothing while one is running.
		onShake();
	}
	
	@Override
	public final void onShake() {
		if (!countingDown){
			countingDown = true;
			// Counts the countdowns started.
			tickCount++;
			for (int i = 0; i < 9; i++){
				digitViews[i].setTextColor(getResources().getColor(R.color.fontDarkYellow));
			}
			startTime = System.currentTimeMillis();
			handler.postDelayed(tickTask, 100);
		}
	}

	int digitIndex;
	int digitLimit;
	
	long startTime;

	@Override
	public void onClick(View view) {
		if (view == registerButton){
			if (!countingDown){
				// submitting blocks a second register call until clearRegisterState resets it.
				if (code != 0 && !submitting){
					submitting = true;
					UserApi.registerUser(code, new RegisterCallback(this));
				}
			}
		}else if (view == loginButton){
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	// Stops the pending tasks and shows the code right-aligned over the nine digit views, padded with zeros.
	void showCode(long newCode) {
		handler.removeCallbacks(tickTask);
		handler.removeCallbacks(resetTask);
		code = newCode;
		char[] digits = Long.toString(newCode).toCharArray();
		int length = digits.length;
		for (int i = 0; i < 9; i++){
			// Example: code 12345 has length 5, so i 0 to 3 get "0" and i 4 to 8 take digits[i -
			// 4], giving 000012345. A code of more than nine digits shows only its last nine.
			if (length >= 9 - i){
				digitViews[i].setText(Character.toString(digits[i - (9 - length)]));
			}else{
				digitViews[i].setText("0");
			}
		}
	}

	// Digit of the current code at the given view position, "0" for the padding.
	String digitAt(int index) {
		char[] digits = Long.toString(code).toCharArray();
		int length = digits.length;
		// Same padding rule as showCode; index must be 0 to 8.
		return length >= 9 - index ? Character.toString(digits[index - (9 - length)]) : "0";
	}

	void requestNewCode() {
		// Stays true until onCodeRevealed or resetSubmitState clears it.
		requesting = true;
		UserApi.getFriendSn(new RegisterSnCallback(this));
	}

	// The whole code is shown: the countdown and the code request are over.
	void onCodeRevealed() {
		countingDown = false;
		requesting = false;
	}

	/**
	 * Shows the code before clearing the flags, so the pending tasks are removed first.
	 */
	static void onSnReceived(RegisterActivity activity, long sn) {
		activity.showCode(sn);
		activity.onCodeRevealed();
	}

	/**
	 * Clears only requesting; countingDown and submitting keep their values.
	 */
	static void resetSubmitState(RegisterActivity activity) {
		activity.requesting = false;
	}

	/**
	 * Clearing countingDown lets the register button submit and lets onShake start a new
	 * countdown.
	 */
	static void finishSubmit(RegisterActivity activity) {
		activity.countingDown = false;
	}

	// Once no countdown runs, every digit gets the colour of a revealed digit.
	static void updateSubmitUi(RegisterActivity activity) {
		if (!activity.countingDown) {
			for (int i = 0; i < 9; i++) {
				activity.digitViews[i].setTextColor(activity.getResources().getColor(R.color.text_sn_selector));
			}
		}
	}

	/**
	 * Lets the register button send again.
	 */
	static void clearRegisterState(RegisterActivity activity) {
		activity.submitting = false;
	}
	
}
