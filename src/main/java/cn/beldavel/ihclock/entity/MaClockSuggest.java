/*
 * Holds a clock suggestion sent by a user: the sender's id and MoUser object, the app id, name,
 * content, note, validity hint, expiry date, status and acceptance count. It extends BaseDomain
 * rather than DbDomain, yet still carries @Table and @Column annotations.
 */
package cn.beldavel.ihclock.entity;

import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.ihold.entity.MoUser;

import java.util.Date;

/**
 * 任务建议
 */
@Table(name = "MaClockSuggest")
public class MaClockSuggest extends BaseDomain<MaClockSuggest> {

	private static final long serialVersionUID = 1L;

	/**
	 * 发送建议的用户ID
	 */
	@Column(name = "userId")
	public Long userId;
	
	/**
	 * 发送建议的用户
	 */
	@Column(name = "user")
	public MoUser user;

	/**
	 * 应用ID
	 */
	@Column(name = "appId")
	public Long appId;

	/**
	 * 名称
	 */
	@Column(name = "name")
	public String name;

	/**
	 * 内容
	 */
	@Column(name = "content")
	public String content;

	/**
	 * 备注
	 */
	@Column(name = "note")
	public String note;

	/**
	 * 有效时间说明
	 */
	@Column(name = "timeHint")
	public String timeHint;

	/**
	 * 过期时间
	 */
	@Column(name = "expiredTime")
	public Date expiredTime;

	/**
	 * 建议状态
	 */
	@Column(name = "status")
	public Byte status;

	/**
	 * 接受数量
	 */
	@Column(name = "acceptCount")
	public Integer acceptCount;

}
