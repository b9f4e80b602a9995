/*
 * Opens each picker screen directly with the extras an editor passes, drives it as a user and
 * reads the result it sets before finishing. The ringtone test first fills MediaProviderStub with
 * two alarm sounds and makes one the phone's default alarm. The name and bless-word tests work
 * from each screen's own presets and word table. The last test checks that a cell of the
 * clock-type grid starts the editor with the matching scheme type.
 */
package cn.beldavel.ihclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.beldavel.ihclock.AppHost;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.ReminderKind;
import stub.phone.MediaProviderStub;

/** The pickers a clock's editors open, each returning its choice to the editor. */
@RunWith(RobolectricTestRunner.class)
public class ClockPickerTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Requires the picker to be finishing with RESULT_OK and returns its result intent. A refused
	 * input that keeps the screen open fails the first assertion.
	 */
	private static Intent result(Activity a) {
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent();
	}

	/** Ringtone: the phone's alarm sounds are listed after "default" and "shake quietly"; a tap plays, confirm returns it. */
	@Test
	public void ringtonePickerReturnsSoundFlagsAndVolume() throws Exception {
		Robolectric.setupContentProvider(MediaProviderStub.class, "media");
		Robolectric.setupContentProvider(MediaProviderStub.class, "settings");
		// Two sounds, each with a title and file path. Morning's inserted URI is then stored as
		// the phone's ALARM_ALERT.
		String[][] sounds = { { "Morning", "/system/media/audio/alarms/Morning.ogg" }, { "Bell", "/system/media/audio/alarms/Bell.ogg" } };
		for (String[] s : sounds) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Audio.Media.TITLE, s[0]);
			v.put(MediaStore.Audio.Media.DATA, s[1]);
			v.put(MediaStore.Audio.Media.DURATION, 3000);
			// the phone can play these files
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s[1]), new ShadowMediaPlayer.MediaInfo(3000, 0));
			android.net.Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, v);
			if (s[0].equals("Morning")) {
				Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, uri.toString());
			}
		}
		// as item.RingtoneClickListener opens it for a wake-up clock with vibration on
		Intent open = new Intent(app, ClockSetRingtoneActivity.class).putExtra("ringtonePath", (String) null)
				.putExtra("isMute", false).putExtra("isVirbate", true).putExtra("isAlarmInMute", false)
				.putExtra("alarmVolume", 100).putExtra("schemeType", ReminderKind.GET_UP.getTypeCode());
		ClockSetRingtoneActivity picker = Robolectric.buildActivity(ClockSetRingtoneActivity.class, open).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.system_list);
		// Four entries: the default entry, the shake-quietly entry and the two inserted sounds.
		assertEquals(4, list.getAdapter().getCount());
		// the tap on "Bell" (sorted: default, shake quietly, Bell, Morning)
		list.getAdapter().getView(2, null, list).performClick();
		// After the Bell tap, xdzd_iv is tapped. The result then carries isVirbate false, although
		// the picker was opened with true.
		picker.findViewById(R.id.xdzd_iv).performClick();
		picker.findViewById(R.id.confirm_btn).performClick();
		Intent r = result(picker);
		assertEquals("Bell", r.getStringExtra("ringtoneName"));
		assertEquals("/system/media/audio/alarms/Bell.ogg", r.getStringExtra("ringtonePath"));
		assertFalse(r.getBooleanExtra("isVirbate", true));
		assertEquals(100, r.getIntExtra("alarmVolume", -1));
		// "default" is the phone's default alarm sound
		picker = Robolectric.buildActivity(ClockSetRingtoneActivity.class, open).setup().get();
		// After close_iv, the result is muted with alarmVolume 0, while the path resolves to
		// Morning, the sound stored as ALARM_ALERT.
		picker.findViewById(R.id.close_iv).performClick();
		picker.findViewById(R.id.confirm_btn).performClick();
		r = result(picker);
		assertEquals("/system/media/audio/alarms/Morning.ogg", r.getStringExtra("ringtonePath"));
		assertTrue(r.getBooleanExtra("isMute", false));
		assertEquals(0, r.getIntExtra("alarmVolume", -1));
		// a sound that is no longer on the phone stays the clock's sound
		open.putExtra("ringtoneName", "Gone").putExtra("ringtonePath", "/sdcard/Gone.mp3");
		picker = Robolectric.buildActivity(ClockSetRingtoneActivity.class, open).setup().get();
		picker.findViewById(R.id.confirm_btn).performClick();
		r = result(picker);
		assertEquals("Gone", r.getStringExtra("ringtoneName"));
		assertEquals("/sdcard/Gone.mp3", r.getStringExtra("ringtonePath"));
	}

	/** Name: a preset is taken, an over-long name is refused; bless words: the table's words by tag. */
	@Test
	public void nameAndBlessWordPickersReturnTheText() throws Exception {
		// as item.ClockNameItem opens it (request 20)
		Intent open = new Intent(app, ClockSetNameActivity.class).putExtra("schemeType", ReminderKind.BIRTHDAY.getTypeCode())
				.putExtra("field", "name").putExtra("value", "");
		ClockSetNameActivity name = Robolectric.buildActivity(ClockSetNameActivity.class, open).setup().get();
		GridView options = (GridView) name.findViewById(R.id.ih_setname_optionGridView);
		assertTrue(options.getAdapter().getCount() > 0);
		// Clicking the first preset fills inputEdit with non-empty text, which is kept to retry
		// with below.
		options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
		String preset = name.inputEdit.getText().toString();
		assertFalse(preset.isEmpty());
		// A ten-character name is refused: confirm leaves the screen open.
		name.inputEdit.setText("一二三四五六七八九十");
		name.findViewById(R.id.ih_setname_confirmButton).performClick();
		assertFalse(name.isFinishing());
		name.inputEdit.setText(preset);
		name.findViewById(R.id.ih_setname_confirmButton).performClick();
		assertEquals(preset, result(name).getStringExtra("value"));

		// as item.BlessCardEditor opens it for a birthday card
		open = new Intent(app, ClockSetBlessWordActivity.class).putExtra("code", "BTD").putExtra("bless", "card")
				.putExtra("hasTag", true);
		ClockSetBlessWordActivity bless = Robolectric.buildActivity(ClockSetBlessWordActivity.class, open).setup().get();
		// Opened with code BTD and hasTag, the screen starts on the tag 温馨 with two words.
		assertEquals("温馨", bless.tagText.getText().toString());
		ListView words = (ListView) bless.findViewById(R.id.ih_blessword_wordList);
		assertEquals(2, words.getAdapter().getCount());
		bless.findViewById(R.id.ih_blessword_tagLayout).performClick();
		android.app.AlertDialog tags = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Picking the dialog's second tag switches the list to 搞笑, which holds one word.
		tags.getListView().performItemClick(tags.getListView().getAdapter().getView(1, null, null), 1, 1);
		assertEquals("搞笑", bless.tagText.getText().toString());
		assertEquals(1, words.getAdapter().getCount());
		// Tapping the only word and confirming returns its full text as the value extra.
		words.getAdapter().getView(0, null, words).performClick();
		bless.findViewById(R.id.ih_blessword_confirmButton).performClick();
		assertEquals("祝你生日快乐，蛋糕我先替你尝一口。", result(bless).getStringExtra("value"));
	}

	/** More clock types: a cell opens the editor of its kind; "normal" goes back to the list's page 2. */
	@Test
	public void moreClockTypesOpenTheirEditor() throws Exception {
		ClockMoreActivity more = Robolectric.buildActivity(ClockMoreActivity.class, new Intent(app, ClockMoreActivity.class)).setup().get();
		GridView grid = (GridView) more.findViewById(R.id.themeGridView);
		// The grid shows 22 clock-type cells.
		assertEquals(22, grid.getAdapter().getCount());
		// Cell 1 starts ClockAddGeneralActivity with the wake-up scheme type in the schemeType
		// extra.
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent next = AppHost.nextStarted(more);
		assertEquals(ClockAddGeneralActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ReminderKind.GET_UP.getTypeCode(), next.getByteExtra("schemeType", (byte) 0));
		// Cell 0 starts no screen: it sets ClockListActivity.pendingPage to 2 and finishes.
		grid.getAdapter().getView(0, null, grid).performClick();
		assertNull(AppHost.nextStarted(more));
		assertEquals(Integer.valueOf(2), ClockListActivity.pendingPage);
		assertTrue(more.isFinishing());
		// the SMS text screen comes up
		Robolectric.buildActivity(ClockWriteSmsContentActivity.class).setup();
	}
}
