/*
 * Describes one released version of an app, mapped to the MoAppVersion table. It keeps the numeric
 * versionCode, the display versionName, the release time, a description, a memo and a url. Every
 * field is a wrapper or reference type, so an unset value stays null.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

import java.util.Date;

/**
 * 应用版本实体类
 */
@Table(name = "MoAppVersion")
public class MoAppVersion extends BaseDomain<MoAppVersion>
{
	private static final long serialVersionUID = 1L;
	
	/** 应用ID */
	@Column(name = "appId")
	public Long appId;
	/** 版本号 */
	@Column(name = "versionCode")
	public Integer versionCode;
	/** 版本名称 */
	@Column(name = "versionName")
	public String versionName;
	/** 描述 */
	@Column(name = "description")
	public String description;
	/** 发布时间 */
	@Column(name = "releaseTime")
	public Date releaseTime;
	/** 备注 */
	@Column(name = "memo")
	public String memo;
	/** URL */
	@Column(name = "url")
	public String url;
}
