/*
 * Runnable that, when run, sends an empty message with what value 1 to the friend list activity's
 * uiHandler, moving the work onto that handler.
 */
package cn.beldavel.ihclock.activity;

final class ClockListFriendRefresher implements Runnable {
	final ClockListFriendActivity friendListActivity;

	ClockListFriendRefresher(ClockListFriendActivity friendListActivity) {
		this.friendListActivity = friendListActivity;
	}

	@Override
	public final void run() {
		friendListActivity.uiHandler.sendEmptyMessage(1);
	}
}
