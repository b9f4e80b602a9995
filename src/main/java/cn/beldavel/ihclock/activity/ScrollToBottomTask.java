/*
 * Runnable that selects the row at the reply list's size minus one, e.g. row 9 for a page of 10.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.net.ApiResult;

final class ScrollToBottomTask implements Runnable {
	private final ApiResult result;
	final ChatMoreMessagesCallback owner;

	ScrollToBottomTask(ChatMoreMessagesCallback owner, ApiResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void run() {
		this.owner.activity.chatList.setSelection(this.result.list.size() - 1);
	}
}
