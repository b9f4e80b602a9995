/*
 * Toggles a phone contact's selection when its section row is tapped. SocialSelectContactActivity
 * can accept or refuse the change, and the listener then sets the check icon to match and
 * refreshes the adapter.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.SocialSelectContactActivity;

final class ContactCheckListener2 implements View.OnClickListener
{
	final ContactSelectAdapter owner;
	private final Contact item;
	
	ContactCheckListener2(ContactSelectAdapter a, Contact i){
		this.owner = a;
		this.item = i;
	}
	
	@Override
	public final void onClick(View v)
	{
		// 选择或反选联系人
		final ImageView icon = (ImageView) v.findViewById(R.id.icon);
		
		// The flag is flipped before the call because selectItem receives the new state.
		item.selected = !item.selected;
		boolean piece = ((SocialSelectContactActivity) owner.context).selectItem(null, item, item.selected);
		if(piece && item.selected){
			icon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.list_item_subject_check));
		}else{
			icon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.list_item_subject_uncheck));
			// On a refused change the flag is flipped back. For example, a contact going from
			// unselected to selected that the activity refuses ends unselected, with the unchecked
			// icon.
			if(!piece){
				item.selected = !item.selected ? true : false;
			}
		}
		owner.notifyDataSetChanged();
	}
	
}
