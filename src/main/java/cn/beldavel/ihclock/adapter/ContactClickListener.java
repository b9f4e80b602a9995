/*
 * Handles a tap on an app-user row. In invite mode, a user whose phone number
 * StringUtil.isNotBlank rejects gets an invite dialog; its negative button only dismisses, and its
 * positive button hands off to ConfirmInviteListener. Any other tap flips user.isSelected, reports
 * it to the activity, mirrors it in the row's check box and refreshes the list.
 */
package cn.beldavel.ihclock.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import cn.beldavel.android.util.StringUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.entity.MoUser;

final class ContactClickListener implements View.OnClickListener {
  final ContactListAdapter contactAdapter;

  private final MoUser user;

  ContactClickListener(ContactListAdapter contactAdapterIn, MoUser userIn) {
    contactAdapter = contactAdapterIn;
    user = userIn;
  }

  @Override
  public final void onClick(View v) {
    if (contactAdapter.inviteMode && !StringUtil.isNotBlank(user.phoneNum)) {
      AlertDialog inviteDlg = new AlertDialog.Builder(contactAdapter.context).setTitle("求开放").setMessage(contactAdapter.context.getResources().getString(R.string.clock_contact_invite_need_try))
          .setNegativeButton(R.string.clock_label_later, new DismissDialogListener(this)).setPositiveButton(R.string.clock_label_ok, new ConfirmInviteListener(this, user)).create();
      inviteDlg.show();
      // Returning here leaves the selection flag unchanged for users who get the dialog.
      return;
    } else {
      CheckBox cb = (CheckBox) v.findViewById(R.id.check_box);
      user.isSelected = !user.isSelected;
      contactAdapter.activity.selectItem(user, null, user.isSelected);
      if (user.isSelected) {
        cb.setChecked(true);
      } else {
        cb.setChecked(false);
      }
      contactAdapter.notifyDataSetChanged();
    }
  }
}
