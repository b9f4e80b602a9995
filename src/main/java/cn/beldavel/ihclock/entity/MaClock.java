/*
 * Models one alarm clock with its schedule, ringtone, vibration, delay and recipient settings. SMS
 * and card recipients are stored as JSON text in smsInfo and cardInfo, which checkHasFriend and
 * getRelateUserAmount parse again on every call. checkIsAlarm and checkIsVibrate combine the
 * clock's isMute, isVibrate and alarmInMute flags with the device ringer mode from AudioManager to
 * decide whether to ring or vibrate. compareTo orders clocks by status, then by triggerTime.
 */
package cn.beldavel.ihclock.entity;

import android.media.AudioManager;

import cn.beldavel.android.db.DbDomain;
import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 闹钟
 */
@Table(name = "MaClock")
public class MaClock extends DbDomain<MaClock> implements Comparable<MaClock> {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户ID
	 */
	@Column(name = "userId")
	public Long userId;

	/**
	 * 闹钟名称
	 */
	@Column(name = "name")
	public String name;

	/**
	 * 状态
	 */
	@Column(name = "status")
	public Byte status;

	/**
	 * 闹铃类型
	 */
	@Column(name = "alarmType")
	public Byte alarmType;

	/**
	 * 周期类型
	 */
	@Column(name = "cycleType")
	public Byte cycleType;

	/**
	 * 用于记录周期数据。具体含义取决于cycleType
	 */
	@Column(name = "cycleData")
	public String cycleData;

	/**
	 * 重复期限
	 */
	@Column(name = "cycleSize")
	public Integer cycleSize;

	/**
	 * 响铃时间
	 */
	@Column(name = "alarmTime")
	public Long alarmTime;

	/**
	 * 重复结束时间
	 */
	@Column(name = "endTime")
	public Long endTime;

	/**
	 * 提前发出时间
	 */
	@Column(name = "leadTime")
	public Long leadTime;

	/**
	 * 下次触发时间
	 */
	@Column(name = "triggerTime")
	public Long triggerTime;

	/**
	 * 铃声名称
	 */
	@Column(name = "ringtoneName")
	public String ringtoneName;

	/**
	 * 铃声路径
	 */
	@Column(name = "ringtonePath")
	public String ringtonePath;

	/**
	 * 铃声音量
	 */
	@Column(name = "alarmVolume")
	public Integer alarmVolume;

	/**
	 * 响铃时长
	 */
	@Column(name = "alarmDuration")
	public Integer alarmDuration;

	/**
	 * 是否静音
	 */
	@Column(name = "isMute")
	public Boolean isMute = false;

	/**
	 * 是否震动
	 */
	@Column(name = "isVibrate")
	public Boolean isVibrate = false;

	/**
	 * 震动方式
	 */
	@Column(name = "vibrateType")
	public Byte vibrateType;

	/**
	 * 静音下提醒
	 */
	@Column(name = "alarmInMute")
	public Boolean alarmInMute = false;

	/**
	 * 推迟次数
	 */
	@Column(name = "delayTimes")
	public Integer delayTimes;

	/**
	 * 推迟间隔时间
	 */
	@Column(name = "delayPeriod")
	public Long delayPeriod;

	/**
	 * 已推迟次数
	 */
	@Column(name = "delayCount")
	public Integer delayCount;

	/**
	 * 方案类型
	 */
	@Column(name = "schemeType")
	public Byte schemeType;

	/**
	 * 是否阴历
	 */
	@Column(name = "isLunar")
	public Boolean isLunar = false;

	/**
	 * 电话信息
	 */
	@Column(name = "phoneInfo")
	public String phoneInfo;

	/**
	 * 短信接收人，数据结构json，含 users 数组，每项有 type 字段
	 */
	@Column(name = "smsInfo")
	public String smsInfo;

	/**
	 * 贺卡接收人，数据结构json，含 users 数组
	 */
	@Column(name = "cardInfo")
	public String cardInfo;

	/**
	 * 备注说明
	 */
	@Column(name = "note")
	public String note;

	/**
	 * 创建时间
	 */
	@Column(name = "createTime")
	public Date createTime;

	/**
	 * 修改时间
	 */
	@Column(name = "modifyTime")
	public Date modifyTime;

	/**
	 * 设置时间
	 */
	@Column(name = "settingTime")
	public Long settingTime;

	/**
	 * 是否立即发送给好友
	 */
	@Column(name = "sendNow", nullable = false)
	public Boolean sendNow = false;

	/**
	 * 短信接收人中是否包含 type 为 2 的好友
	 */
	public boolean checkHasFriend() {
		// A blank smsInfo skips parsing, and the method returns false.
		if (StringUtil.isNotBlank(smsInfo)) {
			try {
				// Any JSON error, such as an entry without an integer type, is caught and logged,
				// so a malformed entry ends the scan with false.
				JSONObject json = new JSONObject(smsInfo);
				if (json.has("users")) {
					JSONArray array = json.getJSONArray("users");
					for (int i = 0; i < array.length(); i++) {
						// The json variable is reused for each entry, and the scan stops at the
						// first entry whose type is 2.
						json = array.getJSONObject(i);
						if (json.getInt("type") == 2) {
							return true;
						}
					}
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return false;
	}
	
	/**
	 * 检查闹钟是否应响铃
	 * @param audioManager 音频管理器
	 * @return true 应响铃
	 */
	public boolean checkIsAlarm(AudioManager audioManager) {
		// Delegates with the music stream volume check turned on.
		return checkIsAlarm(audioManager, true);
	}
	
	/**
	 * Returns true only when isMute is false and either the ringer is in normal mode (with a
	 * non-zero STREAM_MUSIC volume when checkStreamVolume is set) or alarmInMute is set. Example:
	 * vibrate mode gives true with alarmInMute true and false with alarmInMute false.
	 */
	public boolean checkIsAlarm(AudioManager audioManager, boolean checkStreamVolume) {
		// isMute overrides everything: a muted clock never rings, whatever the ringer mode.
		if (!isMute) {
			int ringerMode = audioManager.getRingerMode();
			if (ringerMode != AudioManager.RINGER_MODE_SILENT
					&& ringerMode != AudioManager.RINGER_MODE_VIBRATE
					&& (!checkStreamVolume || audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0)) {
				return true;
			} else if (alarmInMute) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * In normal ringer mode, or with alarmInMute set, the clock's own isVibrate decides. Otherwise
	 * the device mode decides: vibrate in vibrate mode, no vibration in silent mode.
	 */
	public boolean checkIsVibrate(AudioManager audioManager) {
		int ringerMode = audioManager.getRingerMode();
		if (ringerMode != AudioManager.RINGER_MODE_SILENT
				&& ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
			return isVibrate;
		} else {
			if (alarmInMute) {
				return isVibrate;
			} else {
				return ringerMode == AudioManager.RINGER_MODE_VIBRATE;
			}
		}
	}
	
	/**
	 * Uses triggerTime as the tie-breaker, while ClockAlarmComparator uses alarmTime. Both Byte
	 * and Long fields are unboxed, so a null value throws NullPointerException.
	 */
	@Override
	public int compareTo(MaClock that) {
		if (this.status < that.status)
			return -1;
		else if (this.status > that.status)
			return 1;
		else {
			if (this.triggerTime < that.triggerTime)
				return -1;
			else if (this.triggerTime > that.triggerTime)
				return 1;
			else
				return 0;
		}
	}

	/**
	 * 获取关联用户数量
	 */
	public int getRelateUserAmount() {
		// Sums the lengths of the users arrays in smsInfo and cardInfo, so 2 SMS users and 3 card
		// users give 5, and a person listed in both counts twice.
		int count = 0;
		if (StringUtil.isNotBlank(smsInfo)) {
			try {
				JSONObject json = new JSONObject(smsInfo);
				if (json.has("users")) {
					JSONArray array = json.getJSONArray("users");
					count += array.length();
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		// cardInfo is parsed in its own try block, so a malformed smsInfo still lets the card
		// users be counted.
		if (StringUtil.isNotBlank(cardInfo)) {
			try {
				JSONObject json = new JSONObject(cardInfo);
				if (json.has("users")) {
					JSONArray array = json.getJSONArray("users");
					count += array.length();
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return count;
	}
}
