/*
 * Binds send logs to card rows. Each row shows a send or failure icon, the trigger time, a title
 * from the log's JSON content, the linked clock's name and schedule text, and a recipient summary.
 * Rows are recycled through a HintCardView kept as the view's tag. The clock is loaded on first
 * bind and stored on the log, and the parsed JSON is handed to the row's ChoicesClickListener.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.entity.SendLog;
import cn.beldavel.ihclock.factory.RepeatType;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihclock.schedule.ClockScheme;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendLogAdapter extends BaseAdapter {
	Context context;
	private List<SendLog> logs;
	
	public SendLogAdapter(List<SendLog> logs,Context context){
		this.logs=logs;	
		this.context=context;
	}
	
	@Override
	public final int getCount() { return logs.size(); }

	@Override
	public final Object getItem(int position) { return logs.get(position); }

	@Override
	public final long getItemId(int position) { return position; }

	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final SendLog log = logs.get(position);
		HintCardView viewHolder;
		View view=convertView;
		
		// 视图初始化和回收利用
		if(view==null){
			viewHolder = new HintCardView(this, context);
			view = UiUtil.inflateCached(R.layout.card_send_log);
			viewHolder.titleView=(TextView)view.findViewById(R.id.card_title);
			viewHolder.avatarView=(ImageView)view.findViewById(R.id.card_image);
			viewHolder.subtitleView=(TextView)view.findViewById(R.id.card_subtitle);
			viewHolder.timeView=(TextView)view.findViewById(R.id.card_hint_time_text);
			viewHolder.contentView=(TextView)view.findViewById(R.id.card_content);
			viewHolder.container = (RelativeLayout) view.findViewById(R.id.chat_container);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.imageView);
			viewHolder.subTextView = (TextView) view.findViewById(R.id.subText);
			viewHolder.textView = (TextView) view.findViewById(R.id.text);
			// A zero-length alpha animation from 0 to 0 with fillAfter makes the container
			// invisible at once and keeps it so; it runs only for newly inflated rows.
			AlphaAnimation animation = new AlphaAnimation(0, 0);
			animation.setDuration(0);
			animation.setFillAfter(true);
			viewHolder.container.startAnimation(animation);
			view.setTag(viewHolder);
		}else{
			viewHolder = (HintCardView)view.getTag();
		}
		
		if(viewHolder!=null){
			// Loads the clock by clockId once and caches it on the log, so later binds skip the
			// query. If no clock is found, the clock name and time are left blank.
			if(log.clock==null){
				log.clock=(MaClock) MaClock.querySingle(MaClock.class, "id=?", new String[]{log.clockId.toString()});
			}
			MaClock clock=log.clock;
			// The log id is stored as the content view's tag on every bind, so it follows the
			// row's current log.
			viewHolder.contentView.setTag(log.getId());
			
			// The send icon is set first and replaced by the fail icon when any send failed, so a
			// recycled row never keeps the old icon.
			viewHolder.avatarView.setImageResource(R.drawable.card_send_icon);
			if(log.failed>0) viewHolder.avatarView.setImageResource(R.drawable.card_fail_icon);
			
			// triggerTime is taken as milliseconds since the epoch, as new Date(long) expects.
			UserViewHelper.setDayNightIcon(viewHolder.imageView, new Date(log.triggerTime));
			UserViewHelper.setDateTimeText(viewHolder.subTextView, viewHolder.textView, new Date(log.triggerTime));
			
			// If log.content is not JSON with a content key, the rest of this block is skipped,
			// and the row's texts and click listener are cleared.
			try {
				JSONObject json = new JSONObject(log.content);
				
				viewHolder.titleView.setText(json.getString("content"));
				viewHolder.subtitleView.setText(clock != null ? clock.name : "");
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				if(clock != null){
					// RepeatType maps the clock's cycleType to a ClockScheme, which formats the
					// schedule text for this clock.
					ClockScheme cs = RepeatType.fromCode(clock.cycleType);
					viewHolder.subtitleView.setText(clock.name);
					viewHolder.timeView.setText(cs.describeTime(context, clock));
				}else{
					viewHolder.timeView.setText("");
				}
				
				// The summary shows only for more than one recipient. For total 5 and failed 2 it
				// renders 共5人 and then, in red after two non-breaking spaces, 2人未发成功; with failed
				// 0 only the first part appears.
				if(log.total > 1){
					String info = "<font>共"+log.total+"人</font>";
					if(log.failed>0){
						info += "<font color='red'>&nbsp;&nbsp;"+log.failed+"人未发成功</font>";
					}
					viewHolder.contentView.setVisibility(View.VISIBLE);
					viewHolder.contentView.setText(Html.fromHtml(info));
				}else{
					viewHolder.contentView.setVisibility(View.GONE);
				}
				
				// The listener gets the parsed JSON, so it works from the same content the row
				// displays.
				view.setOnClickListener(new ChoicesClickListener(this, log, json));
			} catch (JSONException e) {
				e.printStackTrace();
				viewHolder.titleView.setText("");
				viewHolder.subtitleView.setText(clock != null ? clock.name : "");
				viewHolder.timeView.setText("");
				viewHolder.contentView.setVisibility(View.GONE);
				view.setOnClickListener(null);
			}
		}
		
		return view;
	}

}
