/*
 * Stores one piece of user feedback, mapped to the MoFeedback table. status is a primitive byte,
 * so it defaults to 0 rather than null when it is not set.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

/**
 * 反馈实体类
 */
@Table(name = "MoFeedback")
public class MoFeedback extends BaseDomain<MoFeedback>
{
	private static final long serialVersionUID = 1L;
	
	/** 用户编号 */
	@Column(name = "userId")
	public Long userId;
	/** 内容 */
	@Column(name = "content")
	public String content;
	/** 状态 */
	@Column(name = "status")
	public byte status;
}
