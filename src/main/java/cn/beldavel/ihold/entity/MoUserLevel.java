/*
 * Maps per-user, per-appId progress onto MoUserLevel: level, exp, point and gold as integers, rmb
 * and rmbSum as doubles, and a referrerId. MoUser references one through moUserLevel.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

@Table(name = "MoUserLevel")
public class MoUserLevel extends BaseDomain<MoUserLevel> {
	private static final long serialVersionUID = 1L;
	
	@Column(name = "userId")
	public Long userId;
	@Column(name = "appId")
	public Integer appId;
	@Column(name = "level")
	public Integer level;
	@Column(name = "exp")
	public Integer exp;
	@Column(name = "point")
	public Integer point;
	@Column(name = "rmb")
	public Double rmb;
	@Column(name = "rmbSum")
	public Double rmbSum;
	@Column(name = "gold")
	public Integer gold;
	@Column(name = "referrerId")
	public Long referrerId; 
	
	 
}
