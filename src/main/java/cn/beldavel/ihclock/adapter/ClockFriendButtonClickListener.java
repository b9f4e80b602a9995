/*
 * Opens ClockListFriendActivity for a phone contact when the right-hand icon of its row is tapped,
 * passing type 1 and the contact id under "id".
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.ihclock.activity.ClockListFriendActivity;

final class ClockFriendButtonClickListener implements android.view.View.OnClickListener {

	ClockFriendButtonClickListener(FriendListAdapter2 listadapter, Contact step1) {
		adapter = listadapter;
		item = step1;
	}

	public final void onClick(View view) {
		final Intent intent;
		intent = new Intent(adapter.context, ClockListFriendActivity.class);
		// This is the byte overload of putExtra, so the receiver must read the value as a byte,
		// not an int.
		intent.putExtra("type", (byte) 1);
		intent.putExtra("id", Long.valueOf(item.contactId));
		adapter.context.startActivity(intent);
	}

	final FriendListAdapter2 adapter;
	private final Contact item;
}
