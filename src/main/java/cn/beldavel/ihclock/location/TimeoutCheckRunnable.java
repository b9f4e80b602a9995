/*
 * Runs LocationService.onTimeOut; cancelled with the other timeout runnables.
 */
package cn.beldavel.ihclock.location;

/**
 * 检测是否超时
 */
final class TimeoutCheckRunnable implements Runnable {
	@Override
	public final void run() {
		LocationService.onTimeOut();
	}
}
