/*
 * Holds one picture attached to a status, mapped to the MoPicture table, with like and oppose
 * counts and a like status byte. getPicM and getPicS read the picUrl field and derive variant urls
 * from it by prefixing the file name.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

import java.util.Date;

/**
 * 图片实体类
 */
@Table(name = "MoPicture")
public class MoPicture extends BaseDomain<MoPicture>
{
	private static final long serialVersionUID = 1L;
	
	/** 用户编号 */
	@Column(name = "userId")
	public Long userId;
	/** 图片地址 */
	@Column(name = "picUrl")
	public String picUrl;
	/** 观点编号 */
	@Column(name = "statusId")
	public Long statusId;
	/** 创建时间 */
	@Column(name = "createTime")
	public Date createTime;
	/** 喜爱次数 */
	@Column(name = "likeCount")
	public Integer likeCount;
	/** 反对次数 */
	@Column(name = "opposeCount")
	public Integer opposeCount;
	/** 喜爱状态 */
	@Column(name = "likeStatus")
	public Byte likeStatus;
	/** 用户 */
	@Column(name = "moUser")
	public MoUser moUser;
	
	/**
	 * Inserts m_ after the last slash of picUrl, so x/y/p.png becomes x/y/m_p.png. A url without a
	 * slash comes back unchanged, and a null or empty picUrl yields null.
	 */
	public String getPicM()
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
	 * Same rule as getPicM with the s_ prefix; for example, x/y/p.png becomes x/y/s_p.png.
	 */
	public String getPicS()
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
