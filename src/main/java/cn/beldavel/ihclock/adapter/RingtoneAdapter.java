/*
 * Binds ClockTag ringtones to rows in the ringtone picker. An enabled ringtone shows the check
 * icon and a play or stop button chosen by its selected flag, plus a minutes-and-seconds duration
 * when it has a code. A disabled one shows the unchecked icon only. Click listeners for the row
 * and button are rebuilt on each bind.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldavel.android.util.StringUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.ClockTag;

import java.util.List;

/**铃声列表适配器
 */
public final class RingtoneAdapter extends BaseAdapter
{
	/**
	 * The listeners cast this to ClockSetRingtoneActivity, so it must be that activity.
	 */
	Context context;
	private List<ClockTag> items;
	
	public RingtoneAdapter(Context c, List<ClockTag> i ){
		items = i;
		context = c;
	}
	
	@Override
	public final int getCount(){
		return items.size();
	}
	
	@Override
	public final Object getItem(int position){
		return items.get(position);
	}
	
	@Override
	public final long getItemId(int position){
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		RingtoneViewHolder holder;
		final ClockTag item = items.get(position);
		
		if(convertView == null){
			// Inflated only when no row is offered for reuse; the views are then cached in a
			// RingtoneViewHolder in the row's tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.ringtone_item, null);
			holder = new RingtoneViewHolder(RingtoneAdapter.this);
			holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
			holder.actionButton = (Button) convertView.findViewById(R.id.action_button);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.duration = (TextView) convertView.findViewById(R.id.duration);
			convertView.setTag(holder);
		}else{
			holder = (RingtoneViewHolder) convertView.getTag();
		}
		
		// Rebound on every call so a recycled row carries its current ringtone.
		convertView.setTag(R.id.tag_data, item);
		holder.title.setText(item.name);
		if(item.enabled == true){
			holder.thumb.setImageDrawable(context.getResources().getDrawable(R.drawable.list_item_subject_check));
			holder.actionButton.setVisibility(View.VISIBLE);
			if(item.selected == true){
				holder.actionButton.setText(R.string.btn_stop);
			}else{
				holder.actionButton.setText(R.string.btn_playback);
			}
			if(StringUtil.isNotBlank(item.code)){
				holder.duration.setVisibility(View.VISIBLE);
				// The code is parsed as milliseconds and must be a decimal integer, or parsing
				// throws. For example, 125000 gives 125 seconds, shown as 2'5" because seconds are
				// not zero-padded.
				int x = Integer.parseInt(item.code) / 1000;
				holder.duration.setText(new StringBuilder(String.valueOf(x/60)).append("'").append(x%60).append("\"").toString());
			}else{
				holder.duration.setVisibility(View.GONE);
			}
		}else{
			holder.thumb.setImageDrawable(context.getResources().getDrawable(R.drawable.list_item_subject_uncheck));
			holder.duration.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
		}
		
		// New listeners capture the current item, so taps on a recycled row act on the ringtone it
		// now shows.
		convertView.setOnClickListener(new RingtoneItemClickListener(RingtoneAdapter.this, item));
		holder.actionButton.setOnClickListener(new RingtoneButtonListener(RingtoneAdapter.this, item));
		
		return convertView;
	}
	
}
