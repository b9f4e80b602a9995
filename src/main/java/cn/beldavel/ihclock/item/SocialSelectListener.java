/*
 * Opens the contact picker for a DateItem with its current ids, single-choice flag and blessCode,
 * so the picker starts from the existing selection. The result comes back with request code 11,
 * which DateItem.onActivityResult handles.
 */
package cn.beldavel.ihclock.item;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.beldavel.android.util.StringUtil;
import cn.beldavel.ihclock.activity.SocialSelectContactActivity;

/**
 * 打开好友选择界面的点击监听
 */
final class SocialSelectListener implements View.OnClickListener {
	final DateItem item;

	SocialSelectListener(DateItem dateItem) {
		this.item = dateItem;
	}

	@Override
	public void onClick(View v) {// 点击打开好友选择界面
		// The item's context must be an Activity, because the cast fails otherwise and
		// startActivityForResult needs one.
		Activity activity = (Activity) item.getContext();
		Intent intent = new Intent(activity, SocialSelectContactActivity.class);
		if (item.singleSelect) {
			intent.putExtra("isSingle", true);
		}
		intent.putExtra("needPhoneNum", false);
		// Blank id strings are left out, so the picker then starts with nothing preselected.
		if (StringUtil.isNotBlank(item.userIds)) {
			intent.putExtra("userIds", item.userIds);
		}
		if (StringUtil.isNotBlank(item.contactIds)) {
			intent.putExtra("contactIds", item.contactIds);
		}
		intent.putExtra("blessCode", item.blessCode);
		activity.startActivityForResult(intent, 11);
	}

}
