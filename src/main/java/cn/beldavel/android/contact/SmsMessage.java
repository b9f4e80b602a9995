package cn.beldavel.android.contact;

import java.util.Date;

/**
 * 短信记录（content://sms 的一行）。
 */
public final class SmsMessage {
	/* ID */
	public String id;
	/* 会话ID */
	public String threadId;
	/* 地址 */
	public String address;
	/* 联系人 */
	public String person;
	/* 内容 */
	public String body;
	/* 时间 */
	public Date date;
	/* 类型(2:已发送 5:发送失败) */
	public int type;
	/* 已读 */
	public String read;
	/* 协议 */
	public String protocol;
	/* 状态 */
	public String status;
	/* 短信中心 */
	public String serviceCenter;
}
