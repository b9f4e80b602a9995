/*
 * Shows contacts as rows with a name and a check icon that reflects each contact's selected flag.
 * Rows are recycled through a ContactViewHolder2 kept as the view's tag. Each bind attaches a
 * ContactItemClickListener2, which flips the flag and calls notifyDataSetChanged so the list
 * redraws.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;

import java.util.List;

public final class ContactListAdapter2 extends BaseAdapter {
	/**
	 * Package-visible so ContactItemClickListener2 can reach resources and the hosting activity
	 * through it.
	 */
	Context context;
	private List<Contact> contacts;
	
	public ContactListAdapter2(Context context, List<Contact> contacts){
		this.context = context;
		this.contacts = contacts;
	}
	
	@Override
	public final int getCount() { return contacts.size(); }

	@Override
	public final Object getItem(int position) { return contacts.get(position); }

	@Override
	public final long getItemId(int position) { return position; }

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {//查看每个选项
		ContactViewHolder2 viewHolder;
		View view = convertView;
	
		// 视图初始化和回收利用
		if (view == null) {
			view = UiUtil.inflateCached(R.layout.item_contact_list2);
			viewHolder = new ContactViewHolder2(this);
			viewHolder.nameView = (TextView) view.findViewById(R.id.contentText);
			viewHolder.checkIcon = (ImageView) view.findViewById(R.id.contact_select);//点钩图片
			view.setTag(viewHolder);
			
		} else {
			viewHolder = (ContactViewHolder2) convertView.getTag();
		}
	
		// 视图内容设置
		if (viewHolder != null) {
			final Contact contact=contacts.get(position);
			
			// The icon is set in both branches so a recycled row never keeps the previous
			// contact's check state.
			if(contact.selected)viewHolder.checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.task_blue_hook));//蓝色的点钩图片
			else viewHolder.checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.task_activity_edit_hook));
			viewHolder.nameView.setText(contact.displayName);
			
			// A new listener on each bind ties the row to the contact now at this position.
			view.setOnClickListener(new ContactItemClickListener2(this, contact));
		}
		return view;
	}

}
