/*
 * Holds one MqAlbum record as public fields, each tagged with a @Column name equal to its field
 * name; every field is a wrapper type, so any of them may be null.
 */
package cn.beldavel.ihquan.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

@Table(name="MqAlbum")
public class MqAlbum extends BaseDomain<MqAlbum>{
	
	private static final long serialVersionUID = 1L;

	@Column(name="unitType")
	public Byte unitType;
	
	@Column(name="unitId")
	public Long unitId;
	
	@Column(name="name")
	public String name;
	
	@Column(name="picUrl")
	public String picUrl;
	
	@Column(name="photoCount")
	public Integer photoCount;
	
	@Column(name="status")
	public Byte status;
}
