/*
 * Caches the views of one group header and is stored as its tag, so getGroupView can rebind a
 * recycled header without looking its views up again.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class GroupViewHolder {
      final FriendListAdapter adapter;

      private GroupViewHolder(FriendListAdapter friendListAdapter) {
            this.adapter = friendListAdapter;
      }

      public TextView title;
      public TextView sendLabel;
      public TextView count;
      public ImageView indicator;
      public TextView send;
      public TextView loadButton;
      public ProgressBar progress;

      GroupViewHolder(FriendListAdapter friendListAdapter, byte ignored) {
            this(friendListAdapter);
      }
}
