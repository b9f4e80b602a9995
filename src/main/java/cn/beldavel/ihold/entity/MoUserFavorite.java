/*
 * Maps a user's favourite onto MoUserFavorite, where userId and objectId identify it and type and
 * status are byte codes. Each of the six object fields can hold a referenced record: a user, a
 * status, or a shop, mall, area or brand from the ihquan entities.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.ihquan.entity.MqArea;
import cn.beldavel.ihquan.entity.MqBrand;
import cn.beldavel.ihquan.entity.MqMall;
import cn.beldavel.ihquan.entity.MqShop;

@Table(name = "MoUserFavorite")
public class MoUserFavorite extends BaseDomain<MoUserFavorite> {
	private static final long serialVersionUID = 1L;
	
	@Column(name = "userId")
	public Long userId;
	@Column(name = "objectId")
	public Long objectId;
	@Column(name = "type")
	public Byte type;
	@Column(name = "status")
	public Byte status;
	/**
	 * Each object column from here to the end is marked nullable = false, unlike the scalar
	 * columns above.
	 */
	@Column(name = "moUser", nullable = false)
	public MoUser moUser;
	@Column(name = "moStatus", nullable = false)
	public MoStatus moStatus;
	@Column(name = "mqShop", nullable = false)
	public MqShop mqShop;
	@Column(name = "mqMall", nullable = false)
	public MqMall mqMall;
	@Column(name = "mqArea", nullable = false)
	public MqArea mqArea;
	@Column(name = "mqBrand", nullable = false)
	public MqBrand mqBrand;

}
