/*
 * Toggles a contact's selection when its row is tapped, then reports the new state to the hosting
 * activity, swaps the row's check icon, and asks the adapter to rebind.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.SocialSelectLocalContactActivity;

final class ContactItemClickListener2 implements View.OnClickListener {
	private final Contact contact;
	final ContactListAdapter2 adapter;
	ContactItemClickListener2(ContactListAdapter2 adapter, Contact contact) {
		this.adapter = adapter;
		this.contact = contact;
	}
	@Override
	public final void onClick(View v) {
		ImageView checkIcon = (ImageView) v.findViewById(R.id.contact_select);
		contact.selected = !contact.selected;
		((SocialSelectLocalContactActivity) adapter.context).selectContact(contact, contact.selected);
		if(contact.selected){
			checkIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.task_blue_hook));//蓝色的点钩图片
		}
		else {
			checkIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.task_activity_edit_hook));
		}
		
		// Rebinding redraws visible rows from the selected flag, so the icon set above matches
		// what getView draws.
		adapter.notifyDataSetChanged();
	}
}
