/*
 * Holds one MqHomeItem record in public nullable fields. It pairs a unitType/unitId with an
 * itemType/itemId, and also stores name, picUrl, sn, status and iconId.
 */
package cn.beldavel.ihquan.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

@Table(name="MqHomeItem")
public class MqHomeItem extends BaseDomain<MqHomeItem> {

	private static final long serialVersionUID = 1L;
	
	@Column(name="name")
	public String name;
	
	@Column(name="unitType")
	public Byte unitType;
	
	@Column(name="unitId")
	public Long unitId;
	
	@Column(name="itemType")
	public Byte itemType;
	
	@Column(name="itemId")
	public Long itemId;
	
	@Column(name="picUrl")
	public String picUrl;
	
	/**
	 * sn is a Byte, so it can hold only -128 to 127.
	 */
	@Column(name="sn")
	public Byte sn;
	
	@Column(name="status")
	public Byte status;
	
	@Column(name="iconId")
	public Long iconId;

}
