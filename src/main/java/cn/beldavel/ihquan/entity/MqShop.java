/*
 * Holds one MqShop record in public nullable fields. Besides its own details it stores a key for
 * each of area, school, mall, brand and category, and the first four keys also have a matching
 * name column.
 */
package cn.beldavel.ihquan.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

@Table(name="MqShop")
public class MqShop extends BaseDomain<MqShop> {

	private static final long serialVersionUID = 1L;
	
	@Column(name="name")
	public String name;
	
	@Column(name="cityCode")
	public String cityCode;
	
	@Column(name="areaId")
	public Long areaId; 

	/**
	 * The four *Name columns are the only ones marked nullable=false. Each sits beside its id, and
	 * the class does nothing to keep each pair consistent.
	 */
	@Column(name="areaName",nullable=false)
	public String areaName;
	
	@Column(name="schoolId")
	public Long schoolId;
	
	@Column(name="schoolName",nullable=false)
	public String schoolName;
	
	@Column(name="mallId")
	public Long mallId;
	
	@Column(name="mallName",nullable=false)
	public String mallName;
	
	@Column(name="floor")
	public String floor;

	@Column(name="brandId")
	public Long brandId;
	
	@Column(name="brandName",nullable=false)
	public String brandName;

	/**
	 * categoryId has no matching name column, unlike the four keys above.
	 */
	@Column(name="categoryId")
	public Long categoryId;

	@Column(name="intro")
	public String intro;

	@Column(name="logo")
	public String logo;

	@Column(name="address")
	public String address;

	@Column(name="lon")
	public Double lon;

	@Column(name="lat")
	public Double lat;

	@Column(name="trafficInfo")
	public String trafficInfo;

	@Column(name="parkInfo")
	public String parkInfo;

	@Column(name="tel")
	public String tel;

	@Column(name="hours")
	public String hours;

	@Column(name="status")
	public Byte status;
	
	@Column(name="influence")
	public Integer influence;
	
	@Column(name="favorite")
	public Integer favorite;

	
	

	


	

}
