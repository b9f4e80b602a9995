/*
 * Does the same launch as ClockListChildClickListener, opening ClockListFriendActivity with type 1
 * and the contact id, but it is set on the whole contact row, so a tap anywhere outside the count
 * area opens the same list.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.ihclock.activity.ClockListFriendActivity;

final class ClockListChildEntryClickListener implements View.OnClickListener {
      private final Contact contact;
      final FriendListAdapter adapter;

      ClockListChildEntryClickListener(FriendListAdapter friendListAdapter, Contact contact) {
            this.adapter = friendListAdapter;
            this.contact = contact;
      }

      @Override
      public final void onClick(View view) {

            // No login check is made here, unlike the listeners bound to app-user rows.
            Intent intent = new Intent(adapter.context, ClockListFriendActivity.class);
            intent.putExtra("type", (byte) 1);
            intent.putExtra("id", Long.valueOf(contact.contactId));
            adapter.context.startActivity(intent);
      }
}
