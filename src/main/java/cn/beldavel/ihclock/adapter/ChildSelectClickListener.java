/*
 * Toggles a user's selection when its row in GroupedFriendAdapter is tapped, reports the new state
 * to SocialSelectFriendActivity and mirrors it on the row's checkbox.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;
import android.widget.CheckBox;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.SocialSelectFriendActivity;
import cn.beldavel.ihold.entity.MoUser;

final class ChildSelectClickListener implements View.OnClickListener {

	ChildSelectClickListener(GroupedFriendAdapter GroupedFriendAdapter,
			MoUser user) {
		adapter = GroupedFriendAdapter;
		this.user = user;
	}

	public final void onClick(View view) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
		// The flag flips before the context check, so it changes even when the context is some
		// other activity; in that case the checkbox is left as it was.
		user.isSelected = !user.isSelected;
		if (adapter.context instanceof SocialSelectFriendActivity) {
			((SocialSelectFriendActivity) adapter.context).selectUser(user,
					user.isSelected);
			if (user.isSelected) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}

		}
	}

	final GroupedFriendAdapter adapter;
	private final MoUser user;
}
