/*
 * Loads images from URLs with a memory cache and a pool of five threads. A cache hit calls back at
 * once on the caller's thread. A miss submits a LoadTask, which downloads and caches the image,
 * then posts the result through mainHandler.
 */
package cn.beldavel.android.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
	/**
	 * Weak references let bitmaps be collected once nothing else holds them, so a cached key can
	 * hold a cleared entry.
	 */
	public static Map<String, WeakReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, WeakReference<Bitmap>>());
	private static ExecutorService executor = Executors.newFixedThreadPool(5);
	/**
	 * A Handler built without a Looper binds to the thread that loads this class, so ImageLoader
	 * must first be used on the main thread.
	 */
	static final Handler mainHandler = new Handler();
	
	protected static Drawable fetchDrawable(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return  Drawable.createFromStream(is, "image.png");
			} finally {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		} catch (Exception e) {
			// Download and decode failures are wrapped in a RuntimeException, which LoadTask
			// catches.
			throw new RuntimeException(e);
		}
	}
	
	public static void cacheDrawable(String url, Drawable d) {
		if (url != null && !url.equals("")) {
		     if (url != null && !url.equals("")&&cache.containsKey(url)){
		        cache.remove(url);
		     }
		     // d must be a BitmapDrawable, or the cast throws.
		     cache.put(url, new WeakReference<Bitmap>(((BitmapDrawable) d).getBitmap()));
		}
	}
	
	public static void loadDrawable(String url, DrawableCallback callback) {
		if (url != null && !url.equals("")) {
			if (cache.containsKey(url)) {
				WeakReference<Bitmap> d = cache.get(url);
				// A cleared reference falls through to a new download.
				if ( d.get() != null) {
					callback.onDrawableLoaded(new BitmapDrawable(d.get()),true);
					return;
				}
			}
			// A null or empty url returns without ever calling the callback.
			executor.submit(new LoadTask(url, callback));
		}
	}
	
}
