/*
 * Holds references to the thumbnail, name, duration, arrow, progress bar and two layout views of
 * one row, tied to the ContactListAdapter passed to its constructor.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class DownloadItemHolder
{
	final ContactListAdapter owner;
	public ImageView thumb;
	public TextView name;
	public TextView duration;
	public RelativeLayout container;
	public ImageView arrow;
	public RelativeLayout layout;
	public ProgressBar progress;
	
	DownloadItemHolder(ContactListAdapter a){
		this.owner = a;
	}
}
