/*
 * Holds one MqIntroItem record with name, unitId, unitType and status as public nullable fields
 * whose @Column names match the field names.
 */
package cn.beldavel.ihquan.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

@Table(name="MqIntroItem")
public class MqIntroItem extends BaseDomain<MqIntroItem> {

	private static final long serialVersionUID = 1L;
	
	@Column(name="name")
	public String name;
	
	@Column(name="unitId")
	public Long unitId;
	
	@Column(name="unitType")
	public Byte unitType;
	
	@Column(name="status")
	public Byte status;

}
