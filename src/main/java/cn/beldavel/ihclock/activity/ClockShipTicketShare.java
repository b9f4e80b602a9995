/*
 * Offers one button per share channel for the ticket snapshot and raises the stored pilot level
 * when a channel is shared for the first time. Three parallel arrays indexed by channel hold the
 * icon, the tracking name and the target packages, and a persisted bitmask records shared
 * channels. onResume rebuilds the button badges and the large main button from that mask and the
 * level. onClick updates mask and level, writes the cached ticket bitmap to a file and hands it to
 * ShareHelper. Closing returns RESULT_OK so the ticket screen closes too; sharing returns
 * RESULT_CANCELED so it stays open and refreshes.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.helper.ImageLoader;
import cn.beldavel.ihclock.helper2.ShareHelper;
import cn.beldavel.ihold.api.ActionTrackApi;

public class ClockShipTicketShare extends IHClockActivity implements
		View.OnClickListener {

	private LinearLayout buttonContainer;
	private Button wechatButton, closeButton;
	/**
	 * Parallel to shareChannelNames and shareTargets: index i is the same channel in all three and
	 * maps to bit 2^i of the shared mask.
	 */
	private int[] shareIconIds = { R.drawable.ico_sina, R.drawable.ico_qq,
			R.drawable.ico_renren, R.drawable.ico_kaixin, R.drawable.ico_sohu,
			R.drawable.ico_wechat, R.drawable.ico_more, };
	private String[] shareChannelNames = { "SINA", "TENCENT", "RENREN", "KAIXIN",
			"SOHU", "WEIXIN", "MORE", };
	/**
	 * The last channel has null packages and gets its own rules in onClick and onResume.
	 */
	private String[][] shareTargets = { ShareHelper.weiboPackages,
			ShareHelper.tencentWeiboPackages, ShareHelper.renrenPackages,
			ShareHelper.kaixinPackages, ShareHelper.sohuPackages,
			ShareHelper.weixinPackages, null };

	private int level, nextLevel;

	private TextView levelNameText, levelDescText, nextLevelText;

	private Button[] shareButtons;

	/**
	 * Bit i set means channel i was shared; with 7 channels only the values 1 through 64 are used.
	 */
	private int sharedMask;

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			Intent data = new Intent();
			setResult(RESULT_OK, data);
			finish();
		} else if (view.getTag(R.id.ship_ticket_share_index) != null) {
			int index = (Integer) view.getTag(R.id.ship_ticket_share_index);

			String[] packages = shareTargets[index];

			sharedMask = SettingStore.getInt(SettingKey.SHIP_TICKET_SHARED);

			// Example at level 2 of 5: the first tap on index 0 sets bit 1 and saves level 3, and
			// a second tap finds the bit set and changes nothing. For the null-package channel the
			// bit is set only at the top level; below the top, the level is raised without setting
			// the bit.
			boolean isMark = (sharedMask & (int) Math.pow(2, index)) != 0;
			if (!isMark) {
				if (packages != null) {
					sharedMask = sharedMask | (int) Math.pow(2, index);
					SettingStore.saveInt(SettingKey.SHIP_TICKET_SHARED,
							sharedMask);
					SettingStore.saveInt(SettingKey.SHIP_TICKET_LEVEL, nextLevel);
				} else if (level == nextLevel) {
					sharedMask = sharedMask | (int) Math.pow(2, index);
					SettingStore.saveInt(SettingKey.SHIP_TICKET_SHARED,
							sharedMask);
				} else {
					SettingStore.saveInt(SettingKey.SHIP_TICKET_LEVEL, nextLevel);
				}
			}

			// The bitmap ClockShipTicket cached under the same key is written to Temp/<resource
			// package>/shipTicket2012.jpg, and that file is shared as a file URI.
			Resources resources = getResources();

			StringBuffer buffer = new StringBuffer();
			buffer.append("Temp").append("/")
					.append(resources.getResourcePackageName(R.drawable.app_icon))
					.append("/shipTicket2012.jpg");
			Bitmap bitmap = ImageLoader.loadCachedBitmap("SHIP_TICKET_2012");
			String path = ImageLoader.saveDrawableToFile(
					new BitmapDrawable(bitmap), buffer.toString());

			ActionTrackApi.saveTrack("AF_SHARE", 1,
					(byte) 8, null, shareChannelNames[index],
					null);
			// The share text uses the level name currently shown, which is the level from before
			// any promotion saved above.
			ShareHelper.shareToApps(
					this,
					UiUtil.getFormattedString(R.string.shipticket_share,
							levelNameText.getText().toString()),
					Uri.fromFile(new File(path)), packages);

			// RESULT_CANCELED keeps ClockShipTicket open, so its onResume shows the new level.
			setResult(RESULT_CANCELED, new Intent());
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle arg0) {
		this.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		super.onCreate(arg0);
		setContentView(R.layout.activity_ship_ticket_share);

		buttonContainer = (LinearLayout) findViewById(R.id.button_container);
		wechatButton = (Button) findViewById(R.id.wechat);
		closeButton = (Button) findViewById(R.id.close);

		levelNameText = (TextView) findViewById(R.id.level_name);
		levelDescText = (TextView) findViewById(R.id.level_desc);
		nextLevelText = (TextView) findViewById(R.id.next_level);
		closeButton.setOnClickListener(this);

		// The main button goes through the same onClick; onResume gives it the index tag of the
		// first unmarked channel, and a tap without that tag is ignored.
		wechatButton.setOnClickListener(this);
		// 动态生成按钮
		shareButtons = new Button[shareIconIds.length];
		// Buttons are 48dp squares spaced 18.66dp apart; the index tag is what onClick reads to
		// pick the channel.
		for (int i = 0, len = shareIconIds.length; i < len; i++) {
			Button button = new Button(this);
			button.setBackgroundResource(R.drawable.ship_ticket_share_background);
			button.setPadding(0, UiUtil.dpToPx(7.2f), 0,
					UiUtil.dpToPx(8.4f));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					UiUtil.dpToPx(48f), UiUtil.dpToPx(48f));
			if (i != 0) {
				layoutParams.leftMargin = UiUtil.dpToPx(18.66f);
			}
			button.setTag(R.id.ship_ticket_share_index, i);
			button.setTag(R.id.ship_ticket_share_icon, shareIconIds[i]);
			button.setOnClickListener(this);

			buttonContainer.addView(button, layoutParams);
			shareButtons[i] = button;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Level handling matches ClockShipTicket: 0 becomes 1 and is saved, larger values are
		// clamped, and the next level stops at the last entry.
		level = SettingStore.getInt(SettingKey.SHIP_TICKET_LEVEL);
		if (level == 0) {
			level = 1;
			SettingStore.saveInt(SettingKey.SHIP_TICKET_LEVEL, level);
		}

		String[] levels = getResources().getStringArray(
				R.array.pilot_levels);
		if (level > levels.length) {
			level = levels.length;
		}
		String[] currentLevel = levels[level - 1].split("[|]");
		levelNameText.setText(currentLevel[0]);
		levelDescText.setText(currentLevel[1]);
		nextLevel = level + 1;
		if (nextLevel > levels.length) {
			nextLevel = levels.length;
		}
		String[] nextPilotLevel = levels[nextLevel - 1].split("[|]");
		nextLevelText.setText(nextPilotLevel[0]);

		// 分享
		sharedMask = SettingStore.getInt(SettingKey.SHIP_TICKET_SHARED);

		int len = shareButtons.length;
		Resources resources = getResources();
		boolean first = true;
		for (int i = 0; i < len; i++) {
			boolean isMark = (sharedMask & (int) Math.pow(2, i)) != 0;
			// The null-package channel ignores its bit and counts as shared only at the top level,
			// where nextLevel equals level.
			if (shareTargets[i] == null) {
				if (level == nextLevel) {
					isMark = true;
				} else {
					isMark = false;
				}
			}
			// 显示图标和是否已经分享了
			Drawable icon = resources.getDrawable(shareIconIds[i]);
			// Row buttons draw both drawables at 60% of their minimum size, with the
			// shared/not-shared badge on top and the channel icon below.
			icon.setBounds(0, 0, (int) (icon.getMinimumWidth() * 0.6),
					(int) (icon.getMinimumHeight() * 0.6));

			Drawable tag = resources
					.getDrawable(isMark ? R.drawable.ship_ticket_shared
							: R.drawable.ship_ticket_not_share);
			tag.setBounds(0, 0, (int) (tag.getMinimumWidth() * 0.6),
					(int) (tag.getMinimumHeight() * 0.6));
			shareButtons[i].setCompoundDrawables(null, tag, null, icon);
			// 主分享按钮显示第一个未分享渠道的图标
			if (first && !isMark) {
				icon = resources.getDrawable(shareIconIds[i]);
				icon.setBounds(0, 0, icon.getMinimumWidth(),
						icon.getMinimumHeight());
				tag = resources.getDrawable(isMark ? R.drawable.ship_ticket_shared
						: R.drawable.ship_ticket_not_share);
				tag.setBounds(0, 0, tag.getMinimumWidth(), tag.getMinimumHeight());
				wechatButton.setCompoundDrawables(null, tag, null, icon);
				wechatButton.setTag(R.id.ship_ticket_share_index, i);
				first = false;
			}
		}
	}
}
