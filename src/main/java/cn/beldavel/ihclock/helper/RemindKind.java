package cn.beldavel.ihclock.helper;

import cn.beldavel.ihold.api.NotifyType;

/**
 * Kinds of counted reminds, each tied to a notify category and a title resource id.
 */
public enum RemindKind {

	SOCIAL_MESSAGE(NotifyType.CHAT, 2131362107),
	FRIEND_NEW(NotifyType.FRIEND, 2131362108);

	private NotifyType	category;
	private Integer	titleResId;

	RemindKind(NotifyType category, Integer titleResId) {
		this.category = category;
		this.titleResId = titleResId;
	}

	public final NotifyType getCategory() {
		return category;
	}

	/**
	 * False when no resource id is set. Otherwise compares by value after boxing.
	 */
	public final boolean matchesResId(int resId) {
		return titleResId != null && titleResId.equals(resId);
	}

}
