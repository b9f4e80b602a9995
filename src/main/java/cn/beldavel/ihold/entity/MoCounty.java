/*
 * Describes one county within a city, mapped to the MoCounty table and extending DbDomain. It
 * stores both its province and its city, each as a key and as an object, so it can reach its
 * province directly without going through moCity.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;

/**
 * 地区实体类
 */
@Table(name = "MoCounty")
public class MoCounty extends DbDomain<MoCounty>
{
	private static final long serialVersionUID = 1L;
	
	/** 名称 */
	@Column(name = "name")
	public String name;
	/** 序号 */
	@Column(name = "sn")
	public String sn;
	/** 代码 */
	@Column(name = "code")
	public String code;
	/** 省份编号 */
	@Column(name = "provinceId")
	public Long provinceId;
	/** 所属省份 */
	@Column(name = "moProvince", nullable = false)
	public MoProvince moProvince;
	/** 城市编号 */
	@Column(name = "cityId")
	public Long cityId;
	/** 所属城市 */
	@Column(name = "moCity", nullable = false)
	public MoCity moCity;
}
