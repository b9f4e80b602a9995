/*
 * Toggles playback of an enabled ringtone from its row button. It uses the item's selected flag as
 * the playing state and relabels the button directly rather than refreshing the list.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;
import android.widget.Button;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockSetRingtoneActivity;
import cn.beldavel.ihclock.entity.ClockTag;

/**暂停或继续播放
 */
final class RingtoneButtonListener implements View.OnClickListener
{
	final RingtoneAdapter owner;
	private final ClockTag item;
	
	RingtoneButtonListener(RingtoneAdapter a, ClockTag i){
		this.owner = a;
		this.item = i;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Selected means playing, so it pauses and shows play; otherwise it resumes this item and
		// shows stop.
		if(item.selected == true){
			item.selected = false;
			((ClockSetRingtoneActivity) owner.context).pausePlayback();
			((Button) v).setText(R.string.btn_playback);
		}else{
			item.selected = true;
			((ClockSetRingtoneActivity) owner.context).resumeRingtone(item);
			((Button) v).setText(R.string.btn_stop);
		}
	}
	
}
