package cn.beldavel.ihold.api;

/**
 * 通知类型
 */
public enum NotifyType {
	
	STATUS(Byte.valueOf((byte) 1), Byte.valueOf((byte) 2)),
	REPASTE(Byte.valueOf((byte) 2), Byte.valueOf((byte) 2)),
	COMMENT(Byte.valueOf((byte) 3), Byte.valueOf((byte) 2)),
	AT(Byte.valueOf((byte) 4), Byte.valueOf((byte) 2)),
	
	FANS(Byte.valueOf((byte) 5), Byte.valueOf((byte) 3)),
	FRIEND(Byte.valueOf((byte) 8), Byte.valueOf((byte) 3)),
	
	CHAT(Byte.valueOf((byte) 6), Byte.valueOf((byte) 1)),
	GROUP_CHAT(Byte.valueOf((byte) 9), Byte.valueOf((byte) 1)),
	ONLINE(Byte.valueOf((byte) 7), Byte.valueOf((byte) 1), Long.valueOf(1800000l)),
	
	FANS_CHANGED(Byte.valueOf((byte) 11), Byte.valueOf((byte) 4)),
	IDOL_CHANGED(Byte.valueOf((byte) 12), Byte.valueOf((byte) 4)),
	FRIEND_CHANGED(Byte.valueOf((byte) 13), Byte.valueOf((byte) 4)),
	
	EXTEND_POWER(Byte.valueOf((byte) 21), Byte.valueOf((byte) 1)),
	
	RECEIVE_SMS(Byte.valueOf((byte) 51), Byte.valueOf((byte) 5)),
	;
	
	private Byte code;
	private Byte channel;
	private Long intervalMillis;
	
	public static String notifyCodes;
	
	static {
		NotifyType[] values = NotifyType.values();
		StringBuffer sb = new StringBuffer();
		for (NotifyType notifyType : values) {
			if (notifyType.channel.equals(Byte.valueOf((byte) 2))
					|| notifyType.channel.equals(Byte.valueOf((byte) 3))) {
				if (sb.length() != 0) {
					sb.append(",");
				}
				sb.append(notifyType.code);
			}
		}
		notifyCodes = sb.toString();
	}
	
	private NotifyType(Byte code, Byte channel) {
		this.code = code;
		this.channel = channel;
		this.intervalMillis = null;
	}
	
	private NotifyType(Byte code, Byte channel, Long intervalMillis) {
		this.code = code;
		this.channel = channel;
		this.intervalMillis = intervalMillis;
	}
	
	public final Byte getCode() {
		return code;
	}
	
}
