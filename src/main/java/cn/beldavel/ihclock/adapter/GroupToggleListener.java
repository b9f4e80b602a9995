/*
 * Selects or deselects a whole contact group when its row is tapped. A group with no members only
 * flips its own check flag and icon. Otherwise its members are loaded into the adapter's child
 * list on first use, and the adapter's activity is asked to select or deselect them all.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.contact.GroupInfo;
import cn.beldavel.android.contact.SmsContacts;
import cn.beldavel.ihclock.R;

import java.util.List;

final class GroupToggleListener implements View.OnClickListener
{
	final ContactListAdapter owner;
	private final GroupInfo group;
	private final ImageView icon;
	private final int position;
	
	GroupToggleListener(ContactListAdapter a, GroupInfo i, ImageView ic, int p){
		this.owner = a;
		this.group = i;
		this.icon = ic;
		this.position = p;
	}
	
	/**选择或反选分组所有成员*/
	@Override
	public final void onClick(View v)
	{
		if(group.memberCount == 0){// 空组只切换自身的选中状态
			if(group.checked == false){
				icon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.list_item_subject_check));
				group.checked = true;
			}else{
				icon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.list_item_subject_uncheck));
				group.checked = false;
			}
			return;
		}
		// 懒加载组成员
		if(owner.getChildren().get(position).size() == 0){
			// The selection is data1 equal to the group id, ordered by sort_key ascending.
			List<Contact> groupItems = SmsContacts.getDistinctContacts("data1 = " + group.groupId, " sort_key asc ", owner.context);
			owner.getChildren().get(position).addAll(groupItems);
		}
		if(group.checked == true){
			// 取消全选
			icon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.list_item_subject_uncheck));
			group.checked = false;
			for (Object child : owner.getChildren().get(position)) {
				((Contact) child).selected = false;
			}
			// The flags and icon are cleared whatever the activity returns.
			owner.activity.selectItems(owner.getChildren().get(position), false);
			owner.notifyDataSetChanged();
		}else{
			// 全选
			if(owner.activity.selectItems(owner.getChildren().get(position), true)){
				icon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.list_item_subject_check));
				group.checked = true;
				owner.notifyDataSetChanged();
			}
		}
	}
	
}
