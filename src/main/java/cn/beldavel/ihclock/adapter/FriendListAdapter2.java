/*
 * Fills a ListView from one mixed list: MoUser entries become user rows and every other entry is
 * treated as a Contact. getView picks one of two layouts per item and reuses a recycled row only
 * when its tag holds the matching holder type. It then binds the item and shows a count from
 * ClockHelper.countRelatedClocks, using type 1 for contacts and 2 for users. Each bind installs
 * fresh click listeners that carry this adapter, so they can start activities from its context.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

import java.util.List;

public final class FriendListAdapter2 extends BaseAdapter {
	/**
	 * The list is stored by reference, so later changes to it show up only after
	 * notifyDataSetChanged.
	 */
	public FriendListAdapter2(Context context, List<Object> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int i) {
		return i;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		// Anything that is not a MoUser is later cast to Contact, so the list must hold only these
		// two types.
		Object obj = items.get(i);
		ItemViewHolder itemviewholder;
		UserViewHolder userviewholder;
		if (obj instanceof MoUser) {
			// A recycled row is reused only if its tag is a UserViewHolder. A contact row's
			// ItemViewHolder forces a fresh inflate, so the cast in the else branch cannot fail.
			if (view == null || view.getTag() instanceof ItemViewHolder) {
				// The row is fixed at 60dp high and fills the list's width.
				view = UiUtil.inflateCached(R.layout.module_list_user);
				((view))
						.setLayoutParams(new android.widget.AbsListView.LayoutParams(
								android.widget.AbsListView.LayoutParams.FILL_PARENT,
								UiUtil.dpToPx(60)));
				// A null item holder marks this as a user row; the binding below branches on which
				// holder is non-null.
				itemviewholder = null;
				userviewholder = new UserViewHolder(this, (byte) 0);
				userviewholder.avatarView = (ImageView) view
						.findViewById(R.id.ImageAvatar);
				userviewholder.subtitleView = (TextView) view
						.findViewById(R.id.tvUserOnline);
				userviewholder.nameView = (TextView) view
						.findViewById(R.id.tvNickName);
				userviewholder.actionButton = (Button) view
						.findViewById(R.id.ButtonLeft);
				userviewholder.statusView = (TextView) view
						.findViewById(R.id.CountView);
				view.setTag(userviewholder);
			} else {
				userviewholder = (UserViewHolder) view.getTag();
				itemviewholder = null;
			}

		} else {
			// This mirrors the user branch: a row tagged with a UserViewHolder is not reused for a
			// contact.
			if (view == null || view.getTag() instanceof UserViewHolder) {
				// Contact rows are 45.33 + 12 = 57.33dp high.
				view = UiUtil.inflateCached(R.layout.module_list_item);
				((view))
						.setLayoutParams(new android.widget.AbsListView.LayoutParams(
								android.widget.AbsListView.LayoutParams.FILL_PARENT,
								UiUtil.dpToPx(45.33f + 12f)));
				itemviewholder = new ItemViewHolder(this, (byte) 0);
				itemviewholder.titleView = (TextView) view
						.findViewById(R.id.tvContacterName);
				itemviewholder.subtitleView = (TextView) view
						.findViewById(R.id.tvPhoneNumber);
				itemviewholder.iconView = (ImageView) view
						.findViewById(R.id.RightIcon);
				itemviewholder.statusView = (TextView) view
						.findViewById(R.id.CountView);
				view.setTag(itemviewholder);
			} else {
				itemviewholder = (ItemViewHolder) view.getTag();
			}
			// Clearing the user holder sends the binding into the contact path only.
			userviewholder = null;
		}
		if (itemviewholder != null) {
			Contact contact = (Contact) obj;
			(itemviewholder.titleView).setText(contact.displayName);
			(itemviewholder.subtitleView).setText(contact.phoneNumber);
			int j;
			// Counts type-1 clocks for the contact id, converted to a primitive long through
			// Long.valueOf(...).longValue().
			j = ClockHelper.countRelatedClocks((byte) 1,
					Long.valueOf(contact.contactId).longValue(), true, false);
			// A zero count shows the no_follow text at 0.89 of normal size in grey instead of a
			// number.
			if (j == 0) {
				String content = UiUtil.getString(R.string.no_follow);
				SpannableString ss = new SpannableString(content);
				ss.setSpan(new RelativeSizeSpan(0.89f), 0, content.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				(itemviewholder.statusView).setText(ss);
				(itemviewholder.statusView).setTextColor(context.getResources()
						.getColor(R.color.TextColorGrey));

			} else {
				String text = UiUtil.getFormattedString(
						R.string.social_follow_times, j);

				SpannableString ss = new SpannableString(text);
				// Red runs from index 1 up to five characters before the end of the formatted
				// text. For example, a 10-character result colours indices 1 to 4 (the end, 5, is
				// exclusive); the rest is drawn in #0099FF.
				ss.setSpan(new ForegroundColorSpan(Color.RED), 1,
						text.length() - 5, // 改变颜色
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				(itemviewholder.statusView).setText(ss);
				(itemviewholder.statusView).setTextColor(Color
						.parseColor("#0099FF"));
			}
			// New listeners are made on every bind, so a recycled row acts on the item it now
			// shows, not the one it was built for.
			itemviewholder.iconView
					.setOnClickListener(new ClockFriendButtonClickListener(
							this, contact));
			view.setOnClickListener(new ClockFriendRowClickListener(this,
					contact));

		} else if (userviewholder != null) {
			MoUser user = (MoUser) obj;
			UserViewHelper.setUserNameColor(user, userviewholder.nameView);
			UserViewHelper.setUserOnlineStatus(user, userviewholder.subtitleView);
			UserViewHelper.setUserAvatarMedium(user, userviewholder.avatarView, false);
			// Friends show the count line and the p_btn_3 button. Others have the count hidden
			// with GONE, which frees its space, and get the add-friend button.
			if (UserApi.isFriend(user.getId())) {
				(userviewholder.statusView).setVisibility(View.VISIBLE);
				(userviewholder.actionButton)
						.setBackgroundResource(R.drawable.p_btn_3);
				// Users are counted with type 2 and flags false, true, the reverse of the flags
				// used for contacts.
				int j = computeRemaining((byte) 2, user.getId().longValue(),
						false, true);
				// Zero shows the no_friend text, shrunk and greyed exactly as for contacts.
				if (j == 0) {

					String content = UiUtil.getString(R.string.no_friend);
					SpannableString ss = new SpannableString(content);
					ss.setSpan(new RelativeSizeSpan(0.89f), 0, content.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					(userviewholder.statusView).setText(ss);
					(userviewholder.statusView)
							.setTextColor(context.getResources().getColor(
									R.color.TextColorGrey));
				} else {

					SpannableString ss;
					String text = UiUtil.getFormattedString(
							R.string.social_friend_count, j);
					ss = new SpannableString(text);
					// This uses the same span rule as the contact branch, applied to the
					// social_friend_count text.
					ss.setSpan(new ForegroundColorSpan(Color.RED), 1,
							text.length() - 5, // 改变颜色
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					(userviewholder.statusView).setText(ss);
					(userviewholder.statusView).setTextColor(Color
							.parseColor("#0099FF"));
				}
			} else {
				(userviewholder.statusView).setVisibility(View.GONE);
				(userviewholder.actionButton)
						.setBackgroundResource(R.drawable.p_btn_addfriend);
			}
			// The button, avatar and row each get their own listener: the button opens the clock
			// list or binding, the avatar opens the profile, and the row opens chat or binding.
			userviewholder.actionButton
					.setOnClickListener(new FriendActionClickListener(this,
							user));
			userviewholder.avatarView
					.setOnClickListener(new AvatarClickListener(this, user));
			view.setOnClickListener(new ChatClickListener(this, user));
		}
		return view;

	}

	/**
	 * Passes its arguments unchanged to ClockHelper.countRelatedClocks; the contact branch calls
	 * that helper directly.
	 */
	private static int computeRemaining(byte byte0, long l, boolean flag,
			boolean flag1) {
		return ClockHelper.countRelatedClocks(byte0, l, flag, flag1);
	}

	/**
	 * Package-visible so the click listeners in this package can start activities from it.
	 */
	Context context;
	private List<Object> items;

}
