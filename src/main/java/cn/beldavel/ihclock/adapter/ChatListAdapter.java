/*
 * Binds a list of chats to conversation rows. Each row shows the other participant's name and
 * avatar, a preview of the last message chosen by its type codes, the message time and an unread
 * badge. Rows are recycled through a ChatViewHolder stored as the view's tag. Every bind attaches
 * fresh listeners for row tap, avatar tap and long press. A long press leads through
 * showDeleteDialog and DeleteOptionListener to deleteChat, whose ChatLoadCallback asks the hosting
 * activity to reload.
 */
package cn.beldavel.ihclock.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.helper.SmileyHelper;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihold.api.ChatApi;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoChat;
import cn.beldavel.ihold.entity.MoChatContent;
import cn.beldavel.ihold.entity.MoUser;

import java.util.List;

public final class ChatListAdapter extends BaseAdapter {
	Context context;
	private List<MoChat> chats;

	public ChatListAdapter(List<MoChat> chats,Context context){
		this.chats = chats;	
		this.context=context;
	}
	
	@Override
	public final int getCount() { return chats.size(); }

	@Override
	public final Object getItem(int position) { return chats.get(position); }

	@Override
	public final long getItemId(int position) { return position; }



	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final MoChat chat = chats.get(position);
		ChatViewHolder viewHolder;
		View view = convertView;
		
		// 视图初始化和回收利用
		if (view == null) {
			viewHolder = new ChatViewHolder(this, context);
			view = UiUtil
					.inflateCached(R.layout.item_chat_list);
			viewHolder.avatarView = (ImageView) view
					.findViewById(R.id.avatar);
			viewHolder.nameView = (TextView) view.findViewById(R.id.nickname);
			viewHolder.contentView = (TextView) view.findViewById(R.id.content);
			viewHolder.unreadBadge = (ImageView) view.findViewById(R.id.unread_point);
			viewHolder.unreadCountView = (TextView) view.findViewById(R.id.unread_count);
			viewHolder.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
			viewHolder.container = (RelativeLayout) view.findViewById(R.id.chat_container);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.imageView);
			viewHolder.subTextView = (TextView) view.findViewById(R.id.subText);
			viewHolder.textView = (TextView) view.findViewById(R.id.text);
			viewHolder.textView = (TextView) view.findViewById(R.id.text);
			// An alpha animation from 0 to 0 with zero duration and fillAfter leaves the container
			// fully transparent at once and keeps it so; it runs only when a row is first
			// inflated.
			AlphaAnimation animation = new AlphaAnimation(0, 0);
			animation.setDuration(0);
			animation.setFillAfter(true);
			viewHolder.container.startAnimation(animation);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ChatViewHolder) view.getTag();
		}

		// 视图内容设置
		if (viewHolder != null){
			final MoChatContent lc = chat.lastChatContent;
			MoUser user = chat.user;
			// Shows whichever participant is not the current user: chat.user, unless it is null or
			// is the current user, in which case chat.targetUser.
			if (chat.user == null || chat.user.getId().equals(UserApi.getCurrentUserId())) {
				user = chat.targetUser;
			}
			
			//昵称和头像
			UserViewHelper.setUserNameColor(user, viewHolder.nameView);
			UserViewHelper.setUserAvatarMedium(user, viewHolder.avatarView, false);
			
			
			// isLeftChat is true only when a user is logged in and wrote the last message; it
			// picks the text colour and which id the click listeners send.
			boolean isLeftChat = false;
			if (UserApi.currentUser!=null){
				if(lc.userId.equals(UserApi.currentUser.getId())){
					isLeftChat = true;
				}
			}
			
			//内容部分
			//默认隐藏，根据内容类型进行编辑
			viewHolder.statusIcon.setVisibility(View.GONE);
			viewHolder.contentView.setVisibility(View.GONE);
			
			//具体内容
			if (lc.type.equals((byte) 1)	|| lc.type.equals((byte) 22)
					|| lc.type.equals((byte) 23)) {
				viewHolder.contentView.setVisibility(View.VISIBLE);
				viewHolder.contentView.setTextColor(Color.parseColor("#999999"));
				if(!isLeftChat) viewHolder.contentView.setTextColor(Color.parseColor("#000000"));
				
				if(lc.relateType == null){
					viewHolder.contentView.setText(SmileyHelper.addFaceSpans("" + lc.text));
				}else if (lc.relateType.equals((byte) 2)) {
					
					// For relateType 2, 4 and 6 the wording depends on whether the current user is
					// the message's target; for 2 and 4 that case appends a string resource to the
					// message text. These branches read UserApi.currentUser, so it must be
					// non-null here.
					if(lc.targetUserId.equals(UserApi.currentUser.getId())){
						viewHolder.contentView.setText(lc.text+UiUtil.getString(R.string.chat_relate_clock));
					}else{
						viewHolder.contentView.setText(R.string.chat_relate_clock2);
					}
					
					
				} else if (lc.relateType.equals((byte) 4)) {
					if(lc.targetUserId.equals(UserApi.currentUser.getId())){
						viewHolder.contentView.setText(lc.text+UiUtil.getString(R.string.chat_relate_snap));
					}else{
						viewHolder.contentView.setText(R.string.chat_relate_snap2);
					}
					
				} else if (lc.relateType.equals((byte) 6)) {
					if(lc.targetUserId.equals(UserApi.currentUser.getId())){
						viewHolder.contentView.setText(R.string.chat_relate_diary);
					}else{
						viewHolder.contentView.setText(R.string.chat_relate_diary2);
					}
					
				} else {
					viewHolder.contentView.setText(SmileyHelper.addFaceSpans("" + lc.text));
				}
			} else if (lc.type.equals((byte) 2)) {
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				viewHolder.statusIcon.setImageResource(R.drawable.chat_status_yuyin);
				
			}
			//状态
			if (lc.relateType != null
					&& lc.relateType.equals((byte) 3)) {
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				viewHolder.statusIcon.setImageResource(R.drawable.chat_status_logshare);
			}
			if (lc.relateType != null
					&& lc.relateType.equals((byte) 5)) {
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				viewHolder.statusIcon.setImageResource(R.drawable.chat_status_logshare);
			}
			if (chat.lastChatContent!=null){
				
				//昼夜图标
				UserViewHelper.setDayNightIcon(viewHolder.imageView, chat.lastChatContent.chatTime);
				
				//时间数字
				UserViewHelper.setDateTimeText(viewHolder.subTextView, viewHolder.textView, chat.lastChatContent.chatTime);
			}
			
			//未读消息提醒
			final Integer lastSn = chat.lastChatSn;
			final Integer readSn = chat.userChatSn;
			Integer mineSn = null;
			// The read mark taken is the current user's side: userChatSn when the chat's userId is
			// the current user, otherwise targetChatSn.
			if (chat.userId.equals(UserApi.getCurrentUserId())) {
				mineSn = readSn;
			} else {
				mineSn = chat.targetChatSn;
			}
			// Unread is last minus read; for example, lastChatSn 15 and a read mark of 12 give 3.
			// Both Integers are unboxed, so neither may be null.
			final int unreadCount = lastSn - mineSn;
			if (unreadCount > 0) {
				viewHolder.unreadBadge.setVisibility(View.VISIBLE);
				viewHolder.unreadCountView.setVisibility(View.VISIBLE);
				// Counts above 9 show the letter n instead of digits, so 15 unread shows n.
				if(unreadCount > 9){
					viewHolder.unreadCountView.setText("n");
				}else{
					viewHolder.unreadCountView.setText(String.valueOf(unreadCount));
				}
			} else {
				viewHolder.unreadBadge.setVisibility(View.GONE);
				viewHolder.unreadCountView.setVisibility(View.GONE);
			}
			
			// Listeners are rebuilt on every bind so a recycled row acts on the chat it now shows.
			view.setOnClickListener(new ChatItemClickListener(this, isLeftChat, lc));
			view.setOnLongClickListener(new ChatLongClickListener(this, chat));
			viewHolder.avatarView.setOnClickListener(new ChatAvatarClickListener(this, isLeftChat, lc));
		}
		return view;
	}
		
	public final void showDeleteDialog(final Long chatId){
		// The dialog lists a single item, the delete-chat string, which DeleteOptionListener
		// matches by text before deleting.
		String[] items={context.getResources().getString(R.string.del_social_chat)};
		AlertDialog dialog=new AlertDialog.Builder(context)
		.setTitle("选择")
		.setItems(items, new DeleteOptionListener(this, items, chatId))
		.show();
		dialog.setCanceledOnTouchOutside(true);
	}
	
	public final void deleteChat(Long chatId){
			ChatApi.deleteChat(chatId,new ChatLoadCallback(this));		
	}

	
}
