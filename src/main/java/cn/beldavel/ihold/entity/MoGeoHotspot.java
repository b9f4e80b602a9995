/*
 * Describes one named place with an address, mapped to the MoGeoHotspot table, along with a status
 * byte. Coordinates and distance are Double wrappers, so each can stay null when it is unknown.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

/**
 * 地理位置热点实体类
 */
@Table(name = "MoGeoHotspot")
public class MoGeoHotspot extends BaseDomain<MoGeoHotspot>
{
	private static final long serialVersionUID = 1L;
	
	/** 名称 */
	@Column(name = "name")
	public String name;
	/** 地址 */
	@Column(name = "address")
	public String address;
	/** 经度 */
	@Column(name = "lon")
	public Double lon;
	/** 纬度 */
	@Column(name = "lat")
	public Double lat;
	/** 距离 */
	@Column(name = "distance")
	public Double distance;
	/** 状态 */
	@Column(name = "status")
	public Byte status;
}
