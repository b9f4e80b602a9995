/*
 * Holds one MqCustomUi record: header text and picture columns, a list of MqHomeItem entries, and
 * one embedded object each of MqArea, MqMall, MqBrand and MqShop, all in public, mutable fields.
 */
package cn.beldavel.ihquan.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

import java.util.List;

@Table(name="MqCustomUi")
public class MqCustomUi extends BaseDomain<MqCustomUi> {

	private static final long serialVersionUID = 1L;
	
	@Column(name="unitName")
	public String unitName;
	
	@Column(name="unitType")
	public Byte unitType;
	
	@Column(name="unitId")
	public Long unitId;
	
	@Column(name="headerPicUrl")
	public String headerPicUrl;
	
	@Column(name="headerText")
	public String headerText;
	
	@Column(name="headerSubText")
	public String headerSubText;
	
	/**
	 * Every object-valued field here is marked nullable=false, while the scalar columns leave that
	 * attribute out.
	 */
	@Column(name="mqHomeItemList",nullable=false)
	public List<MqHomeItem> mqHomeItemList;
	
	@Column(name="mqArea",nullable=false)
	public MqArea mqArea;
	
	@Column(name="mqMall",nullable=false)
	public MqMall mqMall;
	
	@Column(name="mqBrand",nullable=false)
	public MqBrand mqBrand;
	
	@Column(name="mqShop",nullable=false)
	public MqShop mqShop;
	
	@Column(name="status")
	public Byte status;
}
