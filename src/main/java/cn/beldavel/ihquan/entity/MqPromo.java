/*
 * Holds one MqPromo record with optional keys to a mall, shop, area, brand and school. It also
 * holds text, price, status, beginTime and endTime dates, and voiceUrl and voiceLength.
 */
package cn.beldavel.ihquan.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

import java.util.Date;

@Table(name="MqPromo")
public class MqPromo extends BaseDomain<MqPromo> {

	private static final long serialVersionUID = 1L;

	@Column(name="title")
	public String title;
	
	@Column(name="content")
	public String content;
	
	@Column(name="mallId")
	public Long mallId;
	
	@Column(name="shopId")
	public Long shopId;
	
	@Column(name="areaId")
	public Long areaId;
	
	@Column(name="brandId")
	public Long brandId;
	
	@Column(name="schoolId")
	public Long schoolId;
	
	
	@Column(name="level")
	public Byte level;
	
	@Column(name="price")
	public Double price;
	
	@Column(name="cityCode")
	public String cityCode;
	
	@Column(name="picUrl")
	public String picUrl;
	
	@Column(name="status")
	public Byte status;
	
	@Column(name="favorite")
	public Integer favorite;
	
	/**
	 * beginTime and endTime are mutable java.util.Date objects, so any holder of the same instance
	 * sees later changes to it.
	 */
	@Column(name="beginTime")
	public Date beginTime;
	
	@Column(name="endTime")
	public Date endTime;
	
	/**
	 * These two columns are private, unlike the rest, so other classes cannot read or set them by
	 * field access.
	 */
	@Column(name="voiceUrl")
	private String voiceUrl;
	
	@Column(name="voiceLength")
	private Integer voiceLength;
	
}
