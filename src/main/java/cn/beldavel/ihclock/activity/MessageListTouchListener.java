/*
 * Touch listener for SocialMessageListActivity that calls hide on the ChatViewHolder of every row
 * attached to chatList on any touch event.
 */
package cn.beldavel.ihclock.activity;

import android.view.MotionEvent;
import android.view.View;

import cn.beldavel.ihclock.adapter.ChatViewHolder;

final class MessageListTouchListener implements android.view.View.OnTouchListener {
    final SocialMessageListActivity activity;

    MessageListTouchListener(
            SocialMessageListActivity socialmessagelistactivity) {
        super();
        activity = socialmessagelistactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        int i = activity.chatList.getChildCount();
        for (int j = 0; j < i; j++) {
            ChatViewHolder itemholder = (ChatViewHolder) activity.chatList
                    .getChildAt(j).getTag();
            itemholder.hide();
        }

        // Returning false leaves the event unconsumed, so the list still scrolls and receives
        // clicks.
        return false;
    }
}
