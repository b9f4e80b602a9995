/*
 * Previews the SMS a clock will send: the clock name, recipient names and message text, read from
 * the clock passed as a serialized maClock extra. A non-blank smsInfo is shown as a plain SMS;
 * otherwise the card details in cardInfo are shown as an SMS carrying the card, with a different
 * hint. Touches on the preview layout go to SmsPreviewTouchListener.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClockAlarmSmsPreviewActivity extends IHClockActivity {

	protected MaClock clock;

	private TextView nameView;
	private TextView contentView;
	private RelativeLayout touchLayout;

	private TextView recipientsView;
	private TextView hintView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_remind_preview);

		Intent intent = getIntent();
		clock = (MaClock) intent.getSerializableExtra("maClock");

		nameView = (TextView) findViewById(R.id.text_name);
		recipientsView = (TextView) findViewById(R.id.text_card_to);
		contentView = (TextView) findViewById(R.id.text_card_content);
		touchLayout = (RelativeLayout) findViewById(R.id.layout_sms_preview);
		hintView = (TextView) findViewById(R.id.text_hint);

		touchLayout.setOnTouchListener(new SmsPreviewTouchListener(this));

		try {
			// Both branches join the name of each users entry with "; ", adding the separator only
			// once text is already present, so names A, B and C give A; B; C.
			if (StringUtil.isNotBlank(clock.smsInfo)) {
				JSONObject smsInfoJSONObject = new JSONObject(clock.smsInfo);
				JSONArray usersJsonArray = smsInfoJSONObject.getJSONArray("users");
				StringBuffer strb = new StringBuffer();
				for (int i = 0, size = usersJsonArray.length(); i < size; i++) {
					JSONObject obj = usersJsonArray.getJSONObject(i);
					if (strb.length() != 0) {
						strb.append("; ");
					}
					strb.append(obj.getString("name"));
				}
				nameView.setText(clock.name);
				recipientsView.setText(strb.toString());
				contentView.setText(smsInfoJSONObject.getString("content"));

				hintView.setText(R.string.txt_compose_sms);
			} else {
				JSONObject cardInfoJSONObject = new JSONObject(clock.cardInfo);
				JSONArray usersJsonArray = cardInfoJSONObject.getJSONArray("users");
				StringBuffer strb = new StringBuffer();
				for (int i = 0, size = usersJsonArray.length(); i < size; i++) {
					JSONObject obj = usersJsonArray.getJSONObject(i);
					if (strb.length() != 0) {
						strb.append("; ");
					}
					strb.append(obj.getString("name"));
				}
				nameView.setText(clock.name);
				recipientsView.setText(strb.toString());
				String content = cardInfoJSONObject.getString("content");
				// Card text is cut to its first 35 characters plus an ellipsis before the fixed
				// link suffix is appended; a 50-character text keeps 35 characters, while a
				// 20-character text is kept whole.
				content = content.length() <= 35 ? content + "贺卡在：http://greetings.example/gc/" : content.substring(0, 35)
						+ "…贺卡在：http://greetings.example/gc/";

				contentView.setText(content);

				hintView.setText(R.string.txt_compose_sms_card);
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}
}
