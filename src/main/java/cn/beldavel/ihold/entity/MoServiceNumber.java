/*
 * Stores a named service phone number, mapped to the MoServiceNumber table. Both fields are plain
 * strings with no format checks.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

/**
 * 服务号码实体类
 */
@Table(name = "MoServiceNumber")
public class MoServiceNumber extends BaseDomain<MoServiceNumber>
{
	private static final long serialVersionUID = 1L;
	
	/** 名称 */
	@Column(name = "name")
	public String name;
	/** 电话号码 */
	@Column(name = "phoneNumber")
	public String phoneNumber;
}
