/*
 * Starts the same ClockListFriendActivity intent as ClockFriendButtonClickListener, with type byte
 * 1 and the contact id under "id". It is attached to the whole contact row rather than to its
 * icon.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.ihclock.activity.ClockListFriendActivity;

final class ClockFriendRowClickListener implements View.OnClickListener {

	ClockFriendRowClickListener(FriendListAdapter2 listadapter, Contact step1) {
		adapter = listadapter;
		item = step1;
	}

	public final void onClick(View view) {
		final Intent intent = new Intent(adapter.context,
				ClockListFriendActivity.class);
		intent.putExtra("type", (byte) 1);
		intent.putExtra("id", Long.valueOf(item.contactId));
		adapter.context.startActivity(intent);
	}

	final FriendListAdapter2 adapter;
	private final Contact item;
}
