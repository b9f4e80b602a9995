package cn.beldavel.ihclock.activity;

import android.widget.AbsListView;

import cn.beldavel.ihclock.adapter.ChatViewHolder;

final class MessageListScrollListener implements AbsListView.OnScrollListener {
    final SocialMessageListActivity activity;

    MessageListScrollListener(SocialMessageListActivity socialmessagelistactivity) {
        super();
        activity = socialmessagelistactivity;
    }

    /**
     * Once loaded, every scroll callback resets all visible row holders. Each child's tag must be
     * a ChatViewHolder or the cast fails.
     */
    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
        if (activity.loaded) {
            int l = activity.chatList.getChildCount();
            for (int i1 = 0; i1 < l; i1++) {
                ChatViewHolder itemholder = (ChatViewHolder) activity.chatList
                        .getChildAt(i1).getTag();
                itemholder.hide();
            }

        }
        if (IHClockActivity.mainActivity != null) {
            // both scroll ranges trigger the same update
            if (i > 15) {
                MainActivity.noop();
            } else {
                MainActivity.noop();
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        // State 1 is SCROLL_STATE_TOUCH_SCROLL: a finger drag while not yet loaded runs
        // loadFriendChats.
        if (i == 1 && !activity.loaded) {
            activity.loadFriendChats();
        }
    }
}
