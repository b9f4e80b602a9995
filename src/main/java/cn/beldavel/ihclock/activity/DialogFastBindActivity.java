/*
 * A dialog-style activity whose title, hint and prefilled text depend on the integer "type" extra,
 * and whose confirm button acts on that same type. Most types return the edited text to the caller
 * through setResult(RESULT_OK) and finish, sometimes with a "code" key naming the field. Types 2
 * and 3 post the text with a third-party passport, type 5 replies to a follow request, and type 12
 * updates the user's mobile on the server, each through its own callback object. The type is read
 * once in onCreate and kept in a field so that onClick branches the same way. Cancel only
 * finishes.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.ChatFollowApi;
import cn.beldavel.ihold.api.ThirdPartySites;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.entity.MoUserPassport;

public class DialogFastBindActivity extends IHClockActivity implements View.OnClickListener {

	private EditText inputEdit;
	private Button confirmButton,cancelButton;
	private TextView titleText,tipText;
	private int type;

	/**
	 * The watcher is attached only for type 14.
	 */
	TextWatcher textWatcher = new PhoneNumberWatcher(this);

	// 打开添加好友页面并关闭当前对话框
	static void openAddFriendPartner(DialogFastBindActivity activity) {
		Intent intent = new Intent(activity, SocialAddFriendPartnerActivity.class);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_fast_bind);
		titleText = (TextView) findViewById(R.id.title);
		tipText = (TextView) findViewById(R.id.tip);
		inputEdit = (EditText) findViewById(R.id.input);
		confirmButton = (Button) findViewById(R.id.confirmButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);

		// A missing extra gives 0, which falls through to the final else and uses the "title" and
		// "text" extras.
		type = getIntent().getIntExtra("type",0);
		// The tip starts hidden; only types 1, 12, 7 and 14 make it visible.
		tipText.setVisibility(View.GONE);
		if (type == 1 || type == 12) {
			titleText.setText(R.string.clock_bind_phone);
			inputEdit.setHint(R.string.clock_bind_phone_hint);
			tipText.setVisibility(View.VISIBLE);
		}
		else if (type == 2 || type == 3) {
			titleText.setText(R.string.clock_security_setting_bind_tip);
			// setText is used, so the resource string becomes editable content rather than a hint.
			inputEdit.setText(R.string.password_retrieve_format_error);
		}
		else if (type == 5) {
			titleText.setText(R.string.more_editNickName);
			inputEdit.setText(UiUtil.getFormattedString(R.string.input_my_friend_id, UserApi.currentUser.nickName));
		}
		else if (type == 6) {
			titleText.setText(R.string.update_nickname);
			MoUser user = UserApi.currentUser;
			// When the nickname equals the user's sn as text, the field stays empty and shows a
			// highlighted hint. Otherwise the "text" extra prefills it.
			if (user.nickName.equals(user.sn.toString())) {
				inputEdit.setHint(this.getResources().getString(R.string.default_nickname_hint));
				inputEdit.setHintTextColor(Color.parseColor("#0099FF"));
			}
			else {
				inputEdit.setText(getIntent().getStringExtra("text"));
			}
		}
		else if (type == 7) {
			titleText.setText(R.string.clock_set_default_phone);
			inputEdit.setText(getIntent().getStringExtra("text"));
			tipText.setVisibility(View.VISIBLE);
		}
		else if (type == 9 || type == 10) {
			// Types 9 and 10 share this setup: 9 uses the "to" strings and 10 the "from" strings.
			int title = type == 9 ? R.string.add_clock_title_card_to : R.string.add_clock_title_card_from;
			int hint = type == 9 ? R.string.add_clock_hint_card_to : R.string.add_clock_hint_card_from;
			titleText.setText(title);
			inputEdit.setHint(hint);
			inputEdit.setText(getIntent().getStringExtra("text"));
		}
		else if (type == 8) {
			titleText.setText(R.string.setting_edit_input_remark_title);
			inputEdit.setHint("请输入备注名");
			inputEdit.setHintTextColor(Color.parseColor("#666666"));
			inputEdit.setText(getIntent().getStringExtra("text"));
		}
		else if (type == 11) {			
			titleText.setText(R.string.create_password);
			inputEdit.setHint(R.string.create_password_hint);
		}
		else if (type == 13) {
			titleText.setText(R.string.reset_password_titletext);
		}
		else if (type == 14) {
			titleText.setText(R.string.clock_bind_phone);
			inputEdit.setHint(R.string.clock_bind_phone_hint2);
			tipText.setVisibility(View.VISIBLE);
			inputEdit.setText(getIntent().getStringExtra("mobile"));
			inputEdit.addTextChangedListener(textWatcher);
		}
		else {
			titleText.setText(getIntent().getStringExtra("title"));
			inputEdit.setText(getIntent().getStringExtra("text"));
		}

		// Puts the cursor after any prefilled text.
		if (inputEdit.getText() != null) {
			inputEdit.setSelection(inputEdit.getText().toString().length());
		}
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);


	}
	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			// Type 1 returns the text as "mobile" without any check. Type 12 uses the same dialog
			// setup but updates the server instead.
			if (type == 1) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("code", "mobile");
				bundle.putString("text", inputEdit.getText().toString());
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				this.finish();
			}
			else if (type == 2 || type == 3) {
				bindPassport();
			}
			else if (type == 5) {
				// A missing extra yields 0, so the request is sent only with a non-zero id, and
				// the progress indicator is shown first.
				Long userId = getIntent().getLongExtra("userId", 0);
				if (userId == 0) {
					UiUtil.showToast("参数错误！");
				}
				else {
					tryShowProgress(R.string.waiting_message);
					ChatFollowApi.replyFollowRequest(userId, inputEdit.getText().toString(),
							new SendRequestCallback(this));
				}
			}
			else if (type == 6 || type == 7) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				if (type == 6) {	// nick name
					// An unchanged nickname shows update_failed and finishes without setResult, so
					// the caller receives Android's default RESULT_CANCELED.
					if (getIntent().getStringExtra("text").equals(inputEdit.getText().toString())) {
						UiUtil.showToastRes(R.string.update_failed);
						this.finish();
						return;
					}
					bundle.putString("code", "nickName");
				}
				else {
					bundle.putString("code", "mobile");
				}
				bundle.putString("text", inputEdit.getText().toString());
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				this.finish();
			}
			else if (type == 9 || type==10) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				String oldData = inputEdit.getText().toString();
				// The variable holds isNotBlank's result, so !isBlank means the input is blank.
				// For example, "   " under type 9 shows update_school_failed and keeps the dialog
				// open.
				boolean isBlank = StringUtil.isNotBlank(oldData);
				if (!isBlank) {
					int resId = type == 9 ? R.string.update_school_failed : R.string.update_passport_failed;
					UiUtil.showToastRes(resId);
				} else {
					bundle.putString("text",inputEdit.getText().toString());
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					this.finish();
				}
			}
			else if (type == 8) {	// note name
				// Names longer than 13 characters are rejected. A 14-character name shows the
				// remark hint toast and the dialog stays open.
				if (inputEdit.getText().toString().length() > 13) {
					UiUtil.showToastRes(R.string.setting_edit_input_remark_hint);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("code", "note");
					bundle.putString("text", inputEdit.getText().toString());
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					this.finish();
				}
			}		
			else if (type == 11) { // 设置密码
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("code", "password");
				bundle.putString("text", inputEdit.getText().toString());
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				this.finish();
			} 
			else if (type == 12) { // 绑定手机
				// The phone number also goes to the callback, so the callback can use the
				// submitted number once the server replies.
				String phone = inputEdit.getText().toString(); 
				UserApi.updateUserProperty("mobile", phone, new BindPhoneCallback(this, phone));				
			} else if (type == 14) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				String phone = inputEdit.getText().toString();
				// Only the length is checked. "12345678901" passes, while any 10- or 12-character
				// input is rejected.
				if (phone.length() != 11) {
					UiUtil.showToast("禁止输入非法手机号");
				} else {
					bundle.putString("code", "mobile");
					bundle.putString("text", inputEdit.getText().toString());
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					this.finish();
				}
			} 
			else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("text", inputEdit.getText().toString());
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				this.finish();
			}
		}
		else if (v == cancelButton) {
			this.finish();
		}		
	}	
	
	private void bindPassport() {
		// The loop starts from an empty passport and keeps the last one whose siteId equals the
		// type (2 or 3). If none matches, the empty passport is posted.
		MoUserPassport passport = new MoUserPassport();
		for (MoUserPassport p : UserApi.currentUser.moUserPassportList) {
			if (type==2 && p.siteId == 2)
				passport = p;
			else if (type==3 && p.siteId == 3)
				passport = p;
		}
		
		
		ThirdPartySites.postWithPassport(passport, inputEdit.getText().toString(), new InviteCallback(this));
	}	
}
