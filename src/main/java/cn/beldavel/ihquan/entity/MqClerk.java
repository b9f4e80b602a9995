/*
 * Holds one MqClerk record. Unlike the other entities here it extends DbDomain, and besides its
 * scalar columns it embeds a MoUser, an MqShop and a list of MqAlbum objects.
 */
package cn.beldavel.ihquan.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;
import cn.beldavel.ihold.entity.MoUser;

import java.util.List;

@Table(name="MqClerk")
public class MqClerk extends DbDomain<MqClerk>{

	private static final long serialVersionUID = 1L;
	
	@Column(name="userId")
	public Long userId;
	
	@Column(name="initalPass")
	public String initalPass;
	
	/**
	 * The three object-valued columns, moUser, mqShop and mqAlbumList, are the only ones in this
	 * class marked nullable=false.
	 */
	@Column(name="moUser",nullable=false)
	public MoUser moUser;
	
	@Column(name="name")
	public String name;
	
	@Column(name="position")
	public String position;
	
	/**
	 * Nothing in this class ties shopId or shopName to the embedded mqShop, so setting one leaves
	 * the others unchanged.
	 */
	@Column(name="shopId")
	public Long shopId;
	
	@Column(name="shopName")
	public String shopName;

	@Column(name="mqShop",nullable=false)
	public MqShop mqShop;
	
	@Column(name="department")
	public String department;
	
	@Column(name="intro")
	public String intro;
	
	@Column(name="status")
	public Byte status;
	
	@Column(name="level")
	public Byte level;
	
	@Column(name="toutAmount")
	public Integer toutAmount;
	
	@Column(name="glamour")
	public Integer glamour;
	
	@Column(name="mqAlbumList",nullable=false)
	public List<MqAlbum> mqAlbumList;
	
}
