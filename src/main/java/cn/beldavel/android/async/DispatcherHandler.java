/*
 * Forwards every message delivered on the constructing thread's Looper to
 * MessageDispatcher.handleMessage.
 */
package cn.beldavel.android.async;

import android.os.Handler;
import android.os.Message;

final class DispatcherHandler extends Handler {
	final MessageDispatcher dispatcher;

	DispatcherHandler(MessageDispatcher dispatcher) {
		// The no-argument Handler constructor binds to the current thread's Looper, and
		// MessageDispatcher creates this handler only when one exists.
		super();
		this.dispatcher = dispatcher;
	}

	@Override
	public final void handleMessage(Message msg) {
		dispatcher.handleMessage(msg);
	}
}
