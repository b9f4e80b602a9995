/*
 * Takes the result of one image request, saves a freshly downloaded bitmap to the database cache
 * when a cache type was given, then shows it in the view through ImageLoader.showDrawable,
 * optionally greyed and optionally resizing the view to the bitmap. With tag checking on, the view
 * is only updated while its tag still equals the request URL.
 */
package cn.beldavel.ihclock.helper;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.beldavel.android.image.DrawableCallback;

//callback that caches and shows a loaded image
final class ImageLoadTask implements DrawableCallback{
	
	/**
	 * Cache category; null means the bitmap is never written to the database cache.
	 */
	private final Byte type;
	private final String url;
	private final boolean checkTag;
	private final ImageView imageView;
	private final boolean grayed;
	private final boolean resize;
	
	ImageLoadTask(Byte type, String url, boolean checkTag, ImageView imageView, boolean grayed,
			boolean resize) {
		super();
		this.type = type;
		this.url = url;
		this.checkTag = checkTag;
		this.imageView = imageView;
		this.grayed = grayed;
		this.resize = resize;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable,boolean cached) {
		if(drawable==null) return;

		// Saving comes before the tag check, so a downloaded image is cached even when its view
		// has moved on to another URL.
		if (!cached && type != null) {
			// save cache
			ImageLoader.saveCachedBitmap(type, url, ((BitmapDrawable) drawable).getBitmap());
		}

		// A null tag or a different URL means the view now belongs to another request, so drawing
		// here would show the wrong picture.
		if (checkTag && (imageView.getTag() == null || !url.equals(imageView.getTag()))) {
			return;
		}

		ImageLoader.showDrawable(drawable, grayed, imageView);
		// The view takes the bitmap's pixel size, e.g. a 120x80 bitmap makes it 120 wide and 80
		// high.
		if (resize) {
			android.graphics.Bitmap btp = ((BitmapDrawable) drawable).getBitmap();
			android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.height = btp.getHeight();
			params.width = btp.getWidth();
			imageView.setLayoutParams(params);
		}
		
	}
}
