package cn.beldavel.ihclock.activity;

public enum ProfileMenuItem {
	SETTING(1, 2131100262, android.R.drawable.ic_menu_call),
	ACCOUNT(2, 2131100263, android.R.drawable.ic_menu_compass),
	FEEDBACK(3, 2131100264, android.R.drawable.ic_menu_agenda),
	SHARE(4, 2131100267, android.R.drawable.ic_menu_share),
	UPDATING(5, 2131100266, android.R.drawable.ic_menu_upload),
	ABOUT(6, 2131100265, android.R.drawable.ic_menu_upload);

	int id;
	int titleRes;
	int iconRes;
	int badge = 0;

	private ProfileMenuItem(int id, int titleRes, int iconRes) {
		this.id = id;
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}
}
