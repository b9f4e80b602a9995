/*
 * Supplies an ExpandableListView with friends grouped under GroupInfo headers. children.get(g)
 * holds the users of groups.get(g), so both lists must match in order and length. Headers show the
 * group title and memberCount; child rows show the avatar, the name colour and a checkbox that
 * mirrors MoUser.isSelected. Taps go through ChildSelectClickListener, which flips isSelected and
 * informs SocialSelectFriendActivity. The flag on each MoUser is therefore the selection state
 * this adapter and that activity share.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldavel.android.contact.GroupInfo;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.SocialSelectFriendActivity;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihold.entity.MoUser;

import java.util.List;

public final class GroupedFriendAdapter extends BaseExpandableListAdapter {
	private List<List<MoUser>> children;
	private List<GroupInfo> groups;
	private boolean multiSelect;
	private SocialSelectFriendActivity activity;

	public GroupedFriendAdapter(List<GroupInfo> groupinfo,
			List<List<MoUser>> childhood, Context context,
			SocialSelectFriendActivity activity, boolean select) {
		this.groups = groupinfo;
		this.children = childhood;
		this.activity = activity;
		this.context = context;
		multiSelect = select;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		// Looks up the group's list first, then the child within it; a position outside either
		// list throws IndexOutOfBoundsException.
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup viewgroup) {

		ChildViewHolder childviewholder;
		// All child rows share one layout, so any recycled row is reused without a type check.
		if (view == null) {
			view = UiUtil.inflateCached(R.layout.module_social_user);
			childviewholder = new ChildViewHolder(this, (byte) 0);
			childviewholder.avatarView = (ImageView) view
					.findViewById(R.id.ImageAvatar);
			childviewholder.checkBox = (CheckBox) view
					.findViewById(R.id.CheckBox);
			childviewholder.nameView = (TextView) view
					.findViewById(R.id.tvNickName);
			childviewholder.subtitleView = (TextView) view
					.findViewById(R.id.tvNumber);
			view.setTag(childviewholder);
		} else {
			childviewholder = (ChildViewHolder) view.getTag();
		}
		if (childviewholder != null) {
			MoUser user = (MoUser) getChild(groupPosition, childPosition);
			UserViewHelper.setUserAvatarMedium(user, childviewholder.avatarView, false);
			UserViewHelper.setUserNameColor(user, childviewholder.nameView);
			// The checkbox is set from the model on every bind, so a recycled row never keeps the
			// previous user's tick.
			if (user.isSelected) {
				childviewholder.checkBox.setChecked(true);
			} else {
				childviewholder.checkBox.setChecked(false);
			}
			// A new listener per bind ties the tap to the user now shown in this row.
			view.setOnClickListener(new ChildSelectClickListener(this, user));
		}
		return view;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// An empty inner list gives a header with no children.
		return ((List<MoUser>) children.get(groupPosition)).size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup viewgroup) {
		GroupViewHolder2 groupviewholder;
		if (view == null) {
			view = UiUtil.inflateCached(R.layout.module_social_user_group);
			groupviewholder = new GroupViewHolder2(this, (byte) 0);
			groupviewholder.titleView = (TextView) view
					.findViewById(R.id.LeftTextContentInner);
			groupviewholder.countView = (TextView) view
					.findViewById(R.id.tvGroupCount);
			groupviewholder.badgeView = (ImageView) view
					.findViewById(R.id.RightBadge);
			groupviewholder.iconView = (ImageView) view
					.findViewById(R.id.LeftIcon);

			view.setTag(groupviewholder);
		} else {
			groupviewholder = (GroupViewHolder2) view.getTag();
		}
		// The badge and icon are hidden on every bind, so no header shows them, even on a recycled
		// view.
		groupviewholder.badgeView.setVisibility(View.GONE);
		groupviewholder.iconView.setVisibility(View.GONE);
		GroupInfo groupinfo = (GroupInfo) getGroup(groupPosition);
		String title = groupinfo.title;
		groupviewholder.titleView.setText(title);
		// The count comes from GroupInfo.memberCount, not from the size of the group's child list.
		groupviewholder.countView.setText(Integer
				.toString(groupinfo.memberCount));
		return view;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports as selectable, so the list also handles child clicks alongside each
		// row's own listener.
		return true;
	}

	/**
	 * ChildSelectClickListener checks this context to reach SocialSelectFriendActivity.
	 */
	Context context;
}
