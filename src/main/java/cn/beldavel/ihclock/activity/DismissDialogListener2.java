/*
 * Dialog button handler for SocialFriendListActivity that dismisses the dialog whichever button is
 * pressed, with no other effect.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final SocialFriendListActivity activity;

    DismissDialogListener2(SocialFriendListActivity socialfriendlistactivity) {
        super();
        activity = socialfriendlistactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
