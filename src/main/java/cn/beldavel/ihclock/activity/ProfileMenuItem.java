/*
 * Popup menu entries, each pairing a numeric id with a title resource, an icon resource and a
 * badge count that starts at 0.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.ihclock.R;

public enum ProfileMenuItem {
	SETTING(1, R.string.popmenu_item_setting, android.R.drawable.ic_menu_call),
	ACCOUNT(2, R.string.popmenu_item_account, android.R.drawable.ic_menu_compass),
	FEEDBACK(3, R.string.popmenu_item_feedback, android.R.drawable.ic_menu_agenda),
	SHARE(4, R.string.popmenu_item_share, android.R.drawable.ic_menu_share),
	UPDATING(5, R.string.popmenu_item_updating, android.R.drawable.ic_menu_upload),
	ABOUT(6, R.string.popmenu_item_about, android.R.drawable.ic_menu_upload);

	/**
	 * Ids run from 1 to 6 in declaration order.
	 */
	int id;
	int titleRes;
	int iconRes;
	/**
	 * badge is mutable and each constant exists once, so a change is seen everywhere that item is
	 * used.
	 */
	int badge = 0;

	private ProfileMenuItem(int id, int titleRes, int iconRes) {
		this.id = id;
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}
}
