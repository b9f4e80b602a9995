/*
 * Holds one blessing message: its code, tag and text, whether it may be used on cards or in SMS,
 * and a checked flag that, unlike every other field, carries no @Column annotation.
 */
package cn.beldavel.ihclock.entity;

import cn.beldavel.android.db.DbDomain;
import cn.beldavel.android.annotation.Column;

/**
 * 祝福语实体类
 */
public class BlessWord extends DbDomain<BlessWord> {

	private static final long serialVersionUID = 1L;

	/**
	 * 祝福语编号
	 */
	@Column(name = "code")
	public String code;

	/**
	 * 标签
	 */
	@Column(name = "tag")
	public String tag;

	/**
	 * 内容
	 */
	@Column(name = "content")
	public String content;

	/**
	 * 是否支持卡片
	 */
	@Column(name = "supportCard")
	public Boolean supportCard;

	/**
	 * 是否支持短信
	 */
	@Column(name = "supportSms")
	public Boolean supportSms;

	/**
	 * 是否选中
	 */
	public boolean checked;
}
