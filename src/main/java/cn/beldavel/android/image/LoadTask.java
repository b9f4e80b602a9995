/*
 * A worker-thread job that downloads one URL, stores its bitmap in the shared cache, and posts a
 * DeliverTask to the main handler.
 */
package cn.beldavel.android.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

import cn.beldavel.android.log.Logger;

final class LoadTask implements Runnable {
	private final String url;
	private final DrawableCallback callback;

	LoadTask(String url, DrawableCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			final Drawable d = ImageLoader.fetchDrawable(url);
			// createFromStream returns null for undecodable data. The cast then fails, and the
			// failure path below runs.
			ImageLoader.cache.put(url, new WeakReference<Bitmap>(((BitmapDrawable) d).getBitmap()));
			ImageLoader.mainHandler.post(new DeliverTask(this, callback, d));
		} catch (Exception e) {
			Logger.logException(e);
			// On failure the callback runs on the main thread with a null drawable.
			ImageLoader.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onDrawableLoaded(null,false);
				}
			});
		}
	}
}
