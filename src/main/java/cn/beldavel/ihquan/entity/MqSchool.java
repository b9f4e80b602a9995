/*
 * Holds one MqSchool record in public nullable fields. Its column set mirrors MqMall's, except
 * that it has no hours column.
 */
package cn.beldavel.ihquan.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

@Table(name="MqSchool")
public class MqSchool extends BaseDomain<MqSchool> {
	
	private static final long serialVersionUID = 1L;
	
	@Column(name="name")
	public String name;
	
	@Column(name="cityCode")
	public String cityCode;
	
	@Column(name="areaId")
	public Long areaId;
	
	/**
	 * As in MqMall, areaName alone carries nullable=false, and nothing in the class keeps it in
	 * step with areaId.
	 */
	@Column(name="areaName",nullable=false)
	public String areaName;
	
	@Column(name="logo")
	public String logo;
	
	@Column(name="intro")
	public String intro;
	
	@Column(name="address")
	public String address;
	
	/**
	 * lon and lat are boxed Doubles, so an unknown position stays null rather than 0.0.
	 */
	@Column(name="lon")
	public Double lon;
	
	@Column(name="lat")
	public Double lat;
	
	@Column(name="tel")
	public String tel;
	
	@Column(name="parkInfo")
	public String parkInfo;
	
	@Column(name="trafficInfo")
	public String trafficInfo;
	
	@Column(name="shopAmount")
	public Integer shopAmount;
	
	@Column(name="status")
	public Byte status;
	
	@Column(name="influence")
	public Integer influence;
	
	@Column(name="favorite")
	public Integer favorite;


	
}
