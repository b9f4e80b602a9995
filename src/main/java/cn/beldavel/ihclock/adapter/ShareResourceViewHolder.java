/*
 * Caches the avatar and group badge views of a share row built by ShareResourceAdapter.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareResourceViewHolder{
	final ShareResourceAdapter owner;
	public ImageView thumb;
	public TextView badge;
	
	ShareResourceViewHolder(ShareResourceAdapter a){
		this.owner = a;
	}
}
