/*
 * Shows a screen of buttons, each of which launches another activity of the app with fixed test
 * inputs so those screens can be tried by hand. onCreate makes this activity the click listener of
 * every button, and onClick picks the target by comparing the clicked view with each button field
 * and then builds the intent extras. Screens started for a result use request codes 11, 12, 20, 22
 * and 23, and onActivityResult shows what they return in resultText. createTestClock builds the
 * sample clock handed to the alarm screens.
 */
package cn.beldavel.ihclock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaCard;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.ReminderKind;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class UITestActivity extends IHClockActivity implements View.OnClickListener {
	/**
	 * Bound in onCreate; onClick tells them apart by comparing references against these fields.
	 */
	private Button unlabeledButton, selectContactButton, selectFriendButton,
			countDownButton, getUpButton, setNameButton, localAlarmButton,
			remoteAlarmButton, registerButton, profileButton, addFriendButton,
			blessWordButton, missedClockButton, cardListButton,
			friendClockButton;
	/**
	 * Shows the data returned by the screens started for a result.
	 */
	private TextView resultText;

	/**
	 * Builds a new MaClock with fixed field values for the local and remote alarm screens; it is
	 * not saved here, and each call returns a fresh instance.
	 */
	private static MaClock createTestClock() {
		MaClock clock = new MaClock();
		clock.setId(1L);
		clock.name = "起床闹钟-标题-测试";
		clock.note = "起床闹钟-备注-测试";
		clock.schemeType = 2;
		clock.status = 2;

		// Both patterns match their literals, so parsing succeeds; the catch only satisfies the
		// checked exception.
		try {
			clock.triggerTime = new SimpleDateFormat("yyyy-MM-dd")
					.parse("2012-11-01").getTime();
			clock.alarmTime = new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.parse("2012-10-11 11:11").getTime();
		} catch (ParseException e) {
		}

		clock.delayTimes = 3;
		clock.delayCount = 1;
		// Ten minutes in milliseconds: 10 × 60 × 1000 = 600,000.
		clock.delayPeriod = 10 * 60 * 1000L;
		clock.alarmType = 1;
		clock.cycleType = 1;
		clock.vibrateType = 1;
		clock.isMute = false;
		clock.isVibrate = true;
		clock.cardInfo = "0000";

		return clock;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Branches key on the request codes that onClick passes to startActivityForResult. Each
		// one requires RESULT_OK, so a cancelled screen leaves resultText unchanged.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			String ringtoneName = data.getStringExtra("ringtoneName");
			String ringtonePath = data.getStringExtra("ringtonePath");
			resultText.setText(ringtoneName + "|" + ringtonePath);
		}
		// Friend picker result: the ids and nicknames strings joined with a bar.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			String userIds = data.getStringExtra("userIds");
			String userNicknames = data.getStringExtra("userNicknames");
			resultText.setText(userIds + "|" + userNicknames);
		}
		// Contact picker result, labelled field by field so the five returned strings can be told
		// apart.
		if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
			String userIds = data.getStringExtra("userIds");
			String userNames = data.getStringExtra("userNames");
			String userNumbers = data.getStringExtra("userNumbers");
			String contactIds = data.getStringExtra("contactIds");
			String contactNames = data.getStringExtra("contactNames");
			resultText.setText("userIds:" + userIds + "|userNames:" + userNames
					+ "|userNumbers:" + userNumbers + "|contactIds:"
					+ contactIds + "|contactNames:" + contactNames);
		}

		// Name editor result; the value extra is shown as it is.
		if (requestCode == 20
				&& resultCode == Activity.RESULT_OK) {
			String value = data.getStringExtra("value");
			resultText.setText(value);
		}
		if (requestCode == 20
				&& resultCode == Activity.RESULT_OK) {
			String value = data.getStringExtra("value");
			resultText.setText(value);
		}
		// Bless-word editor result, shown as it is.
		if (requestCode == 22
				&& resultCode == Activity.RESULT_OK) {
			String value = data.getStringExtra("value");
			resultText.setText(value);
		}
		// Card list result: the card comes back as a Serializable MaCard and only its id is shown.
		if (requestCode == 23
				&& resultCode == Activity.RESULT_OK) {
			MaCard card = (MaCard) data
					.getSerializableExtra("card");
			resultText.setText(card.getId().toString());
		}
	}

	@Override
	public void onClick(View v) {
		// Matching is by object identity, so branch order does not matter, and a view that is none
		// of these buttons falls through with no action.
		if (v == countDownButton) {
			Intent intent = new Intent(this, ClockAddGeneralActivity.class);
			// The get-up button below starts the same activity; only the schemeType extra differs.
			intent.putExtra("schemeType", ReminderKind.COUNT_DOWN.getTypeCode());
			startActivity(intent);
		} else if (v == selectFriendButton) {
			Intent intent = new Intent(this, SocialSelectFriendActivity.class);
			// Preselected ids are passed as one comma-separated string.
			intent.putExtra("userIds", "87,98");
			startActivityForResult(intent, 11);
		} else if (v == selectContactButton) {
			Intent intent = new Intent(this, SocialSelectContactActivity.class);
			intent.putExtra("userIds", "87,98");
			intent.putExtra("contactIds", "2,3");
			startActivityForResult(intent, 12);
		} else if (v == getUpButton) {
			Intent intent = new Intent(this, ClockAddGeneralActivity.class);
			intent.putExtra("schemeType", ReminderKind.GET_UP.getTypeCode());
			startActivity(intent);
		} else if (v == setNameButton) {
			// Started with request code 20; its value extra comes back in onActivityResult.
			Intent intent = new Intent(this, ClockSetNameActivity.class);
			intent.putExtra("schemeType", ReminderKind.BIRTHDAY.getTypeCode());
			intent.putExtra("field", "name");
			intent.putExtra("value", "测试--编辑");
			startActivityForResult(intent, 20);
		} else if (v == addFriendButton) {
			Intent intent = new Intent(this, SocialAddFriendActivity.class);
			startActivity(intent);
		} else if (v == localAlarmButton) {
			Intent intent = new Intent(this, ClockAlarmLocalActivity.class);
			// Both alarm screens get a fresh test clock under the key maClock inside a Bundle;
			// isPreview is false here and true for the remote screen.
			MaClock clock = createTestClock();
			Bundle bundle = new Bundle();
			bundle.putSerializable("maClock", clock);
			intent.putExtra("isPreview", false);
			intent.putExtras(bundle);
			// 激活Alarm
			startActivity(intent);
		} else if (v == remoteAlarmButton) {
			Intent intent = new Intent(this, ClockAlarmRemoteActivity.class);
			MaClock clock = createTestClock();
			Bundle bundle = new Bundle();
			bundle.putSerializable("maClock", clock);
			intent.putExtra("isPreview", true);
			intent.putExtra("isFirst", false);// 为了测试，这里设置为非第一次启动状态
			intent.putExtras(bundle);
			// 激活Alarm
			startActivity(intent);
		} else if (v == registerButton) {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		} else if (v == profileButton) {
			Intent intent = new Intent(this, OtherProfileActivity.class);
			startActivity(intent);
		} else if (v == blessWordButton) {
			// Started with request code 22, and its value extra comes back to onActivityResult.
			Intent intent = new Intent(this, ClockSetBlessWordActivity.class);
			intent.putExtra("bless", "card");
			intent.putExtra("code", "BTD");
			intent.putExtra("hasTag", true);
			startActivityForResult(intent, 22);
		} else if (v == unlabeledButton) {
			// 无操作。
		} else if (v == missedClockButton) {
			Intent intent = new Intent(this, DialogMissClockListActivity.class);
			Bundle bundle = new Bundle();
			ArrayList<MaClock> clockList = new ArrayList<MaClock>();
			// Loads the clocks whose status is 1, 2 or 3; the empty list created above is replaced
			// by the query result.
			clockList = MaClock.query(MaClock.class,
					"status = ? or status = ? or status = ?", new String[] {
							Byte.toString((byte) 1), Byte.toString((byte) 2),
							Byte.toString((byte) 3) });

			// The same clocks are added four times, so a query that returns 3 clocks gives the
			// dialog a 12-entry list.
			ArrayList<MaClock> clockListTest = new ArrayList<MaClock>();
			clockListTest.addAll(clockList);
			clockListTest.addAll(clockList);
			clockListTest.addAll(clockList);
			clockListTest.addAll(clockList);

			bundle.putSerializable("clockList", clockListTest);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v == friendClockButton) {
			Intent intent = new Intent(this, ClockListFriendActivity.class);
			// type is put as a byte and id as a long, so the receiver has to read them with the
			// matching getter types.
			intent.putExtra("type", (byte) 2);
			intent.putExtra("id", 97L);
			startActivity(intent);
		} else if (v == cardListButton) {
			Intent intent = new Intent(this, ClockCardListActivity.class);
			String text1 = "贺卡大全，黑卡大全，贺卡大全，贺卡大全";
			intent.putExtra("text", text1);
			// cardId is a long extra; the chosen card returns under request code 23.
			intent.putExtra("cardId", 3L);
			startActivityForResult(intent, 23);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before findViewById, or every lookup returns null.
		setContentView(R.layout.activity_ui_test);

		unlabeledButton = (Button) findViewById(R.id.id_activity_ui_test_button_test);
		selectContactButton = (Button) findViewById(R.id.id_activity_ui_test_button_select_contact);
		selectFriendButton = (Button) findViewById(R.id.id_activity_ui_test_button_select_friend);
		countDownButton = (Button) findViewById(R.id.id_activity_ui_test_button_countdown);
		getUpButton = (Button) findViewById(R.id.id_activity_ui_test_button_getup);
		resultText = (TextView) findViewById(R.id.id_activity_ui_test_textview);
		setNameButton = (Button) findViewById(R.id.id_activity_ui_test_button_setname);
		addFriendButton = (Button) findViewById(R.id.id_activity_ui_test_add_friend);
		localAlarmButton = (Button) findViewById(R.id.id_activity_ui_test_alarm_local);
		remoteAlarmButton = (Button) findViewById(R.id.id_activity_ui_test_alarm_remote);
		registerButton = (Button) findViewById(R.id.id_activity_ui_test_button_register);
		profileButton = (Button) findViewById(R.id.id_activity_ui_test_button_profile);
		blessWordButton = (Button) findViewById(R.id.id_activity_ui_test_button_bless_word);
		missedClockButton = (Button) findViewById(R.id.id_activity_ui_test_miss_clock);
		friendClockButton = (Button) findViewById(R.id.id_activity_ui_test_friend_clock);
		cardListButton = (Button) findViewById(R.id.id_activity_ui_test_button_card_list);

		// Every button routes its clicks to onClick, including the one whose branch does nothing;
		// resultText gets no listener.
		unlabeledButton.setOnClickListener(this);
		selectContactButton.setOnClickListener(this);
		selectFriendButton.setOnClickListener(this);
		countDownButton.setOnClickListener(this);
		getUpButton.setOnClickListener(this);
		setNameButton.setOnClickListener(this);
		addFriendButton.setOnClickListener(this);
		localAlarmButton.setOnClickListener(this);
		remoteAlarmButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		blessWordButton.setOnClickListener(this);
		profileButton.setOnClickListener(this);
		missedClockButton.setOnClickListener(this);
		friendClockButton.setOnClickListener(this);
		cardListButton.setOnClickListener(this);

	}

}
