/*
 * Base for screens that ring a reminder: it plays the ringtone on the music stream, sets that
 * stream's volume, vibrates, and wakes and unlocks a locked screen. onCreate registers a
 * phone-state receiver and, when the keyguard is up, disables it and takes a screen-waking wake
 * lock. startAlarm reads the clock field, which subclasses must set first. finish unregisters the
 * receiver and calls stopAlarm, which restores the saved volume and gives back the lock and
 * keyguard.
 */
package cn.beldavel.ihclock.activity;

import android.app.KeyguardManager;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.ihclock.entity.MaClock;

/**
 * 闹铃播放Activity基类
 * 
 */
public class ClockAlarmBaseActivity extends IHClockActivity
{
	protected boolean screenLocked = false;
	protected PowerManager.WakeLock wakeLock;
	protected KeyguardManager.KeyguardLock keyguardLock;
	
	protected MediaPlayer mediaPlayer;
	protected AudioManager audioManager;
	protected Vibrator vibrator = null;

	protected int originalVolume;
	protected boolean silentBefore;
	protected PhoneStateReceiver phoneStateReceiver;
	protected boolean alarmFlag;
	protected boolean vibrateOnly;
	protected MaClock clock;
	protected long startTime;

	public final void startAlarm()
	{
		try
		{
			// A previous player is stopped and released, so a repeated call does not leave two
			// players running.
			if (mediaPlayer != null)
			{
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			mediaPlayer.setLooping(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnErrorListener(new AlarmErrorListener(this));
			// 设置播放的歌曲
			if (StringUtil.isNotBlank(clock.ringtonePath))
			{
				// Paths starting with android are parsed as a Uri and resolved through this
				// context, other values are used as a plain path, and a blank path falls back to
				// the default alarm sound.
				if (clock.ringtonePath.startsWith("android"))
				{
					mediaPlayer.setDataSource(this, Uri.parse(clock.ringtonePath));
				}
				else
				{
					mediaPlayer.setDataSource(clock.ringtonePath);
				}
			}
			else
			{
				mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			}

			// 记录之前是否静音及原音量
			int ringerMode = audioManager.getRingerMode();
			// Both values are read before any volume change below, so originalVolume holds the
			// user's level for stopAlarm to restore.
			silentBefore = ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE || audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
			originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			// Null or 0 means full volume; otherwise the stream maximum is scaled with integer
			// division, e.g. 50 with a maximum of 15 gives 750 / 100 = 7.
			if (clock.alarmVolume == null || clock.alarmVolume == 0)
			{
				int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
			}
			else
			{
				// alarmVolume is a percentage (the ringtone screen's 0-100 seek bar).
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, clock.alarmVolume * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, 0);
			}

			boolean isAlarm = clock.checkIsAlarm(audioManager);
			boolean isVibrate = clock.checkIsVibrate(audioManager);

			// 判断是否静音
			if (!isAlarm)
			{
				// Playback still starts below at volume 0, so the looping player keeps running
				// silently.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			}

			mediaPlayer.prepare();
			mediaPlayer.start();

			if (isVibrate)
			{
				startVibrate();
			}

			if (!isAlarm && !isVibrate)
			{
				// vibrateOnly is true only when both isAlarm and isVibrate are false.
				vibrateOnly = true;
			}
			else
			{
				vibrateOnly = false;
			}
		}
		catch (Exception e)
		{
			// Any failure is logged and the remaining steps are skipped, so the volume may already
			// have been changed.
			Logger.logException(e);
		}
	}

	public void stopAlarm()
	{
		// The player and volume are handled only when both smsInfo and cardInfo are blank.
		// mediaPlayer is cleared once released, so a repeated call skips it.
		if (!(StringUtil.isNotBlank(clock.smsInfo) || StringUtil.isNotBlank(clock.cardInfo)))
		{
			if (mediaPlayer != null)
			{
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			stopVibrate();

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
		}

		// The lock is set up in onCreate only when the screen was locked; clearing both references
		// makes a second call skip this block.
		if (wakeLock != null && wakeLock.isHeld())
		{
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
			wakeLock.release();
			wakeLock = null;
		}
	}

	protected final void startVibrate()
	{
		if (vibrator == null)
		{
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		}
		// Entries alternate wait and buzz in milliseconds, and index 1 is where the pattern
		// repeats until cancel is called.
		long[] pattern = { 1000, 1000, 1000, 1000 };
		vibrator.vibrate(pattern, 1);
	}

	@Override
	public void finish()
	{
		super.finish();

		try
		{
			// Unregistering throws when the receiver is not registered; the exception is logged
			// and stopAlarm still runs.
			unregisterReceiver(phoneStateReceiver);
		}
		catch (Exception e)
		{
			Logger.logException(e);
		}

		stopAlarm();
	}

	protected final void stopVibrate()
	{
		if (vibrator != null)
		{
			vibrator.cancel();
		}
	}

	protected void onAlarmStarted()
	{

	}
	
	protected void onAlarmStopped()
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		IntentFilter filter = new IntentFilter("android.intent.action.PHONE_STATE");
		phoneStateReceiver = new PhoneStateReceiver(this);
		// 注册接听电话的广播
		this.registerReceiver(phoneStateReceiver, filter);
		
		// 获得锁屏管理器
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		screenLocked = keyguardManager.inKeyguardRestrictedInputMode();
		Logger.logInfo("isScreenLocked:" + screenLocked);

		if (screenLocked)
		{
			// 解锁
			keyguardLock = keyguardManager.newKeyguardLock("unLock");
			keyguardLock.disableKeyguard();

			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getPackageName());
			wakeLock.acquire();
		}
	}
}
