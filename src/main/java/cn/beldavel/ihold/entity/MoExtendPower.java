/*
 * Holds one extended-permission grant, mapped to the MoExtendPower table, with a status and a
 * validity window from beginTime to endTime. userAmount counts the users under the grant. moUser
 * carries a user object, and the two lists carry the users and their MoExtendPowerUser entries.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

import java.util.Date;
import java.util.List;

/**
 * 扩展权限实体类
 */
@Table(name = "MoExtendPower")
public class MoExtendPower extends BaseDomain<MoExtendPower>
{
	private static final long serialVersionUID = 1L;
	
	/** 用户编号 */
	@Column(name = "userId")
	public Integer userId;
	/** 状态 */
	@Column(name = "status")
	public Byte status;
	/** 开始时间 */
	@Column(name = "beginTime")
	public Date beginTime;
	/** 结束时间 */
	@Column(name = "endTime")
	public Date endTime;
	/** 总用户数 */
	@Column(name = "userAmount")
	public Integer userAmount;
	/** 用户 */
	@Column(name = "moUser")
	public MoUser moUser;
	/** 用户列表 */
	@Column(name = "moUserList")
	public List<MoUser> moUserList;
	/** 扩展权限用户列表 */
	@Column(name = "moExtendPowerUserList")
	public List<MoExtendPowerUser> moExtendPowerUserList;
}
