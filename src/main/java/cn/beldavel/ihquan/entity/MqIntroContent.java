/*
 * Holds one MqIntroContent record in public nullable fields: a unitId/unitType pair, an
 * introItemId, and text, picture, voice and price columns.
 */
package cn.beldavel.ihquan.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

@Table(name="MqIntroContent")
public class MqIntroContent extends BaseDomain<MqIntroContent> {

	private static final long serialVersionUID = 1L;

	@Column(name="unitId")
	public Long unitId;
	
	@Column(name="unitType")
	public Byte unitType;
	
	@Column(name="title")
	public String title;
	
	@Column(name="introItemId")
	public Long introItemId;
	
	/**
	 * price is a binary Double, so decimal amounts such as 0.1 are stored only approximately.
	 */
	@Column(name="price")
	public Double price;
	
	@Column(name="favorite")
	public Integer favorite;
	
	@Column(name="status")
	public Byte status;
	
	@Column(name="picUrl")
	public String picUrl;
	
	@Column(name="voiceUrl")
	public String voiceUrl;
	
	/**
	 * voiceLength is a boxed Integer, so it is null, not 0, until it is set.
	 */
	@Column(name="voiceLength")
    public Integer voiceLength;
	
	@Column(name="content")
	public String content;
	
	@Column(name="creatorName")
	public String creatorName;
	
}
