/*
 * Holds one status post, mapped to the MoStatus table, with text, picture and voice urls,
 * counters, location, weather and category. A repost keeps its own repostId and repostUserId. The
 * originalId, originalUserId and the copied original text, picture url and nick name describe the
 * post it derives from, and originalStatus is itself a MoStatus. getPicM and getPicS take the url
 * as an argument, so they work on picUrl or originalPicUrl alike.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.ihquan.entity.MqClerk;

import java.util.Date;
import java.util.List;

@Table(name = "MoStatus")
public class MoStatus extends BaseDomain<MoStatus>
{
	private static final long serialVersionUID = 1L;
	
	@Column(name = "userId")
	public Long userId;
	@Column(name = "type")
	public Byte type;
	@Column(name = "text")
	public String text;
	@Column(name = "categoryId")
	public Long categoryId;
	@Column(name = "picUrl")
	public String picUrl;
	@Column(name = "voiceUrl")
	public String voiceUrl;
	@Column(name = "voiceLength")
	public Integer voiceLength;
	@Column(name = "postTime")
	public Date postTime;
	@Column(name = "likeCount")
	public Integer likeCount;
	@Column(name = "opposeCount")
	public Integer opposeCount;
	@Column(name = "commentCount")
	public Integer commentCount;
	@Column(name = "repostId")
	public Long repostId;
	@Column(name = "repostUserId")
	public Long repostUserId;
	@Column(name = "repostCount")
	public Integer repostCount;
	@Column(name = "lon")
	public Double lon;
	@Column(name = "lat")
	public Double lat;
	@Column(name = "location")
	public String location;
	@Column(name = "accuracy")
	public Double accuracy;
	@Column(name = "weather")
	public String weather;
	@Column(name = "distance")
	public Double distance;
	@Column(name = "sourceId")
	public Long sourceId;
	@Column(name = "originalId")
	public Long originalId;
	@Column(name = "originalUserId")
	public Long originalUserId;
	@Column(name = "originalStatusText")
	public String originalStatusText;
	@Column(name = "originalPicUrl")
	public String originalPicUrl;
	@Column(name = "originalNickName")
	public String originalNickName;
	/**
	 * A text value kept separately from the numeric categoryId key.
	 */
	@Column(name = "category")
	public String category;
	@Column(name = "status")
	public Byte status;
	@Column(name = "moUser")
	public MoUser moUser;
	/**
	 * The only column in this class declared with nullable = false.
	 */
	@Column(name = "originalStatus", nullable = false)
	public MoStatus originalStatus;
	@Column(name = "mqClerk")
	public MqClerk mqClerk;
	/**
	 * The field is named commentList, while its column name is moCommentList.
	 */
	@Column(name = "moCommentList")
	public List<MoComment> commentList;
	
	/**
	 * The parameter shadows the picUrl field. For example, x/y/p.jpg becomes x/y/m_p.jpg; a url
	 * without a slash is returned unchanged, and null or empty input gives null.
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
	 * Same as getPicM, but with the s_ prefix.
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
