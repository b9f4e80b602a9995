/*
 * Maps a contact of a user onto the MoUserContact table through BaseDomain, pairing userId with
 * localContactId plus the contact's phone number and name.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

@Table(name = "MoUserContact")
public class MoUserContact extends BaseDomain<MoUserContact> {
	private static final long serialVersionUID = 1L;
	
	@Column(name = "userId")
	public Long userId;
	@Column(name = "localContactId")
	public Long localContactId;
	@Column(name = "phoneNum")
	public String phoneNum;
	@Column(name = "name")
	public String name;
	
}
