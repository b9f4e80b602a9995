/*
 * Receives the preview dialog's loaded image and hides the progress bar whether or not a drawable
 * arrived. For a non-null drawable, it sizes the image view to the drawable's intrinsic size times
 * the dialog's scale, then shows it.
 */
package cn.beldavel.ihclock.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.beldavel.android.image.DrawableCallback;

final class ImageLoadListener implements DrawableCallback {

	final ImagePreviewDialog dialog ;

	ImageLoadListener(ImagePreviewDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onDrawableLoaded(Drawable drawable, boolean isImmediately) {
		dialog.progressBar.setVisibility(View.GONE);
		if (drawable != null) {
			ImageView imageView = dialog.imageView;
			if (imageView != null) {
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				// For example, a 200-pixel-high image at scale 1.5 is given a height of 300.
				int heightInt = Math.round(dialog.scale
						* drawable.getIntrinsicHeight());
				int widthInt = Math.round(dialog.scale
						* drawable.getIntrinsicWidth());
				params.height = heightInt;
				params.width = widthInt;
				imageView.setLayoutParams(params);
				imageView.setImageDrawable(drawable);
			}
		}
	}
}
