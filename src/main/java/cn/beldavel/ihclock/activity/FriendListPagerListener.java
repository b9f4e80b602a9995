package cn.beldavel.ihclock.activity;

import cn.beldavel.ihclock.view.OnValueChangeListener;

final class FriendListPagerListener implements OnValueChangeListener {
	final SocialFriendListActivity activity;

	@Override
	public void onValueChanged(int value) {
		// Values outside the range of screens are ignored.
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
		// Both images are reset first; the settled screen then switches only its own image.
		activity.emptyImage.setImageResource(2130837895);
		activity.helpImage.setImageResource(2130837895);
		if (value == 1) {
			activity.helpImage.setImageResource(2130837894);
			if (activity.contactGroupAdapter == null)
				activity.tryShowProgress(2131099660);
			// Friends can be selected only on screen 1.
			activity.selectable = true;
		} else if (value == 0) {
			activity.selectable = false;
			activity.emptyImage.setImageResource(2130837894);
			if (activity.friendGroupAdapter != null) {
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
