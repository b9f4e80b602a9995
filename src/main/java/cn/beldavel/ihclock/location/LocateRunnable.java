/*
 * Runs LocationService.locate when posted; onTimeOut schedules it for delayed retries.
 */
package cn.beldavel.ihclock.location;

/**
 * 定位
 */
final class LocateRunnable implements Runnable {
	@Override
	public final void run() {
		LocationService.locate();
	}
}
