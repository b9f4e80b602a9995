/*
 * Maps a user's located position onto MoUserGeo: time, place text, longitude and latitude,
 * accuracy, distance and a byte-coded locType. MoUser links one through moUserGeo and also has its
 * own separate geoLon and geoLat columns.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;

import java.util.Date;

@Table(name = "MoUserGeo")
public class MoUserGeo extends DbDomain<MoUserGeo> {
	private static final long serialVersionUID = 1L;

	@Column(name = "userId")
	public Long userId;
	@Column(name = "locTime")
	public Date locTime;
	@Column(name = "location")
	public String location;
	@Column(name = "lon")
	public Double lon;
	@Column(name = "lat")
	public Double lat;
	@Column(name = "accuracy")
	public Double accuracy;
	@Column(name = "distance")
	public Double distance;
	@Column(name = "locType")
	public Byte locType;
}
