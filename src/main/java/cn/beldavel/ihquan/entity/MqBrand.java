/*
 * Holds one MqBrand record as public nullable fields, each with a @Column name equal to its field
 * name, and has no behaviour of its own.
 */
package cn.beldavel.ihquan.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

@Table(name="MqBrand")
public class MqBrand extends BaseDomain<MqBrand> {

	private static final long serialVersionUID = 1L;
	
	@Column(name="name")
	public String name;
	
	@Column(name="cityCode")
	public String cityCode;
	
	/**
	 * categoryId holds only a numeric key, not an embedded MqCategory object.
	 */
	@Column(name="categoryId")
	public Long categoryId;
	
	@Column(name="logo")
	public String logo;
	
	@Column(name="intro")
	public String intro;

	@Column(name="shopAmount")
	public Integer shopAmount;
	
	@Column(name="address")
	public String address;
	
	@Column(name="tel")
	public String tel;
	
	@Column(name="status")
	public Byte status;
	
	@Column(name="influence")
	public Integer influence;
	
	@Column(name="favorite")
	public Integer favorite;

	
}
