package cn.beldavel.android.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;

/**
 * 图片处理工具。
 */
public final class BitmapUtil {

	/**
	 * 按照指定宽高对图片进行采样缩放。
	 * @param cr 内容解析器。
	 * @param uri 图片地址。
	 * @param reqWidth 缩放宽度。
	 * @param reqHeight 缩放高度。
	 * @return 缩放后的图片。
	 * @throws FileNotFoundException
	 */
	public static Bitmap decodeSampledBitmap(ContentResolver cr, Uri uri, int reqWidth, int reqHeight) throws FileNotFoundException {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(cr.openInputStream(uri), null, options); // 仅读取图片尺寸

		int scaleH = (int) Math.ceil(options.outHeight * 1.0 / reqHeight);
		int scaleW = (int) Math.ceil(options.outWidth * 1.0 / reqWidth);
		if (scaleH <= 1 && scaleW <= 1) {
			options.inSampleSize = 1;
		} else if (scaleH > scaleW) {
			options.inSampleSize = scaleH;
		} else {
			options.inSampleSize = scaleW;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeStream(cr.openInputStream(uri), null, options);
	}
}
