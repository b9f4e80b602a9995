/*
 * Caches the views of an app-user row so getChildView can rebind a recycled row without new
 * lookups; stored as the row's tag, its type tells the adapter which layout that view holds.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ClockViewHolder {
      final FriendListAdapter adapter;

      private ClockViewHolder(FriendListAdapter friendListAdapter) {
            this.adapter = friendListAdapter;
      }

      public ImageView avatar;
      public TextView name;
      public TextView clockCount;
      public TextView status;
      public ImageView actionIcon;
      public RelativeLayout entry;

      ClockViewHolder(FriendListAdapter friendAdapter, byte ignored) {
            this(friendAdapter);
      }
}
