/*
 * Caches the title and check icon of a contact row in ContactSelectAdapter.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SectionViewHolder {
	final ContactSelectAdapter owner;
	public TextView title;
	public ImageView icon;
	
	SectionViewHolder(ContactSelectAdapter a){
		this.owner = a;
	}
}
