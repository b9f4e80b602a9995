/*
 * Holds one MqArea record in public, nullable wrapper fields whose @Column names match the field
 * names. The class has no methods, so callers read and write the fields directly.
 */
package cn.beldavel.ihquan.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

@Table(name="MqArea")
public class MqArea extends BaseDomain<MqArea>{

	private static final long serialVersionUID = 1L;
	
	@Column(name="name")
	public String name;
	
	@Column(name="address")
	public String address;
	
	@Column(name="cityCode")
    public String cityCode;
	
	@Column(name="logo")
    public String logo;
	
	@Column(name="intro")
    public String intro;
	
	/**
	 * lon and lat are boxed Doubles, so a missing coordinate stays null instead of 0.0.
	 */
	@Column(name="lon")
    public Double lon;
	
	@Column(name="lat")
    public Double lat;
	
	@Column(name="radius")
    public Integer radius;
	
	@Column(name="tel")
    public String tel;
	
	@Column(name="parkInfo")
    public String parkInfo;
	
	@Column(name="trafficInfo")
    public String trafficInfo;
	
	@Column(name="mallAmount")
    public Integer mallAmount;
	
	@Column(name="shopAmount")
    public Integer shopAmount;
	
	/**
	 * A Byte holds only -128 to 127, so status codes outside that range cannot be stored here.
	 */
	@Column(name="status")
	public Byte status;
	
	@Column(name="influence")
	public Integer influence;
	
	@Column(name="favorite")
	public Integer favorite;
}
