/*
 * Record of a single user action, mapped to the MoActionTrack table. Unlike most entities here, it
 * extends DbDomain rather than BaseDomain. It stores the action code and time, a byte result, and
 * an optional related id, count, type, data and text. It also keeps the id of the device info
 * entry the action came from.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;

import java.util.Date;

/**
 * 用户活动跟踪实体类
 */
@Table(name = "MoActionTrack")
public class MoActionTrack extends DbDomain<MoActionTrack>
{
	private static final long serialVersionUID = 1L;
	
	/** 动作时间 */
	@Column(name = "actionTime")
	public Date actionTime;
	/** 动作名称 */
	@Column(name = "code")
	public String code;
	/** 结果 */
	@Column(name = "result")
	public Byte result;
	/** 关联编号 */
	@Column(name = "relateId")
	public Long relateId;
	/** 关联数量 */
	@Column(name = "relateNum")
	public Integer relateNum;
	/** 关联类型 */
	@Column(name = "relateType")
	public Byte relateType;
	/** 关联数据 */
	@Column(name = "relateData")
	public String relateData;
	/** 关联文字 */
	@Column(name = "relateText")
	public String relateText;
	/** 动作设备信息ID */
	@Column(name = "deviceInfoId")
	public Long deviceInfoId;
}
