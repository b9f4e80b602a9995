/*
 * Pairs each remind kind with a NotifyType category and a view ID; matchesResId compares a given
 * ID with the stored one and returns false if none is stored.
 */
package cn.beldavel.ihclock.helper;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.NotifyType;

public enum RemindKind {

	SOCIAL_MESSAGE(NotifyType.CHAT, R.id.main_radio_message),
	FRIEND_NEW(NotifyType.FRIEND, R.id.main_radio_friend);

	private NotifyType	category;
	private Integer	titleResId;

	RemindKind(NotifyType category, Integer titleResId) {
		this.category = category;
		this.titleResId = titleResId;
	}

	public final NotifyType getCategory() {
		return category;
	}

	public final boolean matchesResId(int resId) {
		return titleResId != null && titleResId.equals(resId);
	}

}
