/*
 * Records one mention of a user, mapped to the MoAt table. The fields userId, atUserId, statusId
 * and commentId hold plain keys, while moStatus and moUser carry the related objects themselves
 * when they are filled in.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

/**
 * @提醒实体类
 */
@Table(name = "MoAt")
public class MoAt extends BaseDomain<MoAt>
{
	private static final long serialVersionUID = 1L;
	
	/** 用户编号 */
	@Column(name = "userId")
	public Long userId;
	/** 被@用户编号 */
	@Column(name = "atUserId")
	public Long atUserId;
	/** 观点编号 */
	@Column(name = "statusId")
	public Long statusId;
	/** 评论编号 */
	@Column(name = "commentId")
	public Long commentId;
	/** 类型 */
	@Column(name = "type")
	public Byte type;
	/** 状态 */
	@Column(name = "status")
	public Byte status;
	/** 关联观点 */
	@Column(name = "moStatus")
	public MoStatus moStatus;
	/** 用户 */
	@Column(name = "moUser")
	public MoUser moUser;
}
