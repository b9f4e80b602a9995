/*
 * Shows a mixed list in SocialSelectContactActivity: MoUser entries get a user row with avatar,
 * name, phone and check box, and every other entry is treated as a Contact and gets a section row
 * with a check icon. Each bind attaches a fresh listener holding the current item,
 * ContactItemClickListener for users and ContactCheckListener2 for contacts. Those listeners
 * change the items' flags and call notifyDataSetChanged, so rows are redrawn from the flags.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihold.entity.MoUser;

import java.util.List;

/**用户｜联系人列表视图容器。
 */
public final class ContactSelectAdapter extends BaseAdapter
{
	Context context;
	private List<Object> items;
	
	
	public ContactSelectAdapter(Context c, List<Object> i ){
		this.context = c;
		this.items = i;
	}
	
	@Override
	public final int getCount(){
		return items.size();
	}
	
	@Override
	public final Object getItem(int position){
		// Returns the position itself, not the list entry.
		return position;
	}
	
	@Override
	public final long getItemId(int position){
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		final Object item = items.get(position);
		
		if(item instanceof MoUser){
			ContactViewHolder holder = null;
			// Both row kinds share one recycle pool, so a recycled view is reused only when its
			// tag holds the matching holder type. A section row offered for a user is replaced by
			// a new inflation.
			if(convertView == null  || convertView.getTag() instanceof SectionViewHolder){
				view  = UiUtil.inflateCached(R.layout.social_contact_item);
				holder = new ContactViewHolder(this);
				holder.thumb = (ImageView) view.findViewById(R.id.user_avatar);
				holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.phone = (TextView) view.findViewById(R.id.phone);
				view.setTag(holder);
			}else{
				view  = convertView;
				holder = (ContactViewHolder) view.getTag();
			}
			
			if(holder != null){
				MoUser t = (MoUser) item;
				// The last argument is true when the user has no phone number.
				UserViewHelper.setUserAvatarMedium(t, holder.thumb, !StringUtil.isNotBlank(t.phoneNum));
				UserViewHelper.setUserNameColor(t, holder.name);
				
				if(StringUtil.isNotBlank(t.phoneNum)){ 
					holder.phone.setVisibility(View.VISIBLE);
					holder.phone.setText(t.phoneNum);
				}else{
					holder.phone.setVisibility(View.GONE);
					// Runs after setUserNameColor, so in this bind a user without a phone number
					// ends with a grey name.
					holder.name.setTextColor(context.getResources().getColor(R.color.grey2));
				}
				if(t.isSelected){
					holder.checkBox.setChecked(true);
				}else{
					holder.checkBox.setChecked(false);
				}
				view.setOnClickListener(new ContactItemClickListener(ContactSelectAdapter.this, t));
			}
		}else{
			
			SectionViewHolder holder = null;
			// The same holder-type check as above, mirrored for section rows.
			if(convertView == null  || convertView.getTag() instanceof ContactViewHolder){
				view  = UiUtil.inflateCached(R.layout.social_contact_section);
				holder = new SectionViewHolder(this);
				holder.title = (TextView) view.findViewById(R.id.section_title);
				holder.icon = (ImageView) view.findViewById(R.id.icon);
				view.setTag(holder);
			}else{
				view  = convertView;
				holder = (SectionViewHolder) view.getTag();
			}
			
			if(holder != null){
				// The list may hold only MoUser and Contact; any other type fails this cast.
				final Contact t = (Contact) item;
				if(t.selected){
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.list_item_subject_check));
				}else{
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.list_item_subject_uncheck));
				}
				holder.title.setText(t.displayName);
				view.setOnClickListener(new ContactCheckListener2(ContactSelectAdapter.this, t));
			}
			
		}
		
		return view;
	}
	
	
}
