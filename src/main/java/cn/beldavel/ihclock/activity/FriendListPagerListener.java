/*
 * Reacts to page changes in the friend list's scroll layout. onValueChanged may start a
 * FriendSyncTask when the last screen comes up. onValueSettled updates the two page indicator
 * images and the selectable flag. On page 1 it may also show a progress dialog, and on page 0 it
 * hides the friend list header.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.view.OnValueChangeListener;

final class FriendListPagerListener implements OnValueChangeListener {
	final SocialFriendListActivity activity;

	@Override
	public void onValueChanged(int value) {
		// Values below 0 or past getLastScreenIndex return at once, so no sync starts for them.
		if (value < 0 || value > activity.scrollLayout.getLastScreenIndex())
			return;
		// Contact groups are fetched when the last screen is first reached, and only while there
		// is no contact adapter and friendsLoaded is false.
		if (value == activity.scrollLayout.getLastScreenIndex()
				&& activity.contactGroupAdapter == null
				&& !activity.friendsLoaded) {
			new FriendSyncTask(activity, (byte) 0)
					.execute(new Integer[] { Integer.valueOf(1) });
		}
	}

	@Override
	public void onValueSettled(int value) {
		// Both indicators are reset first, so only the settled page's image ends up selected. A
		// value other than 0 or 1 leaves both unselected and selectable unchanged.
		activity.emptyImage.setImageResource(R.drawable.view_page_unselect);
		activity.helpImage.setImageResource(R.drawable.view_page_unselect);
		if (value == 1) {
			activity.helpImage.setImageResource(R.drawable.view_page_select);
			// The progress dialog shows only while no contact group adapter exists yet.
			if (activity.contactGroupAdapter == null)
				activity.tryShowProgress(R.string.system_waiting);
			activity.selectable = true;
		} else if (value == 0) {
			activity.selectable = false;
			activity.emptyImage.setImageResource(R.drawable.view_page_select);
			if (activity.friendGroupAdapter != null) {
				// The friend adapter's header is hidden and its data invalidated, so the list
				// redraws without it. This is skipped when no friend adapter exists.
				activity.friendGroupAdapter.hideHeader();

				activity.friendGroupAdapter
						.notifyDataSetInvalidated();
			}
		}
	}

	FriendListPagerListener(SocialFriendListActivity activity) {
		this.activity = activity;
	}
}
