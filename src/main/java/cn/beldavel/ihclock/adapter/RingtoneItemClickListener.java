/*
 * Picks a ringtone when its row is tapped.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;

import cn.beldavel.ihclock.activity.ClockSetRingtoneActivity;
import cn.beldavel.ihclock.entity.ClockTag;

/**选中并播放铃音
 */
final class RingtoneItemClickListener implements View.OnClickListener
{
	final RingtoneAdapter owner;
	private final ClockTag item;
	
	RingtoneItemClickListener(RingtoneAdapter a, ClockTag i){
		this.owner = a;
		this.item = i;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Only a ringtone not yet enabled is acted on: the activity clears its selection, then
		// starts and resumes this one.
		if(!item.enabled){
			//设置项目选中状态
			((ClockSetRingtoneActivity) owner.context).clearSelection();
			//立即播放备选铃声
			((ClockSetRingtoneActivity) owner.context).playRingtone(item);
			((ClockSetRingtoneActivity) owner.context).resumeRingtone(item);
			// Marking it selected and enabled makes the refresh show the check icon and stop
			// button, matching the playing state RingtoneButtonListener reads.
			item.selected = true;
			item.enabled = true;
			owner.notifyDataSetChanged();
		}
	}
	
}
