/*
 * Holds one MqCategory record in public nullable fields that are named after their @Column names.
 */
package cn.beldavel.ihquan.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

@Table(name="MqCategory")
public class MqCategory extends BaseDomain<MqCategory> {
	
	private static final long serialVersionUID = 1L;
	
	@Column(name="name")
	public String name;
	
	@Column(name="type")
	public Byte type;
	
	@Column(name="parentId")
	public Long parentId;
	
	@Column(name="status")
	public Byte status;
	
	/**
	 * sn is an Integer here, while MqHomeItem stores its sn as a Byte.
	 */
	@Column(name="sn")
	public Integer sn;

}
