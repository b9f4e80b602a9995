/*
 * Maps one brand entry of a user onto the MoUserBrand table through BaseDomain, keyed by userId
 * and carrying the brand text with byte-coded type, status and flag.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

@Table(name = "MoUserBrand")
public class MoUserBrand extends BaseDomain<MoUserBrand> {
	private static final long serialVersionUID = 1L;

	@Column(name = "userId")
	public Long userId; 
	@Column(name = "type")
	public Byte type;
	@Column(name = "status")
	public Byte status;
	@Column(name = "flag")
	public Byte flag;
	@Column(name = "brand")
	public String brand;
}
