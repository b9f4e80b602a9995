/*
 * Record of one backup, mapped to the MaDataBackup table through @Table and @Column. It stores
 * which user and app the backup belongs to, when it last ran, which app version produced it, how
 * much related data it covers, and the backup content as a single string.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

import java.util.Date;

/**
 * 数据备份实体类
 */
@Table(name = "MaDataBackup")
public class MaDataBackup extends BaseDomain<MaDataBackup>
{
	private static final long serialVersionUID = 1L;
	
	/** 备份用户编号 */
	@Column(name = "userId")
	public Long userId;
	/** 应用编号 */
	@Column(name = "appId")
	public Long appId;
	/** 最后备份时间 */
	@Column(name = "lastBackupTime")
	public Date lastBackupTime;
	/** 备份的应用版本号 */
	@Column(name = "versionCode")
	public Integer versionCode;
	/** 关联数据量 */
	@Column(name = "relateAmount")
	public Integer relateAmount;
	/** 备份内容 */
	@Column(name = "content")
	public String content;
}
