/*
 * Holds one comment on a status, mapped to the MoComment table. It keeps the author, the status
 * and its owner, and for a reply the id and user of the comment being answered. replyComment is
 * itself a MoComment, so replies can nest as a chain. Location is kept as latitude, longitude,
 * accuracy and distance, all Double, and moUser, moStatus and replyComment carry the related
 * objects.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

import java.util.Date;

/**
 * 评论实体类
 */
@Table(name = "MoComment")
public class MoComment extends BaseDomain<MoComment>
{
	private static final long serialVersionUID = 1L;
	
	/** 用户编号 */
	@Column(name = "userId")
	public Long userId;
	/** 观点编号 */
	@Column(name = "statusId")
	public Long statusId;
	/** 观点用户编号 */
	@Column(name = "statusUserId")
	public Long statusUserId;
	/** 回复评论编号 */
	@Column(name = "replyCommentId")
	public Long replyCommentId;
	/** 回复用户编号 */
	@Column(name = "replyUserId")
	public Long replyUserId;
	/** 文字 */
	@Column(name = "text")
	public String text;
	/** 地址 */
	@Column(name = "location")
	public String location;
	/** 纬度 */
	@Column(name = "lat")
	public Double lat;
	/** 经度 */
	@Column(name = "lon")
	public Double lon;
	/** 精确度 */
	@Column(name = "accuracy")
	public Double accuracy;
	/** 距离 */
	@Column(name = "distance")
	public Double distance;
	/** 状态 */
	@Column(name = "status")
	public Byte status;
	/** 创建时间 */
	@Column(name = "createTime")
	public Date createTime;
	/** 用户 */
	@Column(name = "moUser")
	public MoUser moUser;
	/** 观点 */
	@Column(name = "moStatus")
	public MoStatus moStatus;
	/** 回复评论 */
	@Column(name = "replyComment")
	public MoComment replyComment;
}
