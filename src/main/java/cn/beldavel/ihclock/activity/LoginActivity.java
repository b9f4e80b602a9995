/*
 * Login screen with account and password fields and register, login and forgot-password actions.
 * Login sends the credentials through UserApi.login with a SaveCredentialsCallback. Both
 * forgot-password and the automatic check in onResume call UserApi.fetchFriendSn, each with a
 * different callback. shouldCheckLogin gates the automatic check and is cleared through
 * disableLoginCheck.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.UserApi;

import java.util.List;

public class LoginActivity extends IHClockActivity implements View.OnClickListener {

	private Button loginButton;
	private Button registerButton;
	private TextView forgetPasswordView;
	private RelativeLayout rootLayout;

	AutoCompleteTextView accountInput;
	EditText passwordInput;
	List<String> historyAccounts;

	int mode;
	boolean initialized = true;
	boolean shouldCheckLogin = true;

	
	/**
	 * A single listener instance is shared by the root layout and the password field.
	 */
	private View.OnTouchListener touchListener = new PasswordToggleTouchListener(this);
	

	// 关闭onResume中的登录检查
	static void disableLoginCheck(LoginActivity activity) {
		activity.shouldCheckLogin = false;
	}

	@Override
	public void onClick(View v) {
		if (v == registerButton) {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			finish();
		} else if (v == loginButton) {
			String account = accountInput.getText().toString();
			String password = passwordInput.getText().toString();

			// Only an exactly empty account is rejected; whitespace passes and the password is not
			// checked.
			if ("".equals(account)){
				UiUtil.showToastRes(R.string.empty_account_tip);
			} else {
				// The request is sent only when tryShowProgress returns true.
				if (tryShowProgress(R.string.login_message)) {
					// 隐藏输入法
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);		
					
					UserApi.login(account, password, new SaveCredentialsCallback(this, account, password));
				}
			}
		} 
		else if (v == forgetPasswordView) {
			if (tryShowProgress(R.string.waiting_message)) {
				UserApi.fetchFriendSn(new LoadUserInfoCallback(this));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_login);

		// Set after super.onCreate but before the base onResume runs, so the login screen never
		// restores or requires a stored user.
		checkUser = false;
		// Stops the base class from building the options menu for this screen.
		disableOptionsMenu();

		accountInput = (AutoCompleteTextView) findViewById(R.id.accountInput);
		passwordInput = (EditText) findViewById(R.id.password);
		loginButton = (Button) findViewById(R.id.loginButton);
		forgetPasswordView = (TextView) findViewById(R.id.forgetPasswordView);

		registerButton = (Button) findViewById(R.id.registerButton);
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		accountInput.setAdapter(new EmailSuggestAdapter(this,this));

		forgetPasswordView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		rootLayout.setOnTouchListener(touchListener);
		passwordInput.setOnTouchListener(touchListener);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The && short-circuits, so the progress indicator appears only when the check is enabled.
		if (shouldCheckLogin && tryShowProgress(R.string.waiting_message)) {
			UserApi.fetchFriendSn(new LoginCallback(this));
		}
	}

		
}
