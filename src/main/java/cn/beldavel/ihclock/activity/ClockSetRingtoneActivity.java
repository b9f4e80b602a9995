/*
 * Lets the user pick an alarm ringtone from device audio, previews it in a looping MediaPlayer,
 * and hands the choice back to the caller. onCreate reads the current path and the mute, vibrate
 * and alarm-in-mute flags from the launching Intent. loadRingtones then queries internal audio
 * into a system list, prefixed with a default entry and a shake-quietly entry, and external
 * MP3/WMA files into a music list. It preselects the entry matching the incoming path and prepares
 * it for playback. playRingtone, pausePlayback, resumeRingtone and clearSelection are public and
 * share the player and currentItem fields. The confirm button returns the selection with
 * RESULT_OK; onStop releases the player and onRestart rebuilds it for currentItem.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.RingtoneAdapter;
import cn.beldavel.ihclock.entity.ClockTag;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.template.ClockScheme;
import cn.beldavel.ihclock.view.ScrollLayout;
import cn.beldavel.ihclock.view.SharePanelBig;

import java.util.ArrayList;

public class ClockSetRingtoneActivity extends IHClockActivity implements
		View.OnClickListener {

	private Button btnConfirm, btnCancel;

	private ScrollLayout scrollLayout;
	private ListView musicList, systemList;

	private ImageView tabIcon1, tabIcon2, tabIcon3, muteToggle, vibrateToggle,
			alarmMuteToggle, tabIndicator1, tabIndicator2;
	private TextView tabLabel1, tabLabel2, tabLabel3, tabLabel4, tabLabel5,
			tabLabel6;

	private SharePanelBig tipPanel;

	private SeekBar volumeSeekBar;

	/**
	 * Shared by every playback method; it is null between onStop and onRestart, and playRingtone
	 * assumes it is non-null, which onCreate and onRestart ensure before calling it.
	 */
	private MediaPlayer player;

	/**
	 * Filled once by loadRingtones, and both lists must be set before refreshList or
	 * clearSelection run; the system list starts with the default and shake-quietly entries
	 * whenever any internal audio was found.
	 */
	private ArrayList<ClockTag> systemRingtones;
	private ArrayList<ClockTag> musicRingtones;

	private RingtoneAdapter adapter;
	private int tabIndex;// 0 是系统铃声 1是歌曲
	/**
	 * The item last passed to playRingtone or preselected by loadRingtones; onClick returns its
	 * name and path, and onRestart prepares it again.
	 */
	private ClockTag currentItem;

	/**
	 * schemeName is the reminder scheme title inserted into the tip shown on each preview;
	 * selectedPath is the incoming path, used for preselection and as the fallback result path.
	 */
	private String schemeName, selectedPath;
	private boolean vibrateEnabled, alarmInMute, muted;
	/**
	 * Package-private, so classes in this package can change it; it is 0 when muted, 100 after
	 * sound is enabled, and is returned as the alarmVolume extra.
	 */
	int alarmVolume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_ringtone);

		Intent intent = this.getIntent();
		selectedPath = intent.getStringExtra("ringtonePath");
		muted = intent.getBooleanExtra("isMute", false);
		vibrateEnabled = intent.getBooleanExtra("isVirbate", false);
		alarmInMute = intent.getBooleanExtra("isAlarmInMute", false);

		// A missing schemeType extra falls back to code 1.
		ClockScheme scheme = ReminderKind.createByCode(intent.getByteExtra(
				"schemeType", (byte) 1));

		// Must be set before loadRingtones runs, since playRingtone formats it into the tip text.
		schemeName = this.getResources().getString(scheme.getTitleRes());

		// Created before loadRingtones, which calls playRingtone on this player.
		if (player == null) {
			player = new MediaPlayer();
		}

		btnConfirm = (Button) findViewById(R.id.confirm_btn);
		btnCancel = (Button) findViewById(R.id.cancel_btn);

		systemList = (ListView) findViewById(R.id.system_list);
		musicList = (ListView) findViewById(R.id.music_list);

		muteToggle = (ImageView) findViewById(R.id.close_iv);
		vibrateToggle = (ImageView) findViewById(R.id.xdzd_iv);
		alarmMuteToggle = (ImageView) findViewById(R.id.jjmy_iv);

		scrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayoutTest);

		tabIcon1 = (ImageView) findViewById(R.id.icon_1);
		tabIcon2 = (ImageView) findViewById(R.id.icon_2);
		tabIcon3 = (ImageView) findViewById(R.id.icon_3);

		tabLabel1 = (TextView) findViewById(R.id.nav_label_1);
		tabLabel2 = (TextView) findViewById(R.id.nav_label_2);
		tabLabel3 = (TextView) findViewById(R.id.nav_label_3);
		tabLabel4 = (TextView) findViewById(R.id.nav_label_4);
		tabLabel5 = (TextView) findViewById(R.id.nav_label_5);
		tabLabel6 = (TextView) findViewById(R.id.nav_label_6);

		tipPanel = (SharePanelBig) findViewById(R.id.share_panel_big);

		volumeSeekBar = (SeekBar) findViewById(R.id.volume_sb);

		tabIndicator1 = (ImageView) findViewById(R.id.indicator_1);
		tabIndicator2 = (ImageView) findViewById(R.id.indicator_2);

		// Muting pins the volume at 0 and locks the slider; otherwise the slider starts at 100,
		// never at a previously chosen volume.
		if (muted) {
			muteToggle.setImageResource(R.drawable.checkbox_pressed);
			alarmVolume = 0;
			volumeSeekBar.setEnabled(false);
		} else {
			muteToggle.setImageResource(R.drawable.checkbox_normal);
			alarmVolume = 100;
		}
		volumeSeekBar.setProgress(alarmVolume);

		if (vibrateEnabled) {
			vibrateToggle.setImageResource(R.drawable.checkbox_pressed);
		} else {
			vibrateToggle.setImageResource(R.drawable.checkbox_normal);
		}

		if (alarmInMute) {
			alarmMuteToggle.setImageResource(R.drawable.checkbox_pressed);
		} else {
			alarmMuteToggle.setImageResource(R.drawable.checkbox_normal);
		}

		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		muteToggle.setOnClickListener(this);
		vibrateToggle.setOnClickListener(this);
		alarmMuteToggle.setOnClickListener(this);
		// This comes after setProgress above; the SeekBar default maximum is also 100, so the
		// earlier progress stays in range.
		volumeSeekBar.setMax(100);

		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

		// Runs last: it fills the lists, preselects, prepares playback and switches the scroll
		// layout, so every view lookup above must already be done.
		loadRingtones();
	}

	@Override
	public void onStop() {
		super.onStop();

		// stop and release are guarded separately so a throwing stop still lets release run; the
		// field is then nulled so pausePlayback and resumeRingtone skip it.
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				Logger.logException(e);
			}
			try {
				player.release();
			} catch (Exception e) {
				Logger.logException(e);
			}
			player = null;
		}

	}

	@Override
	public void onRestart() {
		super.onRestart();

		// Recreates the player released in onStop and prepares currentItem again; playRingtone
		// does not call start, so sound only resumes through resumeRingtone.
		if (player == null) {
			player = new MediaPlayer();
			playRingtone(currentItem);
		}
	}

	@Override
	public void onClick(View view) {
		// Returns the path of the last item passed to playRingtone or preselected in
		// loadRingtones (or the incoming name and path when there is none), together with the
		// current flags and volume.
		if (view == btnConfirm) {
			String ringtoneName = currentItem != null ? currentItem.name : getIntent().getStringExtra("ringtoneName");
			String ringtonePath = currentItem != null ? currentItem.content : selectedPath;

			Intent intent = new Intent();
			intent.putExtra("ringtoneName", ringtoneName);
			intent.putExtra("ringtonePath", ringtonePath);

			// These keys mirror the extras read in onCreate, so a caller can feed the result
			// straight back in; alarmVolume is added on top of them.
			intent.putExtra("isMute", muted);
			intent.putExtra("isVirbate", vibrateEnabled);
			intent.putExtra("isAlarmInMute", alarmInMute);

			intent.putExtra("alarmVolume", alarmVolume);

			this.setResult(RESULT_OK, intent);
			finish();
		} else if (view == btnCancel) {
			finish();
		} else if (view == muteToggle) {
			// Unmuting resets the volume to 100 instead of restoring the earlier slider value; for
			// example, slider at 40, mute gives 0, unmute gives 100.
			muted = !muted;
			if (muted) {
				volumeSeekBar.setEnabled(false);
				alarmVolume = 0;
				muteToggle.setImageResource(R.drawable.checkbox_pressed);
			} else {
				volumeSeekBar.setEnabled(true);

				alarmVolume = 100;
				muteToggle.setImageResource(R.drawable.checkbox_normal);
			}
			volumeSeekBar.setProgress(alarmVolume);
		} else if (view == vibrateToggle) {
			vibrateEnabled = !vibrateEnabled;
			if (vibrateEnabled) {
				vibrateToggle.setImageResource(R.drawable.checkbox_pressed);
			} else {
				vibrateToggle.setImageResource(R.drawable.checkbox_normal);
			}
		} else if (view == alarmMuteToggle) {
			alarmInMute = !alarmInMute;
			if (alarmInMute) {
				alarmMuteToggle.setImageResource(R.drawable.checkbox_pressed);
			} else {
				alarmMuteToggle.setImageResource(R.drawable.checkbox_normal);
			}
		}
	}

	/**
	 * There are three visual states. 0 highlights the first icon and labels 1–2, 1 highlights the
	 * second icon and labels 3–4, and any other value highlights the third icon and labels 5–6.
	 * All other labels turn opaque grey. With only two indicators, states 0 and 1 both show the
	 * first one.
	 */
	private void updateTabs(int selected) {

		// Both indicators are hidden first so that exactly one is visible afterwards.
		tabIndicator1.setVisibility(View.GONE);
		tabIndicator2.setVisibility(View.GONE);
		if (selected == 0) {
			tabIcon1.setImageResource(R.drawable.tab_btn_2);
			tabIcon2.setImageResource(R.drawable.tab_btn_1);
			tabIcon3.setImageResource(R.drawable.tab_btn_1);
			tabLabel1.setTextColor(Color.RED);
			tabLabel2.setTextColor(Color.RED);
			tabLabel3.setTextColor(0xff999999);
			tabLabel4.setTextColor(0xff999999);
			tabLabel5.setTextColor(0xff999999);
			tabLabel6.setTextColor(0xff999999);
			tabIndicator1.setVisibility(View.VISIBLE);
		} else if (selected == 1) {
			tabIcon1.setImageResource(R.drawable.tab_btn_1);
			tabIcon2.setImageResource(R.drawable.tab_btn_2);
			tabIcon3.setImageResource(R.drawable.tab_btn_1);
			tabLabel1.setTextColor(0xff999999);
			tabLabel2.setTextColor(0xff999999);
			tabLabel3.setTextColor(Color.RED);
			tabLabel4.setTextColor(Color.RED);
			tabLabel5.setTextColor(0xff999999);
			tabLabel6.setTextColor(0xff999999);
			tabIndicator1.setVisibility(View.VISIBLE);
		} else {
			tabIcon1.setImageResource(R.drawable.tab_btn_1);
			tabIcon2.setImageResource(R.drawable.tab_btn_1);
			tabIcon3.setImageResource(R.drawable.tab_btn_2);
			tabLabel1.setTextColor(0xff999999);
			tabLabel2.setTextColor(0xff999999);
			tabLabel3.setTextColor(0xff999999);
			tabLabel4.setTextColor(0xff999999);
			tabLabel5.setTextColor(Color.RED);
			tabLabel6.setTextColor(Color.RED);
			tabIndicator2.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Binds the list for tab 0 (system) or 1 (music), then updates the tab bar; any other value
	 * only updates the tab bar. An empty list shows a toast and hides its ListView instead of
	 * getting a new adapter.
	 */
	final void refreshList(int selected) {
		if (selected == 0) {
			if (systemRingtones.isEmpty()) {
				UiUtil.showToastRes(R.string.toast_no_ringtones);
				systemList.setVisibility(View.GONE);
			} else {
				adapter = new RingtoneAdapter(this, systemRingtones);
			}
			systemList.setAdapter(adapter);
		}
		if (selected == 1) {
			if (musicRingtones.isEmpty()) {
				UiUtil.showToastRes(R.string.tip_no_ringtones);
				musicList.setVisibility(View.GONE);
			} else {
				adapter = new RingtoneAdapter(this, musicRingtones);
			}

			musicList.setAdapter(adapter);
		}
		updateTabs(selected);
	}

	/**
	 * Builds both lists, picks the preselected item, prepares it and shows the matching tab, all
	 * synchronously between tryShowProgress and dismissProgress.
	 */
	private void loadRingtones() {
		tryShowProgress(R.string.loading_ringtones);

		ArrayList<ClockTag> systemRingtones = new ArrayList<ClockTag>();

		// Columns by index: 1 title becomes name, 2 file path becomes content, 3 duration becomes
		// code. Rows are sorted by title and filtered by the IS_NOTIFICATION selection.
		Cursor cursor = this.getContentResolver().query(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, new String[] {
						MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.DURATION },
				MediaStore.Audio.Media.IS_NOTIFICATION + "!=?", new String[] { "2" },
				MediaStore.Audio.Media.TITLE + " asc");
		while (cursor != null && cursor.moveToNext()) {
			ClockTag clockTag = new ClockTag();
			clockTag.name = cursor.getString(1);
			clockTag.content = cursor.getString(2);
			clockTag.code = cursor.getString(3);

			systemRingtones.add(clockTag);
		}
		if (cursor != null) {
			cursor.close();
		}

		// The two extra entries are only prepended when internal audio exists, because the
		// fallbacks below copy from systemRingtones.get(0).
		if (!systemRingtones.isEmpty()) {
			ArrayList<ClockTag> defaultRingtones = new ArrayList<ClockTag>();
			// Column 2 of the default alarm entry is read as a URI string; when not blank, that
			// URI is queried again for the real file path and duration.
			Cursor defaultRingCursor = this.getContentResolver().query(
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), null,
					null, null, null);

			String defaultRingtoneUri = "";
			if (defaultRingCursor.moveToFirst()) {
				defaultRingtoneUri = defaultRingCursor.getString(2);
			}
			defaultRingCursor.close();
			if (StringUtil.isNotBlank(defaultRingtoneUri)) {
				Uri uri = Uri.parse(defaultRingtoneUri);
				Cursor defaultCursor = this.getContentResolver().query(uri,
						new String[] { MediaStore.Audio.Media._ID,
								MediaStore.Audio.Media.TITLE,
								MediaStore.Audio.Media.DATA,
								MediaStore.Audio.Media.DURATION }, null, null, null);
				// When the default alarm resolves, the default entry carries its path; in both
				// fallback branches it copies the first system ringtone by title instead.
				if (defaultCursor.moveToFirst()) {

					ClockTag tag = new ClockTag();
					tag.content = defaultCursor.getString(2);
					tag.code = defaultCursor.getString(3);
					tag.name = "默认铃声";
					defaultRingtones.add(tag);

				} else {
					ClockTag tag = new ClockTag();
					tag.content = systemRingtones.get(0).content;
					tag.code = systemRingtones.get(0).code;
					tag.name = "默认铃声";
					defaultRingtones.add(tag);
				}
				defaultCursor.close();
			} else {
				ClockTag tag = new ClockTag();
				tag.content = systemRingtones.get(0).content;
				tag.code = systemRingtones.get(0).code;
				tag.name = "默认铃声";
				defaultRingtones.add(tag);
			}
			// The shake-quietly entry takes name, content and code from string resources and sits
			// right after the default entry.
			ClockTag tag = new ClockTag();
			tag.name = getResources().getString(R.string.label_shake_quietly);
			tag.content = getResources().getString(R.string.tag_shake_quietly_content);
			tag.code = getResources().getString(R.string.tag_shake_quietly_code);
			defaultRingtones.add(tag);

			// Final order: index 0 is the default entry, index 1 is shake-quietly, then the
			// queried ringtones by title.
			systemRingtones.addAll(0, defaultRingtones);
		}
		this.systemRingtones = systemRingtones;

		this.musicRingtones = queryMusicFiles();

		dismissProgress();

		// Music is searched after system and wins when both match, switching to tab 1; both
		// matched items keep selected set. A path equal to the resolved default marks index 0 of
		// the system list, since each search stops at its first match.
		this.tabIndex = 0;
		if (StringUtil.isNotBlank(selectedPath)) {
			for (ClockTag ringtone : systemRingtones) {
				if ((ringtone.content != null)
						&& (ringtone.content.equals(selectedPath))) {
					ringtone.selected = true;
					currentItem = ringtone;
					break;
				}
			}

			for (ClockTag ringtone : this.musicRingtones) {
				if ((ringtone.content != null)
						&& (ringtone.content.equals(selectedPath))) {
					ringtone.selected = true;
					tabIndex = 1;
					currentItem = ringtone;
					break;
				}
			}
		} else if ((this.systemRingtones != null)
				&& (this.systemRingtones.size() > 0)) {
			this.systemRingtones.get(0).selected = true;
			currentItem = this.systemRingtones.get(0);
		}

		// Prepares the chosen item without starting it.
		playRingtone(currentItem);

		refreshList(this.tabIndex);

		scrollLayout.setToScreen(this.tabIndex);
		scrollLayout.setOnScreenChangeListener(new RingtoneSelectListener(this));
		updateTabs(this.tabIndex);
	}

	/**
	 * Uses the same projection and column mapping as the internal query, limited to external files
	 * with mime_type audio/mpeg or audio/x-ms-wma. It returns an empty list when the cursor is
	 * null or has no rows.
	 */
	private ArrayList<ClockTag> queryMusicFiles() {
		ArrayList<ClockTag> musics;
		musics = new ArrayList<ClockTag>();
		Cursor cursor = this.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.DURATION },
				"mime_type=? or mime_type=?",
				new String[] { "audio/mpeg", "audio/x-ms-wma" },
				MediaStore.Audio.Media.TITLE + " asc");

		while (cursor != null && cursor.moveToNext()) {
			ClockTag clockTag = new ClockTag();
			clockTag.name = cursor.getString(1);
			clockTag.content = cursor.getString(2);
			clockTag.code = cursor.getString(3);

			musics.add(clockTag);
		}
		if (cursor != null) {
			cursor.close();
		}
		return musics;
	}

	/**
	 * Resets selected and enabled on every item of both lists, so it may only run after
	 * loadRingtones has set them.
	 */
	public final void clearSelection() {
		for (ClockTag tag : this.musicRingtones) {
			tag.selected = false;
			tag.enabled = false;
		}
		for (ClockTag tag : this.systemRingtones) {
			tag.selected = false;
			tag.enabled = false;
		}
	}

	/**
	 * Makes item current, shows the tip naming it and the scheme, and prepares it to loop; it
	 * never calls start. A null item changes nothing, and any setup failure is logged and leaves
	 * the player unprepared.
	 */
	public final void playRingtone(ClockTag item) {
		if (item != null) {
			currentItem = item;
			tipPanel.setContentWithType(
					UiUtil.getFormattedString(R.string.tip_cut_to, item.name,
							schemeName), (byte) 10);
			try {
				player.reset();
				player.setLooping(true);
				// Content starting with "android" is opened as a URI through this Context;
				// anything else, such as a DATA column path, is passed as a plain file path.
				if (item.content.startsWith("android")) {
					player.setDataSource(this, Uri.parse(item.content));
				} else {
					player.setDataSource(item.content);
				}
				player.prepare();
			} catch (Exception e) {
				Logger.logException(e);
			}
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
		}
	}

	/**
	 * Pauses without releasing; an exception, such as pausing an unprepared player, is logged and
	 * ignored.
	 */
	public final void pausePlayback() {
		if (player != null) {
			try {
				player.pause();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	/**
	 * Starts the already prepared player. If start throws IllegalStateException, for example after
	 * a failed prepare, item becomes current and is set up and started from scratch. Other
	 * exceptions from start are not caught here.
	 */
	public final void resumeRingtone(ClockTag item) {
		if (player != null) {
			try {
				player.start();
			} catch (IllegalStateException e) {
				currentItem = item;
				try {
					player.reset();
					player.setLooping(true);
					if (item.content.startsWith("android")) {
						player.setDataSource(this, Uri.parse(item.content));
					} else {
						player.setDataSource(item.content);
					}
					player.prepare();
					player.start();
				} catch (Exception se) {
					Logger.logException(se);
				}

			}
		}
	}

}
