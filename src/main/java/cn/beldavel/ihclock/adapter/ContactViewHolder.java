/*
 * Caches the name, phone, avatar and check box views of a user row built by ContactSelectAdapter.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
	final ContactSelectAdapter owner;
	public TextView name;
	public TextView phone;
	public ImageView thumb;
	public CheckBox checkBox;
	
	ContactViewHolder(ContactSelectAdapter a){
		this.owner = a;
	}
}
