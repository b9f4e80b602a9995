/*
 * Maps one external site account of a user onto MoUserPassport, where siteId and siteUserId
 * identify it. It stores credentials, a token pair with tokenExpires, and isDefault and isRemoved
 * flags. MoUser keeps a list of these in moUserPassportList.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;

import java.util.Date;

@Table(name = "MoUserPassport")
public class MoUserPassport extends DbDomain<MoUserPassport> {
	private static final long serialVersionUID = 1L;

	@Column(name = "userId")
	public Long userId;
	@Column(name = "siteId")
	public Long siteId;
	@Column(name = "siteUserId")
	public String siteUserId;
	@Column(name = "userName")
	public String userName;
	@Column(name = "password")
	public String password;
	@Column(name = "token")
	public String token;
	@Column(name = "tokenSecret")
	public String tokenSecret;
	@Column(name = "tokenExpires")
	public Date tokenExpires;
	/**
	 * These are Boolean wrappers, so a loaded row may leave them null, and unboxing them directly
	 * would then throw.
	 */
	@Column(name = "isDefault")
	public Boolean isDefault;
	@Column(name = "isRemoved")
	public Boolean isRemoved;
	
}
