/*
 * Maps one career entry, made of a name, position and address, onto the MoUserCareer table. MoUser
 * holds a list of these in moUserCareerList.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;

@Table(name = "MoUserCareer")
public class MoUserCareer extends DbDomain<MoUserCareer> {
	private static final long serialVersionUID = 1L;
	@Column(name = "name")
	public String name;
	@Column(name = "position")
	public String position;
	@Column(name = "address")
	public String address;
}
