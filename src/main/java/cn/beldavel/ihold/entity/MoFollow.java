/*
 * Records one follow relationship from userId to followUserId, mapped to the MoFollow table. It
 * has type, friend and status bytes, an optional groupId, and free-text note and tags strings. It
 * holds only ids and no related user objects.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

/**
 * 关注实体类
 */
@Table(name = "MoFollow")
public class MoFollow extends BaseDomain<MoFollow>
{
	private static final long serialVersionUID = 1L;
	
	/** 用户编号 */
	@Column(name = "userId")
	public Long userId;
	/** 关注用户编号 */
	@Column(name = "followUserId")
	public Long followUserId;
	/** 类型 */
	@Column(name = "type")
	public Byte type;
	/** 朋友 */
	@Column(name = "friend")
	public Byte friend;
	/** 状态 */
	@Column(name = "status")
	public Byte status;
	/** 分组号 */
	@Column(name = "groupId")
	public Long groupId;
	/** 备注 */
	@Column(name = "note")
	public String note;
	/** 标签 */
	@Column(name = "tags")
	public String tags;
}
