/*
 * Caches the check box, thumbnail, title and subtitle views of one row, tied to the
 * ContactListAdapter passed to its constructor.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class CheckableItemHolder {
	final ContactListAdapter owner;
	public CheckBox checkBox;
	public ImageView thumb;
	public TextView title;
	public TextView subtitle;
	
	CheckableItemHolder(ContactListAdapter a){
		this.owner = a;
	}
}
