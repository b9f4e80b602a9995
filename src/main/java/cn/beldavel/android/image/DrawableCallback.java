/*
 * Receives a loaded drawable; isCache is true when it came from the in-memory cache.
 */
package cn.beldavel.android.image;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	void onDrawableLoaded(Drawable d,boolean isCache);
}
