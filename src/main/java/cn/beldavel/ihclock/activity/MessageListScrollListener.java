/*
 * Scroll listener for the chat list in SocialMessageListActivity. Once chats are loaded, each
 * scroll calls hide on every visible row's ChatViewHolder. Before loading, the first finger drag
 * requests friend chats.
 */
package cn.beldavel.ihclock.activity;

import android.widget.AbsListView;

import cn.beldavel.ihclock.adapter.ChatViewHolder;

final class MessageListScrollListener implements AbsListView.OnScrollListener {
    final SocialMessageListActivity activity;

    MessageListScrollListener(SocialMessageListActivity socialmessagelistactivity) {
        super();
        activity = socialmessagelistactivity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.loaded) {
            // Only attached child views are walked, since a ListView reuses rows. Each row must
            // carry a ChatViewHolder tag or the cast fails.
            int childCount = activity.chatList.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ChatViewHolder itemholder = (ChatViewHolder) activity.chatList
                        .getChildAt(i).getTag();
                itemholder.hide();
            }

        }
        if (IHClockActivity.mainActivity != null) {
            // both scroll ranges trigger the same update
            if (firstVisibleItem > 15) {
                MainActivity.noop();
            } else {
                MainActivity.noop();
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // A finger drag while not yet loaded runs loadFriendChats.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && !activity.loaded) {
            activity.loadFriendChats();
        }
    }
}
