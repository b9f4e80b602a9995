/*
 * Posted by locate to end an attempt after locateTimeoutMillis through onTimeOut.
 */
package cn.beldavel.ihclock.location;

/**
 * 定位超时定时器
 */
final class TimeoutRunnable implements Runnable {
	@Override
	public final void run() {
		LocationService.onTimeOut();
	}
}
