/*
 * Maps one event of userId onto MoUserEvent: when it happened, a byte-coded type, an eventSign, a
 * related object id and info, plus weather, temp and stack values. The event can also carry its
 * user, related users, likes and comments as nested lists.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

import java.util.Date;
import java.util.List;

@Table(name = "MoUserEvent")
public class MoUserEvent extends BaseDomain<MoUserEvent> {

	private static final long serialVersionUID = 1L;
	
	@Column(name = "userId")
	public Long userId;
	@Column(name = "eventTime")
	public Date eventTime;
	@Column(name = "type")
	public Byte type;
	@Column(name = "eventSign")
	public String eventSign;
	@Column(name = "relateObjectId")
	public Long relateObjectId;
	@Column(name = "relateInfo")
	public String relateInfo;
	/**
	 * relateUserIds is one string, while relateUsers holds MoUser objects. Nothing in this class
	 * keeps the two in step.
	 */
	@Column(name = "relateUserIds")
	public String relateUserIds;
	@Column(name = "relateUsers")
	public List<MoUser> relateUsers;
	@Column(name = "weather")
	public String weather;
	@Column(name = "temp")
	public Integer temp;
	@Column(name = "stack")
	public Integer stack;
	@Column(name = "moUser")
	public MoUser moUser;
	@Column(name = "userLikeList")
	public List<MoUserLike> userLikeList;
	@Column(name = "commentList")
	public List<MoComment> commentList;

}
