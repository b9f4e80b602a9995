/*
 * Describes one province, the top level of the province, city and county hierarchy, mapped to the
 * MoProvince table and extending DbDomain. moCities holds its child cities.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;

import java.util.List;

/**
 * 省份实体类
 */
@Table(name = "MoProvince")
public class MoProvince extends DbDomain<MoProvince>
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
	/** 城市列表 */
	@Column(name = "moCities", nullable = false)
	public List<MoCity> moCities;
}
