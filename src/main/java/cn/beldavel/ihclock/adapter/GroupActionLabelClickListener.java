/*
 * Shows the same two-item group-send dialog as GroupActionClickListener, but for taps on the
 * header's send label. The adapter shows that label in place of the icon for group 1 titled
 * social_friend_title_3. The choice goes to GroupSendDialogListener with this group's position and
 * title.
 */
package cn.beldavel.ihclock.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.beldavel.ihclock.R;

final class GroupActionLabelClickListener implements View.OnClickListener {
	private final String groupName;

	GroupActionLabelClickListener(FriendListAdapter friendListAdapter,
			int position, String title) {
		adapter = friendListAdapter;
		groupIndex = position;
		groupName = title;
	}

	  final FriendListAdapter adapter;
      private final int groupIndex;

      @Override
      public final void onClick(View view) {
			String[] dialogItems = new String[2];
			dialogItems[0] = adapter.context.getResources().getString(
					R.string.btn_card);
			dialogItems[1] = adapter.context.getResources().getString(
					R.string.btn_sms);
            new AlertDialog.Builder(adapter.context).setTitle("群发")
                        .setItems(dialogItems,
                                    new GroupSendDialogListener(adapter, dialogItems,
                                                groupIndex, groupName)).show()
                        .setCanceledOnTouchOutside(true);
      }
}
