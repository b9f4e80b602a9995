/*
 * A Runnable posted to the main handler that hands a freshly downloaded drawable to its callback
 * with isCache false.
 */
package cn.beldavel.android.image;

import android.graphics.drawable.Drawable;

final class DeliverTask implements Runnable {
    private final DrawableCallback callback;
    private final Drawable drawable;
	final LoadTask task;
	DeliverTask(LoadTask task,DrawableCallback callback, Drawable drawable) {
		this.task = task;
		this.callback = callback;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		callback.onDrawableLoaded(drawable, false);
	}
}
