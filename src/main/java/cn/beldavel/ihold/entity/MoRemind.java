/*
 * Holds one reminder entry for a user, mapped to the MoRemind table. It names the related object
 * through a flag, an id, a user, a name and an info string. It keeps two pairs of counters: the
 * target id and amount already reminded, and the latest target id and amount. opened is a Byte
 * rather than a Boolean, and extendInfo holds extra data as a string.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

/**
 * 提醒实体类
 */
@Table(name = "MoRemind")
public class MoRemind extends BaseDomain<MoRemind>
{
	private static final long serialVersionUID = 1L;
	
	/** 用户编号 */
	@Column(name = "userId")
	public Long userId;
	/** 类型 */
	@Column(name = "type")
	public Byte type;
	/** 关联标识 */
	@Column(name = "relateFlag")
	public Byte relateFlag;
	/** 关联编号 */
	@Column(name = "relateObjectId")
	public Long relateObjectId;
	/** 关联用户编号 */
	@Column(name = "relateUserId")
	public Long relateUserId;
	/** 关联名称 */
	@Column(name = "relateName")
	public String relateName;
	/** 关联信息 */
	@Column(name = "relateInfo")
	public String relateInfo;
	/** 已提醒目标编号 */
	@Column(name = "remindedTargetId")
	public Long remindedTargetId;
	/** 已提醒目标数量 */
	@Column(name = "remindedAmount")
	public Integer remindedAmount;
	/** 最后目标编号 */
	@Column(name = "lastTargetId")
	public Long lastTargetId;
	/** 最后数量 */
	@Column(name = "lastAmount")
	public Integer lastAmount;
	/** 是否打开 */
	@Column(name = "opened")
	public Byte opened;
	/** 扩展信息 */
	@Column(name = "extendInfo")
	public String extendInfo;
}
