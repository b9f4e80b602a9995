/*
 * List adapter for clock suggestions: each row shows the author's name, status and avatar, plus
 * the suggestion's name, note, time hint and accept count. Rows are recycled through a ViewHolder
 * kept in the view tag, and each bind attaches a row listener and an icon listener. acceptSuggest
 * sends an accept request whose callback holds this adapter and the suggestion.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClockSuggest;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihclock.service.ClockSuggestApi;
import cn.beldavel.ihold.entity.MoUser;

import java.util.List;

public final class SuggestAdapter extends BaseAdapter
{
	Context context;
	private List<MaClockSuggest> suggests;
	
	public SuggestAdapter(Context context, List<MaClockSuggest> suggests)
	{
		this.context = context;
		// The list is kept by reference, so its changes show up once the adapter is notified.
		this.suggests = suggests;
	}
	
	public final void acceptSuggest(Long suggestId, MaClockSuggest tempSuggest)
	{
		ClockSuggestApi.acceptSuggestion(suggestId, new FollowCallback(this, tempSuggest));
	}
	
	@Override
	public final int getCount()
	{
		return suggests.size();
	}
	
	@Override
	public final Object getItem(int position)
	{
		return suggests.get(position);
	}
	
	@Override
	public final long getItemId(int position)
	{
		// The position serves as the id, so ids shift when items are inserted or removed.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		ViewHolder holder;
		
		// A row is inflated and gets a new holder only when there is no view to recycle; recycled
		// rows reuse the holder from their tag.
		if (convertView == null)
		{
			view = UiUtil.inflateCached(R.layout.clock_suggest_item);
			holder = new ViewHolder(this, (byte) 0);
			holder.icon = (ImageView)view.findViewById(R.id.userIcon);
			holder.subtitle = (TextView)view.findViewById(R.id.userOnlineStatus);
			holder.title = (TextView)view.findViewById(R.id.userName);
			holder.timeText = (TextView)view.findViewById(R.id.itemTime);
			holder.statusText = (TextView)view.findViewById(R.id.list2Text);
			holder.countText = (TextView)view.findViewById(R.id.countText);
			holder.extraText = (TextView)view.findViewById(R.id.extraText);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}
		
		if (holder != null)
		{
			MaClockSuggest tempSuggest = suggests.get(position);
			MoUser tempUser = tempSuggest.user;
			UserViewHelper.setUserNameColor(tempUser, holder.title);
			UserViewHelper.setUserOnlineStatus(tempUser, holder.subtitle);
			UserViewHelper.setUserAvatarMedium(tempUser, holder.icon, false);
			holder.timeText.setText(tempSuggest.name);
			
			// note
			if (tempSuggest.note == null || tempSuggest.note.equals("null") || tempSuggest.note.equals(""))
			{
				holder.statusText.setVisibility(View.GONE);
			}
			else
			{
				holder.statusText.setVisibility(View.VISIBLE);
				holder.statusText.setText(tempSuggest.note);
			}
			
			holder.countText.setText(tempSuggest.timeHint);
			holder.extraText.setText("跟设提醒　" + tempSuggest.acceptCount.toString());
			// Listeners are replaced on every bind, so a recycled row acts on its current
			// suggestion, not the one it showed before.
			view.setOnClickListener(new FollowClickListener(this, tempUser, tempSuggest));
			holder.icon.setOnClickListener(new ProfileClickListener(this, tempUser));
		}
		
		return view;
	}
}
