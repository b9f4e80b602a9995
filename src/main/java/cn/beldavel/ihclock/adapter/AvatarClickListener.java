/*
 * Opens another user's profile when the avatar on a FriendListAdapter2 user row is tapped, but
 * only when ClockLauncher.checkLoginAndPrompt returns true for the adapter's context; the user's
 * id travels in the "userId" extra.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.ihclock.activity.OtherProfileActivity;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihold.entity.MoUser;

final class AvatarClickListener implements View.OnClickListener {

	AvatarClickListener(FriendListAdapter2 listadapter, MoUser step1) {
		adapter = listadapter;
		user = step1;
	}

	public final void onClick(View view) {
		if (ClockLauncher.checkLoginAndPrompt(adapter.context, true)) {
			Intent intent = new Intent(adapter.context,
					OtherProfileActivity.class);
			intent.putExtra("userId", user.getId());
			(adapter.context).startActivity(intent);
		}

	}

	final FriendListAdapter2 adapter;
	private final MoUser user;
}
