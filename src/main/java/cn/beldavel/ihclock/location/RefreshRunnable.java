/*
 * Posts message 9 so LocationHandler reschedules this runnable every 30 seconds.
 */
package cn.beldavel.ihclock.location;

/**
 * 更新手表状态
 */
final class RefreshRunnable implements Runnable {
	@Override
	public final void run() {
		LocationService.handler.sendEmptyMessage(9);
	}
}
