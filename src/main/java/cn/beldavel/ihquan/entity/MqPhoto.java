/*
 * Holds one MqPhoto record in public nullable fields that tie a picture to a unitType/unitId pair
 * and an albumId. The class implements Serializable directly.
 */
package cn.beldavel.ihquan.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

import java.io.Serializable;

@Table(name="MqPhoto")
public class MqPhoto extends BaseDomain<MqPhoto> implements Serializable {

	/**
	 * Java serialization checks this value, so changing it makes previously serialized MqPhoto
	 * instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	@Column(name="unitType")
	public Byte unitType;
	

	@Column(name="unitId")
	public Long unitId;
	
	@Column(name="albumId")
	public Long albumId;
	
	@Column(name="name")
	public String name;
	
	@Column(name="picUrl")
	public String picUrl;
	
	@Column(name="likeCount")
	public Integer likeCount;
	
	@Column(name="width")
	public Integer width;//图片宽度
	
	@Column(name="height")
	public Integer height;//图片高度
	
	@Column(name="size")
	public Integer size;//图片大小
	
	@Column(name="status")
	public Byte status;
	
	@Column(name="statusId")
	public Long statusId;
	
	
}
