/*
 * Shows the user's ticket in landscape with nickname, a number derived from the user's sn, and the
 * stored pilot level. Tapping the ticket snapshots it for sharing. onResume refills the views each
 * time the screen returns. onClick hides the share hint, saves a bitmap of the ticket under a
 * cache key and opens ClockShipTicketShare, whose RESULT_OK closes this screen too.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.helper.ImageLoader;
import cn.beldavel.ihold.api.UserApi;

/**
 * 
 * 登船证
 */
public class ClockShipTicket extends IHClockActivity implements View.OnClickListener {

	private TextView nameText, numberText, levelNameText, levelDescText, nextLevelText;

	private RelativeLayout ticketLayout, ticketBackLayout;

	private LinearLayout shareLayout;
	private int level, nextLevel;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == ticketLayout) {
			// The share layout is hidden before capturing so it is left out of the bitmap;
			// onResume shows it again.
			shareLayout.setVisibility(View.GONE);

			ticketLayout.setDrawingCacheEnabled(true);
			ticketLayout.buildDrawingCache();

			Bitmap bitmap = ticketLayout.getDrawingCache();
			// ClockShipTicketShare reloads the bitmap with this same key, so the two must match.
			ImageLoader.saveCachedBitmap((byte) 3,
					"SHIP_TICKET_2012", bitmap);
			ticketLayout.destroyDrawingCache();

			Intent intent = new Intent(this, ClockShipTicketShare.class);
			startActivityForResult(intent, 1);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ship_ticket);
		nameText = (TextView) findViewById(R.id.name);
		numberText = (TextView) findViewById(R.id.number);
		levelNameText = (TextView) findViewById(R.id.level_name);
		nextLevelText = (TextView) findViewById(R.id.next_level);
		levelDescText = (TextView) findViewById(R.id.level_desc);

		ticketLayout = (RelativeLayout) findViewById(R.id.ticket);
		ticketBackLayout = (RelativeLayout) findViewById(R.id.ticket_back_footlayout);
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);

		ticketLayout.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		shareLayout.setVisibility(View.VISIBLE);
		if (UserApi.currentUser != null) {
			nameText.setText(UserApi.currentUser.nickName);
			// The number is zero-padded to at least 7 digits for subSequence(4, 7). Example: sn 1234567
			// × 3 = 3703701, shown as "P3-E770-701".
			String num = Long.toString(UserApi.currentUser.sn.longValue() * 3L);
			while (num.length() < 7) num = "0" + num;
			numberText.setText("P3-E7" + num.subSequence(1, 3) + "-" + num.subSequence(4, 7));
		} else {
			nameText.setText("");
			numberText.setText("P3-E723-632");
		}
		// //显示等级和昵称
		level = SettingStore.getInt(SettingKey.SHIP_TICKET_LEVEL);
		// An unset level reads as 0 and is stored as 1; a level above the array length is clamped
		// for display only and not saved.
		if (level == 0) {
			level = 1;
			SettingStore.saveInt(SettingKey.SHIP_TICKET_LEVEL, level);
		}

		String[] levels = getResources().getStringArray(R.array.pilot_levels);
		if (level > levels.length) {
			level = levels.length;
		}

		// Each pilot_levels entry is split on '|' into name and description. The next level is
		// clamped, so at the top both show the same entry; for example, with 5 entries and level
		// 5, nextLevel is 5.
		String[] currentLevel = levels[level - 1].split("[|]");

		levelNameText.setText(currentLevel[0]);
		levelDescText.setText(currentLevel[1]);
		nextLevel = level + 1;
		if (nextLevel > levels.length) {
			nextLevel = levels.length;
		}

		String[] nextPilotLevel = levels[nextLevel - 1].split("[|]");
		nextLevelText.setText(nextPilotLevel[0]);

	}

}
