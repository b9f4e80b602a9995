/*
 * Maps one cached bitmap row to the DbBitmapCache table through the @Table and @Column
 * annotations; persistence comes from DbDomain.
 */
package cn.beldavel.android.entity;

import android.graphics.Bitmap;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;

import java.util.Date;

/**
 * 图片的数据库缓存：按 url 保存的位图。
 */
@Table(name = "DbBitmapCache")
public class DbBitmapCache extends DbDomain<DbBitmapCache> {

	/**
	 * Pins the Java serialization version of this class.
	 */
	private static final long serialVersionUID = 1L;

	/** 类型 */
	@Column(name = "type")
	public Byte type;
	/** 缓存时间 */
	@Column(name = "cacheTime")
	public Date cacheTime;
	/** 图片地址 */
	@Column(name = "url")
	public String url;
	/** 位图 */
	@Column(name = "bitmap")
	public Bitmap bitmap;
}
