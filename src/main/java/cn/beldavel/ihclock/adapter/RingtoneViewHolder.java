/*
 * Caches the duration, thumbnail, action button and title views of a ringtone row, tied to the
 * RingtoneAdapter passed to its constructor.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**铃声列表视图占位标签。
 */
public final class RingtoneViewHolder
{
	final RingtoneAdapter owner;
	public TextView duration;
	public ImageView thumb;
	public Button actionButton;
	public TextView title;

	public RingtoneViewHolder(RingtoneAdapter adapter) {
		this.owner = adapter;
	}
	
}
