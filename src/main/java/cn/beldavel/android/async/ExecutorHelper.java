/*
 * Holds one shared cached thread pool in a static field. createExecutor must run before submit,
 * because submit dereferences the field directly; shutdown does nothing if no pool was created.
 */
package cn.beldavel.android.async;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorHelper {

	/**
	 * threadpool executor
	 */
	private static ThreadPoolExecutor executor;

	public static Future<?> submit(Runnable task) {
		return executor.submit(task);
	}

	public static void createExecutor() {
		executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
	}

	public static void shutdown() {
		if (ExecutorHelper.executor != null) {
			ExecutorHelper.executor.shutdown();
		}
	}
}
