/*
 * Describes one shared resource, mapped to the MoShareResource table. It stores the owner, two
 * default category ids, type, status, name, file and thumbnail paths, a picture url, like and
 * oppose counts and a group id. groupFlag and isSelected start as false rather than null. Unlike
 * MoPicture, getPicM and getPicS take the url as an argument instead of reading the picUrl field,
 * so callers choose which url to transform.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

/**
 * 分享资源实体类
 */
@Table(name = "MoShareResource")
public class MoShareResource extends BaseDomain<MoShareResource>
{
	private static final long serialVersionUID = 1L;
	
	/** 用户编号 */
	@Column(name = "userId")
	public Long userId;
	/** 默认类别编号1 */
	@Column(name = "defaultCategoryId1", nullable = false)
	public Long defaultCategoryId1;
	/** 默认类别编号2 */
	@Column(name = "defaultCategoryId2", nullable = false)
	public Long defaultCategoryId2;
	/** 类型 */
	@Column(name = "type")
	public Byte type;
	/** 状态 */
	@Column(name = "status")
	public Byte status;
	/** 名称 */
	@Column(name = "name")
	public String name;
	/** 文件路径 */
	@Column(name = "filePath", nullable = false)
	public String filePath;
	/** 缩略图文件路径 */
	@Column(name = "fileThumbnailPath", nullable = false)
	public String fileThumbnailPath;
	/** 图片地址 */
	@Column(name = "picUrl")
	public String picUrl;
	/** 喜爱次数 */
	@Column(name = "likeCount")
	public Integer likeCount;
	/** 反对次数 */
	@Column(name = "opposeCount")
	public Integer opposeCount;
	/** 分组编号 */
	@Column(name = "groupId")
	public Long groupId;
	/** 分组标记 */
	@Column(name = "groupFlag", nullable = false)
	public Boolean groupFlag = false;
	/** 是否选择 */
	@Column(name = "isSelected", nullable = false)
	public Boolean isSelected = false;
	
	/**
	 * The picUrl parameter shadows the field of the same name. For example, a/b.jpg becomes
	 * a/m_b.jpg; a url with no slash is returned as it is, and null or empty input gives null.
	 */
	public String getPicM(String picUrl)
	{
		String picM = null;
		if (picUrl != null && !picUrl.equals(""))
		{
			int index = picUrl.lastIndexOf("/");
			if (index == -1)
			{
				picM = picUrl;
			}
			else
			{
				picM = picUrl.substring(0, index + 1) + "m_" + picUrl.substring(index + 1);
			}
		}
		return picM;
	}
	
	/**
	 * Same rule as getPicM with s_: a/b.jpg becomes a/s_b.jpg.
	 */
	public String getPicS(String picUrl)
	{
		String picS = null;
		if (picUrl != null && !picUrl.equals(""))
		{
			int index = picUrl.lastIndexOf("/");
			if (index == -1)
			{
				picS = picUrl;
			}
			else
			{
				picS = picUrl.substring(0, index + 1) + "s_" + picUrl.substring(index + 1);
			}
		}
		return picS;
	}
}
