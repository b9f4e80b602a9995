/*
 * Adapts a list of users to selectable friend rows, with up to two footer rows after them.
 * getCount and getItemViewType both read the two footer flags, and getView picks a layout and
 * click listener for each of the three types. Friend rows show the user's isSelected flag, and
 * FriendSelectClickListener toggles it.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihold.entity.MoUser;

import java.util.List;

public final class FriendListAdapter3 extends BaseAdapter
{
  /**
   * The constructor sets both flags to false, whatever their initial values; callers turn footers
   * on by setting the public fields.
   */
  public boolean showAddFooter = true;
  public boolean showMoreFooter = false;
  Context context;
  private List<MoUser> users;

  public FriendListAdapter3(Context context, List<MoUser> users)
  {
    this.context = context;
    this.users = users;
    this.showAddFooter = false;
    this.showMoreFooter = false;
  }

  @Override
  public final int getCount()
  {
    // Each enabled footer adds one row after the users. Example: 3 users with both footers give 5
    // rows.
    if ((this.showAddFooter) && (this.showMoreFooter))
      return 2 + this.users.size();
    if ((this.showAddFooter) || (this.showMoreFooter))
      return 1 + this.users.size();
    return this.users.size();
  }

  @Override
  public final Object getItem(int position)
  {
    // Returns the position itself rather than a user, so callers cannot fetch a MoUser through
    // getItem.
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  // 0 and 1 are the footer rows at the end of the list, 2 is a friend row
  @Override
  public final int getItemViewType(int position)
  {
    // With both footers and 3 users, position 4 is type 0 (the add footer) and position 3 is type
    // 1. With only the more footer, the last row is type 1.
    if ((position == -1 + getCount()) && (this.showAddFooter))
      return 0;
    if (((position == -1 + getCount()) && (this.showMoreFooter)) || ((position == -2 + getCount()) && (this.showAddFooter) && (this.showMoreFooter)))
      return 1;
    return 2;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    int viewType = getItemViewType(position);
    if (viewType == 0)
    {
      // Footer views are set up only when inflated; a recycled footer of the same type already has
      // its listener.
      if (convertView == null)
      {
        convertView = UiUtil.inflateCached(R.layout.common_gridview_more);
        convertView.setOnClickListener(new FooterNoopClickListener(this));
      }
    }
    else if (viewType == 1)
    {
      if (convertView == null)
      {
        convertView = UiUtil.inflateCached(R.layout.common_gridview_invite);
        convertView.setOnClickListener(new AddFriendClickListener(this));
      }
    }
    else
    {
      FriendViewHolder2 holder;
      if (convertView == null)
      {
        convertView = UiUtil.inflateCached(R.layout.social_add_friend_item);
        holder = new FriendViewHolder2(this);
        holder.avatar = ((ImageView)convertView.findViewById(R.id.ivUserFace));
        holder.checkBox = ((CheckBox)convertView.findViewById(R.id.cbSelect));
        holder.nameText = ((TextView)convertView.findViewById(R.id.tvNickName));
        convertView.setTag(holder);
      }
      else
      {
        holder = (FriendViewHolder2)convertView.getTag();
      }
      if (holder != null)
      {
        // Friend rows always come before the footers, so the position is also the index into
        // users.
        MoUser user = this.users.get(position);
        UserViewHelper.setUserAvatarMedium(user, holder.avatar, false);
        UserViewHelper.setUserNameColor(user, holder.nameText);
        // isSelected must be non-null, since it is unboxed here.
        if (user.isSelected.booleanValue())
          holder.checkBox.setChecked(true);
        else
          holder.checkBox.setChecked(false);
        // The listener is replaced on every bind, so a recycled row toggles the user it now shows.
        convertView.setOnClickListener(new FriendSelectClickListener(this, user));
      }
    }
    return convertView;
  }

  @Override
  public final int getViewTypeCount()
  {
    return 3;
  }
}
