/*
 * Holds the title text and icon views of one row, tied to the ContactListAdapter given to its
 * constructor.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** 带分组标题和icon的item holder*/
final class TitleIconHolder {
	final ContactListAdapter owner;
	public ImageView icon;
	public TextView title;
	
	TitleIconHolder(ContactListAdapter a){
		this.owner = a;
	}
}
