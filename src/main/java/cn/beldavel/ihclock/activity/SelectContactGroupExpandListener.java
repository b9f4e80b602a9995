/*
 * Starts the friend sync the first time group 0 of the contact list is expanded, and only for a
 * logged-in user. Other groups expand with no extra work.
 */
package cn.beldavel.ihclock.activity;

import android.widget.ExpandableListView;

import cn.beldavel.android.contact.GroupInfo;
import cn.beldavel.ihclock.helper2.ClockLauncher;

final class SelectContactGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final SocialSelectContactActivity activity;

    SelectContactGroupExpandListener(SocialSelectContactActivity socialselectcontactactivity) {
        super();
        activity = socialselectcontactactivity;
    }

    @Override
    public final void onGroupExpand(int i) {
        // syncStarted blocks repeat syncs, and SelectContactCallback clears it on failure.
        if (!activity.syncStarted && i == 0) {
            if (ClockLauncher.checkLoginAndPrompt(
                    activity, true)) {
                ((GroupInfo) activity.adapter.getGroups().get(0)).memberCount = -1;
                activity.syncFriends();
                activity.syncStarted = true;
                return;
            } else {
                // When checkLoginAndPrompt returns false, group 0 is collapsed again.
                activity.contactListView.collapseGroup(0);
            }
        }
    }
}
