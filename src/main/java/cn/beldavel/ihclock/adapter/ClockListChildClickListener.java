/*
 * Opens ClockListFriendActivity for one phone contact when the clock-count area of its row is
 * tapped. FriendListAdapter creates it each time it binds a contact row.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.ihclock.activity.ClockListFriendActivity;

final class ClockListChildClickListener implements View.OnClickListener {
	private final Contact contact;

	ClockListChildClickListener(FriendListAdapter friendListAdapter,
			Contact contact) {
		adapter = friendListAdapter;
		this.contact = contact;
	}

	@Override
	public final void onClick(View view) {

		Intent intent = new Intent(adapter.context,
				ClockListFriendActivity.class);
		// Type 1 goes with a phone contact id, matching the getClockCount call for contact rows;
		// the app-user listeners send type 2 with a user id.
		intent.putExtra("type", (byte) 1);
		intent.putExtra("id", Long.valueOf(contact.contactId));
		adapter.context.startActivity(intent);
	}

	final FriendListAdapter adapter;
}
