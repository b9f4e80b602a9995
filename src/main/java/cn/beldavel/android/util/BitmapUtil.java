/*
 * Decodes an image from a content URI at reduced size in two passes: a bounds-only decode reads
 * the dimensions, then a full decode uses a sample size derived from the requested size.
 * closeQuietly closes each stream and swallows close errors.
 */
package cn.beldavel.android.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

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
		InputStream boundsIn = cr.openInputStream(uri);
		try {
			BitmapFactory.decodeStream(boundsIn, null, options); // 仅读取图片尺寸
		} finally {
			closeQuietly(boundsIn);
		}

		// Each ratio is rounded up and the larger one wins; a 4000x3000 image with a 1000x1000
		// request gives scaleW 4, scaleH 3, so inSampleSize is 4.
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
		// The first stream was consumed by the bounds pass, so the URI is opened again.
		InputStream in = cr.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			closeQuietly(in);
		}
	}

	private static void closeQuietly(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException ignored) {
		}
	}
}
