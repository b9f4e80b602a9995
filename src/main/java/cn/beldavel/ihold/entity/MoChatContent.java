/*
 * Holds one chat message, mapped to the MoChatContent table, with sender and target ids, a
 * sequence number, time, text, related-object fields and a status byte for each side. picInfo is a
 * JSON string: getPic reads its url key, and getPicM and getPicS derive variant image urls from
 * that url by prefixing the file name.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天内容实体类
 */
@Table(name = "MoChatContent")
public class MoChatContent extends BaseDomain<MoChatContent>
{
	private static final long serialVersionUID = 1L;
	
	/** 聊天编号 */
	@Column(name = "chatId")
	public Long chatId;
	/** 用户编号 */
	@Column(name = "userId")
	public Long userId;
	/** 目标用户编号 */
	@Column(name = "targetUserId")
	public Long targetUserId;
	/** 类型 */
	@Column(name = "type")
	public Byte type;
	/** 聊天序号 */
	@Column(name = "chatSn")
	public Integer chatSn;
	/** 聊天时间 */
	@Column(name = "chatTime")
	public Date chatTime;
	/** 文字 */
	@Column(name = "text")
	public String text;
	/** 关联类型 */
	@Column(name = "relateType")
	public Byte relateType;
	/** 关联编号 */
	@Column(name = "relateObjectId")
	public Long relateObjectId;
	/** 关联信息 */
	@Column(name = "relateInfo")
	public String relateInfo;
	/** 图片信息 */
	@Column(name = "picInfo")
	public String picInfo;
	/** 用户状态 */
	@Column(name = "userStatus")
	public Byte userStatus;
	/** 目标用户状态 */
	@Column(name = "targetStatus")
	public Byte targetStatus;
	/** 聊天 */
	@Column(name = "moChat")
	public MoChat moChat;
	/** 用户 */
	@Column(name = "moUser")
	public MoUser moUser;
	
	/**
	 * Parses picInfo as JSON and inserts m_ after the last slash of its url, so a/b/c.jpg becomes
	 * a/b/m_c.jpg; a url with no slash is returned unchanged. Returns null when picInfo is null or
	 * empty, is not valid JSON, lacks a url key, or has an empty url.
	 */
	public String getPicM()
	{
		String picM = null;
		String url = null;
		if (picInfo != null && !picInfo.equals(""))
		{
			JSONObject jsonObject;
			// A malformed picInfo throws JSONException, which is swallowed here, so the method
			// returns null instead of failing.
			try
			{
				jsonObject = new JSONObject(picInfo);
				if (jsonObject.has("url"))
				{
					url = jsonObject.getString("url");
					if (url != null && !url.equals(""))
					{
						int index = url.lastIndexOf("/");
						if (index == -1)
						{
							picM = url;
						}
						else
						{
							picM = url.substring(0, index + 1) + "m_" + url.substring(index + 1);
						}
					}
				}
			} catch (JSONException e)
			{
			}
		}
		return picM;
	}
	
	/**
	 * Same steps and null cases as getPicM, but with the s_ prefix: a/b/c.jpg becomes a/b/s_c.jpg.
	 */
	public String getPicS()
	{
		String picS = null;
		String url = null;
		if (picInfo != null && !picInfo.equals(""))
		{
			JSONObject jsonObject;
			try
			{
				jsonObject = new JSONObject(picInfo);
				if (jsonObject.has("url"))
				{
					url = jsonObject.getString("url");
					if (url != null && !url.equals(""))
					{
						int index = url.lastIndexOf("/");
						if (index == -1)
						{
							picS = url;
						}
						else
						{
							picS = url.substring(0, index + 1) + "s_" + url.substring(index + 1);
						}
					}
				}
			} catch (JSONException e)
			{
			}
		}
		return picS;
	}
	
	/**
	 * Returns the raw url value from the picInfo JSON without rewriting it. Returns null when
	 * picInfo is empty, cannot be parsed or has no url key; an empty url string is passed back as
	 * it is.
	 */
	public String getPic()
	{
		String pic = null;
		if (picInfo != null && !picInfo.equals(""))
		{
			JSONObject jsonObject;
			try
			{
				jsonObject = new JSONObject(picInfo);
				if (jsonObject.has("url"))
				{
					pic = jsonObject.getString("url");
				}
			} catch (JSONException e)
			{
			}
		}
		return pic;
	}
}
