/*
 * Handles taps on an app user row. A user with a phone number is toggled and reported to
 * SocialSelectContactActivity, while one without gets a dialog offering to add them as a friend
 * instead.
 */
package cn.beldavel.ihclock.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import cn.beldavel.android.util.StringUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.SocialSelectContactActivity;
import cn.beldavel.ihold.entity.MoUser;

/**选择联系人用户
 */
final class ContactItemClickListener implements View.OnClickListener
{
	final ContactSelectAdapter owner;
	private final MoUser user;
	
	ContactItemClickListener(ContactSelectAdapter a, MoUser u){
		this.owner = a;
		this.user = u;
	}
	
	@Override
	public final void onClick(View v)
	{
		// 选择或反选联系人
		if(StringUtil.isNotBlank(user.phoneNum)){
			CheckBox cb = (CheckBox) v.findViewById(R.id.check_box);
			user.isSelected = !user.isSelected;
			((SocialSelectContactActivity) owner.context).selectItem(user, null, user.isSelected);
			if(user.isSelected){
				cb.setChecked(true);
			}else{
				cb.setChecked(false);
			}
			owner.notifyDataSetChanged();
		}else{// 通讯录中无电话号码，无法选择。
			// Cancel only closes the dialog; the positive button hands the user to
			// AddFriendConfirmListener, which opens a chat with them.
			AlertDialog dialog = new AlertDialog.Builder(owner.context)
			.setTitle("求开放")
			.setMessage(owner.context.getResources().getString(R.string.can_not_choose_hint))
			.setNegativeButton(R.string.btn_cancel, new DismissDialogListener2(this))
			.setPositiveButton(R.string.btn_add_friend, new AddFriendConfirmListener(this, user))
			.create();
			dialog.show();
		}
	}
	
}
