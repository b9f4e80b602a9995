/*
 * Supplies an expandable list of groups, each holding phone contacts or app users, and builds its
 * headers and rows with counts, colors and click listeners. groups and childLists are indexed in
 * parallel by group position. getChildView draws group 0 with the app-user layout when showHeader
 * is false, and draws contact rows in every other case. Recycled views are told apart by the
 * holder type stored as their tag. Taps are handed to small listener classes that read context
 * from this adapter, and group sends come back through sendToGroup.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.contact.GroupInfo;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.IHClockActivity;
import cn.beldavel.ihclock.activity.MainActivity;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihold.entity.MoUser;

import java.util.List;

public final class FriendListAdapter extends BaseExpandableListAdapter {
	/**
	 * Package-visible so the listeners can start activities and read resources; several of them
	 * cast it to SocialFriendListActivity, so those taps need the adapter to be built with that
	 * activity.
	 */
	Context context;

	private boolean selectable;

	private boolean expanded;

	/**
	 * When false, group 0 is drawn with the app-user layout; hideHeader clears it.
	 */
	private boolean showHeader;

	/**
	 * Header data per group; its size is the group count, and every index needs a matching entry
	 * in childLists.
	 */
	List<GroupInfo> groups;

	/**
	 * One list per group holding Contact or MoUser objects; GroupSendDialogListener may replace a
	 * null slot and append contacts here before calling notifyDataSetChanged.
	 */
	List<List<Object>> childLists;

	/**
	 * Counts clocks tied to a phone contact (type 1) or an app user (type 2) through ClockHelper.
	 */
	private static int getClockCount(byte type, long id) {
		return ClockHelper.countRelatedClocks(type, id, true, true);
	}

	/**
	 * toAll picks the plain item dialog over the one bound to contacts, and isSms picks the SMS
	 * button set over MainActivity.thirdMenuIds. contacts and title are used only when toAll is
	 * false; the select-all path passes null contacts.
	 */
	final void sendToGroup(List<Contact> contacts, boolean toAll,
			boolean isSms, String title) {
		int[] contactDialogIds = { R.id.btnAddClockInvite, R.id.btnAddSmsHoliday, R.id.btnAddSmsDaily,
				R.id.btnAddSmsHolidayNext1, R.id.btnAddSmsHolidayNext2, R.id.btnAddSmsHolidayNext3, R.id.btnAddSmsHolidayNext4, R.id.btnAddSmsHolidayNext5,
				R.id.btnAddSmsHolidayNext6 };
		if (toAll) {
			if (isSms) {
				// Depends on the static IHClockActivity.mainActivity being set before any group
				// send.
				IHClockActivity.mainActivity.showItemDialog(context
						.getResources().getString(R.string.social_friend_title_9),
						contactDialogIds);
			} else {
				IHClockActivity.mainActivity.showItemDialog(context
						.getResources().getString(R.string.social_friend_title_11),
						MainActivity.thirdMenuIds);
			}
		} else {
			if (isSms) {
				// The group title is formatted into the dialog title, and the last argument is
				// passed as null.
				IHClockActivity.mainActivity.showItemDialogWithContacts(context
						.getResources().getString(R.string.social_friend_title_10, title),
						contactDialogIds, contacts, null);
			} else {
				IHClockActivity.mainActivity.showItemDialogWithContacts(context
						.getResources().getString(R.string.social_friend_title_12, title),
						MainActivity.thirdMenuIds, contacts, null);
			}
		}
	}

	/**
	 * The lists are kept by reference, so later changes to them appear once the list is refreshed;
	 * expanded always starts true.
	 */
	public FriendListAdapter(List<GroupInfo> groups,
			List<List<Object>> childLists, Context context, boolean mustShow,
			boolean selectable) {
		this.groups = groups;
		this.childLists = childLists;
		this.showHeader = mustShow;
		this.selectable = selectable;
		this.expanded = true;
		this.context = context;
	}

	/**
	 * Leaves selection mode; groups are drawn expanded again.
	 */
	public final void reset() {
		selectable = false;
		expanded = true;
	}

	public final List<GroupInfo> getGroups() {
		return groups;
	}

	public final List<List<Object>> getChildLists() {
		return childLists;
	}

	/**
	 * Takes effect the next time group 0's rows are drawn.
	 */
	public final void hideHeader() {
		showHeader = false;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		// Throws IndexOutOfBoundsException on a bad position, and a NullPointerException if that
		// group's child list is null.
		return childLists.get(groupPosition).get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within a group, so they are unique only together with the group id.
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		FriendViewHolder holder;
		ClockViewHolder clockHolder;
		// Example: with showHeader false, groupPosition 0 takes the app-user branch below and
		// groupPosition 1 takes this contact branch; with showHeader true every group takes this
		// branch.
		if (showHeader || groupPosition != 0) {
			// A recycled view is reused only if its tag is not a ClockViewHolder, so an app-user
			// row is never cast to FriendViewHolder; otherwise a new contact row is inflated.
			if (convertView != null && convertView.getTag() != null
					&& !(convertView.getTag() instanceof ClockViewHolder)) {
				view = convertView;
				holder = (FriendViewHolder) convertView.getTag();
			} else {
				view = UiUtil.inflateCached(R.layout.social_contact_item);
				// Row height is fixed at 57.33 dp, converted to pixels.
				view.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(57.33F)));
				holder = new FriendViewHolder(this, (byte) 0);
				holder.name = (TextView) view.findViewById(R.id.friend_name);
				holder.number = (TextView) view.findViewById(R.id.friend_account);
				holder.avatar = (ImageView) view.findViewById(R.id.friend_avatar);
				holder.clockCount = (TextView) view.findViewById(R.id.friend_task_count);
				holder.clockCountContainer = (RelativeLayout) view
						.findViewById(R.id.friend_task_count_container);
				view.setTag(holder);
			}
			if (holder != null) {
				Object object = getChild(groupPosition, childPosition);
				if (object instanceof Contact) {
					Contact contact = (Contact) getChild(groupPosition,
							childPosition);
					holder.name.setText(contact.displayName);
					holder.number.setText(contact.phoneNumber);
					int maClocksCount = getClockCount((byte) 1,
							Long.valueOf(contact.contactId).longValue());
					// Zero clocks shows a black message at 0.89 of the normal text size instead of
					// a count.
					if (maClocksCount == 0) {
						String noClocksText = UiUtil.getString(R.string.social_friend_title_7);
						SpannableString noClocksSpan = new SpannableString(
								noClocksText);
						noClocksSpan.setSpan(
								new RelativeSizeSpan(0.89F), 0, noClocksText.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.clockCount.setText(noClocksSpan);
						holder.clockCount.setTextColor(context.getResources().getColor(
								R.color.black));
					} else {
						String countText = UiUtil.getFormattedString(
								R.string.social_friend_title_6,
								new Object[] { Integer.valueOf(maClocksCount) });
						// For an 11-character text the red span covers indexes 1 to 5.
						SpannableString countSpan = new SpannableString(
								countText);
						// highlight the number, skipping the first and the last five characters
						countSpan.setSpan(new ForegroundColorSpan(Color.RED), 1,
								countText.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.clockCount.setText(countSpan);
						holder.clockCount.setTextColor(Color.parseColor("#0099FF"));
					}
					// Both listeners are replaced on every bind, so a recycled row acts on its
					// current contact, not the one it was built for.
					holder.clockCountContainer.setOnClickListener(new ClockListChildClickListener(
							this, contact));
					view.setOnClickListener(new ClockListChildEntryClickListener(
							this, contact));
				}
			}
			return view;
		} else {
			// Mirror of the check above: only views not tagged with FriendViewHolder are reused
			// here.
			if (convertView != null && convertView.getTag() != null
					&& !(convertView.getTag() instanceof FriendViewHolder)) {
				view = convertView;
				clockHolder = (ClockViewHolder) convertView.getTag();
			} else {
				view = UiUtil.inflateCached(R.layout.social_friend_item);
				view.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(60.0F)));
				clockHolder = new ClockViewHolder(this, (byte) 0);
				clockHolder.avatar = (ImageView) view.findViewById(R.id.clock_in);
				clockHolder.name = (TextView) view.findViewById(R.id.clock_in_label);
				clockHolder.status = (TextView) view.findViewById(R.id.clock_status);
				clockHolder.clockCount = (TextView) view.findViewById(R.id.friend_task_count);
				clockHolder.actionIcon = (ImageView) view.findViewById(R.id.social);
				clockHolder.entry = (RelativeLayout) view
						.findViewById(R.id.friend_task_count_container);
				view.setTag(clockHolder);
			}
			if (clockHolder != null) {
				// Every child of group 0 in this branch must be a MoUser, or the cast throws
				// ClassCastException.
				MoUser user = (MoUser) getChild(groupPosition, childPosition);
				// Drops the bitmap left by a previously bound user before the avatar is set again
				// further down.
				clockHolder.avatar.setImageBitmap(null);
				// The user with id 1 gets a count over all stored clocks of those statuses rather
				// than a per-user count, and its action icon opens the activity's pop menu.
				if (user.getId().equals(Long.valueOf(1L))) {
					// clocks whose status is 1, 2 or 3
					int maClocksCount = MaClock.query(MaClock.class,
							"status = ? or status = ? or status = ?",
							new String[] { Byte.toString((byte) 1),
									Byte.toString((byte) 2),
									Byte.toString((byte) 3) }).size();
					String countText = UiUtil.getFormattedString(
							R.string.social_friend_title_4,
							new Object[] { Integer.valueOf(maClocksCount) });
					SpannableString countSpan = new SpannableString(countText);
					// The red span here stops three characters before the end rather than five, so
					// for a 10-character text it covers indexes 1 to 6.
					countSpan.setSpan(new ForegroundColorSpan(Color.RED), 1,
							countText.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					clockHolder.clockCount.setText(countSpan);
					clockHolder.clockCount.setTextColor(Color.parseColor("#0099FF"));
					clockHolder.actionIcon.setImageResource(R.drawable.ic_clock_33);
					clockHolder.actionIcon.setOnClickListener(new SocialHeaderClickListener(
							this));
					// Removes any count-area listener left from a recycled row of another user.
					clockHolder.entry.setOnClickListener(null);
				} else {
					// Type 2 with the user id counts the clocks tied to this app user.
					int maClocksCount = getClockCount((byte) 2,
							user.getId().longValue());
					if (maClocksCount == 0) {
						String noClocksText = UiUtil
								.getString(R.string.social_friend_title_8);
						SpannableString noClocksSpan = new SpannableString(noClocksText);
						noClocksSpan.setSpan(
								new RelativeSizeSpan(0.89F), 0,
								noClocksText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						clockHolder.clockCount.setText(noClocksSpan);
						clockHolder.clockCount
								.setTextColor(context.getResources().getColor(
										R.color.black));
					} else {
						String countText = UiUtil.getFormattedString(
								R.string.social_friend_title_5,
								new Object[] { Integer.valueOf(maClocksCount) });
						SpannableString countSpan = new SpannableString(countText);
						countSpan.setSpan(new ForegroundColorSpan(Color.RED), 1,
								countText.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						clockHolder.clockCount.setText(countSpan);
						clockHolder.clockCount.setTextColor(Color.parseColor("#0099FF"));
					}
					clockHolder.actionIcon.setImageResource(R.drawable.ic_card_34);
					// Clears the pop-menu listener that a recycled row for id 1 may have left on
					// the icon.
					clockHolder.actionIcon.setOnClickListener(null);
					clockHolder.entry.setOnClickListener(new ClockListFriendClickListener(
							this, user));
				}
				// The calls from here on apply to every user row, id 1 included: avatar, name
				// color, online status, a row tap to the friend clock list and an avatar tap to
				// the profile.
				UserViewHelper.setUserAvatarMedium(user, clockHolder.avatar, false);
				UserViewHelper.setUserNameColor(user, clockHolder.name);
				UserViewHelper.setUserOnlineStatus(user, clockHolder.status);
				view.setOnClickListener(new ClockListFriendEntryClickListener(
						this, user));
				clockHolder.avatar.setOnClickListener(new OtherProfileClickListener(
						this, user));
			}
			return view;
		}
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return childLists.get(groupPosition).size();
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
			View convertView, ViewGroup parent) {
		View view;
		GroupViewHolder holder;
		// A non-null convertView is assumed to be a header built here, so its tag is cast to
		// GroupViewHolder.
		if (convertView == null) {
			view = UiUtil.inflateCached(R.layout.social_friend_group);
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(37.33F)));
			holder = new GroupViewHolder(this, (byte) 0);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.count = (TextView) view.findViewById(R.id.count);
			holder.indicator = (ImageView) view.findViewById(R.id.indicator);
			holder.loadButton = (TextView) view.findViewById(R.id.mom);
			holder.send = (TextView) view.findViewById(R.id.send);
			holder.sendLabel = (TextView) view.findViewById(R.id.send_clock_textview);
			holder.progress = (ProgressBar) view.findViewById(R.id.progress_bar);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GroupViewHolder) convertView.getTag();
		}
		if (!isExpanded) {
			holder.indicator.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_social_down));
		} else {
			holder.indicator.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_social_right));
		}
		GroupInfo info = (GroupInfo) getGroup(groupPosition);
		String title = info.title;
		// show the system contact group names in Chinese
		if (title.contains("My Contacts")) {
			title = "我的联系人";
		} else if (title.contains("Friends")) {
			title = "朋友";
		} else if (title.contains("Family")) {
			title = "家人";
		} else if (title.contains("Coworkers")) {
			title = "同事";
		} else if (title.contains("Frequent")) {
			title = "最近联系";
		} else if (title.contains("Favorite")) {
			title = "收藏";
		}
		// White is reset on every bind so a recycled header that was grayed does not keep the
		// gray.
		holder.title.setTextColor(Color.parseColor("#FFFFFF"));
		holder.count.setTextColor(Color.parseColor("#FFFFFF"));
		// Only the header titled social_friend_title_1 reacts to login state and member count. Its
		// login check passes false, while the click listeners pass true.
		if (context.getResources().getString(R.string.social_friend_title_1).equals(title)) {
			if (ClockLauncher.checkLoginAndPrompt(context, false)) {
				// Logged in with zero members: grayed the same way as the logged-out case.
				if (info.memberCount == 0) {
					holder.title.setTextColor(Color.parseColor("#666666"));
					holder.count.setTextColor(Color.parseColor("#666666"));
					holder.indicator.setImageResource(R.drawable.ic_social_right_gray);
					holder.progress.setVisibility(View.GONE);
					holder.count.setVisibility(View.VISIBLE);
				} else if (info.memberCount == -1) {
					// a member count of -1 means the group is still loading
					holder.progress.setVisibility(View.VISIBLE);
					holder.count.setVisibility(View.GONE);
				} else {
					holder.title.setTextColor(Color.parseColor("#FFFFFF"));
					holder.count.setTextColor(Color.parseColor("#FFFFFF"));
					holder.progress.setVisibility(View.GONE);
					holder.count.setVisibility(View.VISIBLE);
				}
			} else {
				holder.title.setTextColor(Color.parseColor("#666666"));
				holder.count.setTextColor(Color.parseColor("#666666"));
				holder.indicator.setImageResource(R.drawable.ic_social_right_gray);
                holder.progress.setVisibility(View.GONE);
                holder.count.setVisibility(View.VISIBLE);
			}
		} else {
			holder.progress.setVisibility(View.GONE);
			holder.count.setVisibility(View.VISIBLE);
		}
		holder.title.setText(title);
		// A loading group shows -1 here, but for the social_friend_title_1 header the count view
		// is hidden in that case.
		holder.count.setText(Integer.toString(info.memberCount));
		// send is made visible first, so a recycled header that had it hidden gets it back.
		holder.send.setVisibility(View.VISIBLE);
		// Group 0 titled social_friend_title_1 hides both send controls.
		if (groupPosition == 0
				&& title.equals(context.getResources().getString(R.string.social_friend_title_1))) {
			holder.send.setVisibility(View.GONE);
			holder.sendLabel.setVisibility(View.GONE);
		}
		// Hidden by default; only group 1 titled social_friend_title_3 shows the load button and
		// the label in place of the send icon.
		holder.loadButton.setVisibility(View.GONE);
		if (groupPosition == 1
				&& title.equals(context.getResources().getString(R.string.social_friend_title_3))) {
			holder.sendLabel.setVisibility(View.VISIBLE);
			holder.send.setVisibility(View.GONE);
			holder.loadButton.setVisibility(View.VISIBLE);
			holder.loadButton.setOnClickListener(new FriendListFooterClickListener(this));
		}
		// Both send controls get new listeners on every bind, carrying this group's position and
		// its possibly replaced title.
		holder.send.setOnClickListener(new GroupActionClickListener(this,
				groupPosition, title));
		holder.sendLabel.setOnClickListener(new GroupActionLabelClickListener(this,
				groupPosition, title));
		return view;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
