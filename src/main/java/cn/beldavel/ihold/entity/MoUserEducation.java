/*
 * Maps one education entry, a name and a type, onto MoUserEducation. Unlike most columns here,
 * type is a primitive int that defaults to 0 rather than null.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;

@Table(name = "MoUserEducation")
public class MoUserEducation extends DbDomain<MoUserEducation> {
	private static final long serialVersionUID = 1L;

	@Column(name = "type")
	public int type;
	@Column(name = "name")
	public String name;
}
