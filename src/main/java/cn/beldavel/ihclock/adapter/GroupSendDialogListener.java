/*
 * Turns the chosen group-send dialog item into a call to FriendListAdapter.sendToGroup. isSms
 * comes from comparing the chosen item's text with the SMS string. When the hosting
 * SocialFriendListActivity is in selection mode, the group's contacts are loaded on demand into
 * the adapter's childLists, and its Contact children are sent as one group. Otherwise a send to
 * everyone is requested with no contact list.
 */
package cn.beldavel.ihclock.adapter;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.contact.SmsContacts;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.SocialFriendListActivity;

final class GroupSendDialogListener implements DialogInterface.OnClickListener {
	private final String groupName;

	GroupSendDialogListener(FriendListAdapter friendListAdapter,
			String[] strings, int position, String title) {
		adapter = friendListAdapter;
		items = strings;
		this.position = position;
		groupName = title;
	}
	
	  private final String[] items;
      private final int position;
      final FriendListAdapter adapter;

      @Override
      public final void onClick(DialogInterface dialogInterface, int which) {

            // Only the item matching string R.string.btn_sms selects SMS. Any other choice sends with
            // isSms false.
            boolean isSms = false;
            if (items[which].equals(adapter.context.getResources().getString(R.string.btn_sms))) {
                  isSms = true;
            } else if (items[which].equals(adapter.context.getResources().getString(R.string.btn_card))) {
            }
            // The context is cast to SocialFriendListActivity, and that activity's selectable
            // field, not the adapter's, picks the branch.
            if (((SocialFriendListActivity) adapter.context).selectable) {
                  // load the group's contacts if they are not loaded yet
                  if (adapter.childLists.get(position) == null
                              || adapter.childLists.get(position).size() == 0) {
                        // Contacts are queried where data1 equals the group's groupId, sorted by
                        // sort_key ascending; the id is joined into the selection text.
                        List<Contact> contacts = SmsContacts
                                    .getDistinctContacts("data1 = " + adapter.groups.get(position).groupId,
                                                " sort_key asc ", adapter.context);
                        // A null slot is replaced with a new list so contacts can be appended,
                        // which needs childLists to support set.
                        if (adapter.childLists.get(position) == null) {
                              adapter.childLists.set(position, new ArrayList<Object>());
                        }
                        adapter.childLists.get(position).addAll(contacts);
                        // Refreshing lets the expanded group show the rows just loaded.
                        adapter.notifyDataSetChanged();
                  }
                  List<Object> childContactList = adapter.childLists
                              .get(position);
                  // A group still empty after loading gets a toast instead of a dialog.
                  if (childContactList.size() != 0) {
                        List<Contact> contactList = new ArrayList<Contact>();

                        // Only Contact children are kept, so app users in the same list are left
                        // out of the send.
                        for (Object contact : childContactList) {
                              if (contact instanceof Contact)
                                    contactList.add((Contact) contact);
                        }
                        adapter.context.getResources().getString(
                                    R.string.social_friend_title_10, groupName);

                        adapter.sendToGroup(contactList, false, isSms, groupName);
                  } else {
                        UiUtil.showToast("该组无好友，无法群发！");
                  }
            } else {
                  adapter.context.getResources().getString(R.string.social_friend_title_9);
                  adapter.sendToGroup(null, true, isSms, groupName);
            }
      }
}
