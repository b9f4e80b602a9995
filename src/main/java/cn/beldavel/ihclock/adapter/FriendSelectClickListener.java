/*
 * Toggles a friend's selection when the friend's row is tapped and reports the change to the
 * selection screen.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;
import android.widget.CheckBox;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.SocialSelectFriendActivity;
import cn.beldavel.ihold.entity.MoUser;

final class FriendSelectClickListener
  implements View.OnClickListener
{
  final FriendListAdapter3 owner;
  private final MoUser user;

  FriendSelectClickListener(FriendListAdapter3 owner, MoUser user)
  {
    this.owner = owner;
    this.user = user;
  }

  @Override
  public final void onClick(View view)
  {
    CheckBox checkBox = (CheckBox)view.findViewById(R.id.cbSelect);
    // The flag is flipped before the context check, so it changes even when the context is not the
    // selection screen.
    this.user.isSelected = Boolean.valueOf(!this.user.isSelected.booleanValue());
    // Only the selection screen gets notified, and only there is the checkbox inside the tapped
    // row updated to match.
    if ((this.owner.context instanceof SocialSelectFriendActivity))
    {
      ((SocialSelectFriendActivity)this.owner.context).selectUser(this.user, this.user.isSelected.booleanValue());
      if (this.user.isSelected.booleanValue())
        checkBox.setChecked(true);
      else
        checkBox.setChecked(false);
    }
  }
}
