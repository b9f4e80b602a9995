/*
 * Holds a chat row's views so getView looks them up once per inflated row. The container,
 * imageView, subTextView and textView fields that the adapter also fills are inherited from
 * FadeHintView.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

	public final class ChatViewHolder extends FadeHintView {
		
		
		
		public ImageView avatarView;
		public TextView nameView;
		public TextView contentView;
		public ImageView unreadBadge;
		public TextView unreadCountView;
		public ImageView statusIcon;
		final ChatListAdapter adapter;
		
		public ChatViewHolder(ChatListAdapter adapter, Context context) {
			super(context);
			this.adapter = adapter;
		}
	}
