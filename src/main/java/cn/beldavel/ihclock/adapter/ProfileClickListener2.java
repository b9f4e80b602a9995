/*
 * Opens another user's profile screen with their id when the avatar is tapped.
 * ClockLauncher.checkLoginAndPrompt is asked first, and if it returns false the tap does nothing
 * more.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.ihclock.activity.OtherProfileActivity;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihold.entity.MoUser;

final class ProfileClickListener2 implements View.OnClickListener {
	private final MoUser user;
	final UserListAdapter adapter;
	ProfileClickListener2(UserListAdapter adapter, MoUser user) {
		this.adapter = adapter;
		this.user = user;
	}
	@Override
	public final void onClick(View v) {
		if(!ClockLauncher.checkLoginAndPrompt(adapter.context, true)){ return ;}
		Intent intent = new Intent(adapter.context, OtherProfileActivity.class);
		intent.putExtra("userId", user.getId());
		adapter.context.startActivity(intent);
	}
}
