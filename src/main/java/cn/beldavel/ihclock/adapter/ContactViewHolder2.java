/*
 * Caches a contact row's check icon and name view so ContactListAdapter2 looks them up once per
 * inflated row.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder2 {
	public ImageView checkIcon;
	public TextView nameView;
	final ContactListAdapter2 adapter;
	
	ContactViewHolder2(ContactListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
