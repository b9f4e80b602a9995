/*
 * Stores one setting as a text code and text value with its modify time in the Setting table, so
 * callers convert other value types themselves.
 */
package cn.beldavel.android.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;

import java.util.Date;

/**
 * 设置项（SettingStore 的一行）：代码、值和修改时间。
 */
@Table(name = "Setting")
public class Setting extends DbDomain<Setting> {

	/**
	 * Pins the Java serialization version of this class.
	 */
	private static final long serialVersionUID = 1L;

	/** 代码 */
	@Column(name = "code")
	public String code;
	/** 值 */
	@Column(name = "value")
	public String value;
	/** 修改时间 */
	@Column(name = "modifyTime")
	public Date modifyTime;
}
