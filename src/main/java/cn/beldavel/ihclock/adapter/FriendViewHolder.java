/*
 * Caches the views of a phone-contact row; stored as the row's tag, its type lets getChildView
 * tell contact rows from app-user rows when reusing a recycled view.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FriendViewHolder {
      final FriendListAdapter adapter;

      private FriendViewHolder(FriendListAdapter friendListAdapter) {
            this.adapter = friendListAdapter;
      }

      public TextView name;
      public TextView number;
      public ImageView avatar;
      public TextView clockCount;
      public RelativeLayout clockCountContainer;

      FriendViewHolder(FriendListAdapter friendListAdapter, byte ignored) {
            this(friendListAdapter);
      }
}
