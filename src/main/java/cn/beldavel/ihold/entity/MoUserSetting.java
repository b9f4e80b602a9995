/*
 * Maps one setting of userId onto MoUserSetting as a code and a value string, together with
 * targetId, a byte-coded targetType and type. MoUser lists these in moUserSettingList.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;

@Table(name = "MoUserSetting")
public class MoUserSetting extends DbDomain<MoUserSetting> {
	private static final long serialVersionUID = 1L;
	
	@Column(name = "userId")
	public Long userId; 
	@Column(name = "targetId")
	public Long targetId;
	@Column(name = "targetType")
	public Byte targetType;
	@Column(name = "type")
	public Byte type;
	@Column(name = "code")
	public String code;
	@Column(name = "value")
	public String value; 
	
}
