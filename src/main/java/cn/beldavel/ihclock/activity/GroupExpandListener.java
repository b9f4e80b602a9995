/*
 * Turns expanding the first friend group into a friend refresh, but only when no refresh is
 * running and select mode is off.
 */
package cn.beldavel.ihclock.activity;

import android.widget.ExpandableListView;

import cn.beldavel.android.contact.GroupInfo;
import cn.beldavel.ihclock.helper2.ClockLauncher;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final SocialFriendListActivity activity;

	@Override
	public void onGroupExpand(int groupPosition) {
		if ((activity.refreshing) || (activity.selectable)
				|| (groupPosition != 0))
			return;
		// When the login check fails, group 0 is collapsed again, so the expand is undone.
		if (ClockLauncher.checkLoginAndPrompt(activity, true)) {
			((GroupInfo) activity.friendGroupAdapter.getGroups().get(0)).memberCount = -1;
			activity.refreshFriends();
			// Set after the refresh call, so later expands return early while it stays true.
			activity.refreshing = true;
		} else {
			activity.friendsListView.collapseGroup(0);
		}
	}

	GroupExpandListener(SocialFriendListActivity activity) {
		this.activity = activity;
	}
}
