/*
 * One user's entry under an extended permission, mapped to the MoExtendPowerUser table. It stores
 * the user id and user object, an integer power value, a status byte and a device name. These
 * entries are held in the list on MoExtendPower.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

/**
 * 扩展权限用户实体类
 */
@Table(name = "MoExtendPowerUser")
public class MoExtendPowerUser extends BaseDomain<MoExtendPowerUser>
{
	private static final long serialVersionUID = 1L;
	
	/** 用户编号 */
	@Column(name = "userId")
	public Long userId;
	/** 权限值 */
	@Column(name = "power")
	public Integer power;
	/** 状态 */
	@Column(name = "status")
	public Byte status;
	/** 设备名称 */
	@Column(name = "deviceName")
	public String deviceName;
	/** 用户 */
	@Column(name = "moUser")
	public MoUser moUser;
}
