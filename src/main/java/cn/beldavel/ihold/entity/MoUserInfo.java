/*
 * Maps extra profile details for userId onto MoUserInfo. Here birthday is a String and
 * constellation an Integer, while MoUser keeps them as Date and Byte, so values moving between the
 * two need conversion.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;

@Table(name = "MoUserInfo")
public class MoUserInfo extends DbDomain<MoUserInfo> {
	private static final long serialVersionUID = 1L;
	@Column(name = "userId")
	public Long userId;
	@Column(name = "mobile")
	public String mobile;
	@Column(name = "email")
	public String email;
	@Column(name = "name")
	public String name;
	@Column(name = "birthday")
	public String birthday;
	@Column(name = "constellation")
	public Integer constellation;
	@Column(name = "introduction")
	public String introduction;
	@Column(name = "deviceName")
	public String deviceName;
	@Column(name = "hobby")
	public String hobby;

}
