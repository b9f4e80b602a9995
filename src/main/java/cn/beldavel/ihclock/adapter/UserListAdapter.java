/*
 * Binds users to contact card rows showing name colour, online status and avatar, plus a count of
 * related clocks for friends. Rows are recycled through a CardViewHolder kept as the view's tag.
 * Each bind attaches three listeners acting on the user now shown: the action button goes to
 * FriendClickListener, the avatar to ProfileClickListener2, and the row to ChatClickListener2.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

import java.util.List;

/**
 * 联系人列表适配器
 */
public final class UserListAdapter extends BaseAdapter {
	/**
	 * Package-visible so the three click listeners can start activities from it.
	 */
	Context context;
	private List<MoUser> users;
	public UserListAdapter(Context context,List<MoUser> users){
		this.users=users;	
		this.context = context;
	}
	/**
	 * 计算和该用户相关的闹钟数量
	 */
	private static int getClockNum(long userId){
		return ClockHelper.countRelatedClocks((byte) 2, userId, false, true);
	}
	
	@Override
	public final int getCount() { return users.size(); }

	@Override
	public final Object getItem(int position) { return users.get(position); }

	@Override
	public final long getItemId(int position) { return position; }
	

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CardViewHolder viewHolder;
		View view=convertView;
		
		if(view == null){
			view = UiUtil.inflateCached(R.layout.card_contact_list);
			
			// Fixes each row to full width and 60dp high, replacing whatever layout params the
			// inflated root carried.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(60.0F));
			view.setLayoutParams(params);
			
			//用filed存储view中的组件信息，从而不用每次更新的时候都要根据id去重新寻找，优化性能
			viewHolder = new CardViewHolder();
			viewHolder.avatar = (ImageView)view.findViewById(R.id.avatar);
			viewHolder.timeText = (TextView)view.findViewById(R.id.card_contact_time);
			viewHolder.nameText = (TextView)view.findViewById(R.id.nickname);
			viewHolder.actionButton = (Button)view.findViewById(R.id.card_contact_action_button);
			viewHolder.statusText = (TextView)view.findViewById(R.id.card_contact_status_text);
			view.setTag(viewHolder);
		}else{
			viewHolder = (CardViewHolder) convertView.getTag();
		}
		if(viewHolder != null){
			MoUser user = users.get(position);
			
			//昵称、在线状态和头像
			UserViewHelper.setUserNameColor(user, viewHolder.nameText);
			UserViewHelper.setUserOnlineStatus(user, viewHolder.timeText);
			UserViewHelper.setUserAvatarMedium(user, viewHolder.avatar, false);
			
			//动作按钮
			if(UserApi.isFriend(user.getId())){
				viewHolder.statusText.setVisibility(View.VISIBLE);
				viewHolder.actionButton.setBackgroundResource(R.drawable.card_contact_button2);
		 		// With no related clocks, the status shows a fixed string at 0.89 of normal size
		 		// in the daynight black colour.
		 		if (getClockNum(user.getId())==0) {
		 			String mes = UiUtil.getString(R.string.card_no_rel_clock);
					SpannableString spannableString = new SpannableString(mes);
					spannableString.setSpan(new RelativeSizeSpan((float) 0.89),
							0, mes.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.statusText.setText(spannableString);
					viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.daynight_black));
				} else {
					
					// Otherwise the formatted count string is coloured red from index 1 up to five
					// characters before its end, so a 12-character string gets indices 1 to 6. The
					// string must be at least 6 characters long, or setSpan rejects the range.
					String mess = UiUtil.getFormattedString(R.string.card_rel_clock_num,
							getClockNum(user.getId()));
					SpannableString spannableString = new SpannableString(mess);
					spannableString.setSpan(
							new ForegroundColorSpan(
									Color.RED),
							1, mess.length() - 5,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						viewHolder.statusText.setText(spannableString);
						// The rest of the line is blue; the red span overrides it over its range.
						viewHolder.statusText.setTextColor(Color.parseColor("#0099FF"));
				} 	
			} else{
				viewHolder.statusText.setVisibility(View.GONE);
				viewHolder.actionButton.setBackgroundResource(R.drawable.card_contact_addbutton);
			}
			// Listeners are rebuilt on every bind so a recycled row acts on its current user.
			viewHolder.actionButton.setOnClickListener(new FriendClickListener(this, user));
			viewHolder.avatar.setOnClickListener(new ProfileClickListener2(this, user));
			view.setOnClickListener(new ChatClickListener2(this, user));
		}
		return view;
	}

}
