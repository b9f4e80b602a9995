/*
 * Loads an image for a URL into an ImageView, looking first in the library's in-memory map of weak
 * bitmap references, then in a database cache table, and only then downloading through the library
 * loader. Every path hands the drawable to an ImageLoadTask, which saves new downloads and
 * displays them. Helpers also grey out a drawable, write a bitmap to external storage as JPEG and
 * derive thumbnail URLs.
 */
package cn.beldavel.ihclock.helper;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import cn.beldavel.android.entity.DbBitmapCache;
import cn.beldavel.android.image.DrawableCallback;
import cn.beldavel.android.log.Logger;
import cn.beldavel.ihold.api.UserApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**
 * 图片加载器
 * 
 */
public final class ImageLoader {

	/**
	 * 加载缓存的图片
	 */
	public static Bitmap loadCachedBitmap(String url){
		// Returns the bitmap of the first row stored for the URL, or null when there is none.
		List<DbBitmapCache> result= DbBitmapCache.query(DbBitmapCache.class, "url=?", new String[]{url});
		if(result==null || result.size()==0) return null;
		return result.get(0).bitmap;
	}
	
	/**
	 * 保存缓存的图片
	 */
	public static DbBitmapCache saveCachedBitmap(Byte type,String url,Bitmap bitmap){
		//delete first
		DbBitmapCache.delete(DbBitmapCache.class, "url=?", new String[]{url});
		
		// Rows for the URL are deleted first, so repeated saves through this method keep one row
		// per URL; the row records the type and the current time.
		DbBitmapCache item =new DbBitmapCache();
		item.type = type;
		item.cacheTime= new Date();
		item.url = url;
		item.bitmap = bitmap;
		item.save();
		return item;
	}
	
	/**
	 * 保存Bitmap到文件
	 */
	@SuppressWarnings("unused")
	private static String saveBitmapToFile(Bitmap bitmap,String subpath){
		String fullpath = null;
		try {
			// Writes the bitmap as JPEG at quality 90 to the subpath under external storage,
			// creating parent directories as needed; returns the file path, or null after logging
			// any exception.
			String sdcard = Environment.getExternalStorageDirectory().toString();
			
			File file = new File(sdcard,subpath);
			boolean exist = file.exists();
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
            }
			
			OutputStream stream= new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			stream.flush();
			stream.close();
			
			fullpath =file.getPath();
		} catch(Exception e){
			Logger.logException(e);
		}
		return fullpath;
	}
	
	/**
	 * 保存Drawable到文件
	 */
	public static String saveDrawableToFile(Drawable drawable,String subpath){
		// The cast requires a BitmapDrawable; any other drawable type throws ClassCastException
		// here.
		Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		return saveBitmapToFile(bitmap, subpath);
	}
	
	/**
	 * 显示图片
	 */
	public static void showDrawable(Drawable drawable,boolean grayFlag,ImageView imageView){
		if(grayFlag){
			// Saturation 0 makes the colour matrix a greyscale filter; it is set on a new drawable
			// wrapping the same bitmap, not on the one passed in.
			BitmapDrawable d = (BitmapDrawable)drawable;
			// 创建灰度效果
			Drawable grayDrawable = new BitmapDrawable(d.getBitmap());
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			ColorFilter cf = new ColorMatrixColorFilter(cm);
			grayDrawable.setColorFilter(cf);
			imageView.setImageDrawable(grayDrawable);
		} else {
			imageView.setImageDrawable(drawable);
		}
	}
	
	/**
	 * 根据URL加载图片
	 */
	public static void displayImage(String url,ImageView imageView){
		loadImage(url, imageView, false, false, null, false);
	}
	
	/**
	 * 根据URL加载图片,仅在ImageView的tag与URL一致时显示
	 */
	public static void displayTaggedImage(String url,ImageView imageView,boolean resize){
		loadImage(url, imageView, true, resize, null, false);
	}
	
	/**
	 * 根据URL加载图片
	 */
	public static void loadImage(String url,ImageView imageView,boolean checkTag,boolean resize,Byte cacheType,boolean grayed){
		// Null or empty URLs return without the callback ever running.
		if (url==null||url.equals("")) return;

		DrawableCallback imageLoadTask = new ImageLoadTask(cacheType, url, checkTag, imageView, grayed, resize);

		// loaded stays false unless a cache hit already delivered the image; only then, and only
		// when UserApi.getOnlineStatus() is nonzero, is a download started.
		boolean loaded = false;
		// Without a cache type both caches are skipped, and ImageLoadTask saves nothing
		// afterwards.
		if (cacheType != null) {
			// get from memory cache first
			if (cn.beldavel.android.image.ImageLoader.cache.containsKey(url)) {
				WeakReference<Bitmap> ref = cn.beldavel.android.image.ImageLoader.cache.get(url);
				// If the URL is in the memory map but its bitmap has been collected, the database
				// is not consulted and the image is downloaded instead.
				if (ref.get() != null) {
					imageLoadTask.onDrawableLoaded(new BitmapDrawable(ref.get()), true);
					loaded = true;
				}
			} else {
				// get from db cache
				Bitmap bitmap = ImageLoader.loadCachedBitmap(url);
				if (bitmap != null) {
					imageLoadTask.onDrawableLoaded(new BitmapDrawable(bitmap), true);
					loaded = true;
				}
			}
		}

		// download image
		if (!loaded && UserApi.getOnlineStatus()!=0) {
			//execute background task
			cn.beldavel.android.image.ImageLoader.loadDrawable(url, imageLoadTask);
		}
	}
	
	/**
	 * 得到缩略图URL
	 */
	public static String getThumbnailUrl(String url){
		if(url == null || url.equals("")) return null;
		
		// Prefixes the last path segment with m_, e.g. a/b.jpg becomes a/m_b.jpg; a URL with no
		// slash comes back unchanged.
		int pos = url.lastIndexOf("/");
		if(pos!=-1) url = url.substring(0, pos+1)+ "m_" + url.substring(pos+1);
		return url;
	}
}
