/*
 * Describes one city, mapped to the MoCity table and extending DbDomain. provinceId stores the
 * parent key, moProvince the parent object, and moCounties the child MoCounty list, so province,
 * city and county form a three-level hierarchy.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;

import java.util.List;

/**
 * 城市实体类
 */
@Table(name = "MoCity")
public class MoCity extends DbDomain<MoCity>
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
	/** 地区列表 */
	@Column(name = "moCounties", nullable = false)
	public List<MoCounty> moCounties;
}
