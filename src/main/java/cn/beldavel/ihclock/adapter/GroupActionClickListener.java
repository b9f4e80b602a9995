/*
 * Responds to a tap on a group header's send icon by showing a two-item dialog, card first and SMS
 * second. The chosen item goes to GroupSendDialogListener, together with the same item array and
 * the group position and title captured when the header was bound.
 */
package cn.beldavel.ihclock.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.beldavel.ihclock.R;

final class GroupActionClickListener implements View.OnClickListener {
      @Override
      public final void onClick(View view) {
			String[] dialogItems = new String[2];
			dialogItems[0] = adapter.context.getResources().getString(R.string.btn_card);
			dialogItems[1] = adapter.context.getResources().getString(R.string.btn_sms);
            // The dialog is built on the adapter's context, so that context must be able to host a
            // dialog.
            new AlertDialog.Builder(adapter.context).setTitle("群发")
                        .setItems(dialogItems,
                                    new GroupSendDialogListener(adapter, dialogItems,
                                                groupIndex, groupName)).show()
                        .setCanceledOnTouchOutside(true);
      }

      GroupActionClickListener(FriendListAdapter friendListAdapter, int groupIndex, String groupName) {
            this.adapter = friendListAdapter;
            this.groupIndex = groupIndex;
            this.groupName = groupName;
      }
      
      final FriendListAdapter adapter;
      private final String groupName;
      private final int groupIndex;
}
