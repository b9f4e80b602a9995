/*
 * Dialog button handler that passes control from a SocialFriendListActivity dialog to bindMobile.
 * Unlike DismissDialogListener2, it does not call dismiss itself.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

final class FriendListConfirmListener implements DialogInterface.OnClickListener {
    final SocialFriendListActivity activity;

    FriendListConfirmListener(SocialFriendListActivity socialfriendlistactivity) {
        super();
        activity = socialfriendlistactivity;
    }

    /**
     * Ignores which button was pressed and delegates entirely to bindMobile.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.bindMobile();
    }
}
