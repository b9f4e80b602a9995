/*
 * Holds one chat conversation, mapped to the MoChat table. Scalar columns keep the owner and
 * target user ids, a chat sequence number for each side, the participant count, and the time and
 * sequence number of the latest message. Object fields attach the related MoUser, MqClerk and
 * latest MoChatContent instances. Three list fields hold participants, messages and nick names;
 * moUserList and nickNameList are the only columns here declared with nullable = false.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.ihquan.entity.MqClerk;

import java.util.Date;
import java.util.List;

/**
 * 聊天实体类
 */
@Table(name = "MoChat")
public class MoChat extends BaseDomain<MoChat>
{
	private static final long serialVersionUID = 1L;
	
	/** 用户编号 */
	@Column(name = "userId")
	public Long userId;
	/** 名称 */
	@Column(name = "name")
	public String name;
	/** 类型 */
	@Column(name = "type")
	public Byte type;
	/** 状态 */
	@Column(name = "status")
	public Byte status;
	/** 用户聊天序号 */
	@Column(name = "userChatSn")
	public Integer userChatSn;
	/** 目标用户聊天序号 */
	@Column(name = "targetChatSn")
	public Integer targetChatSn;
	/** 用户数量 */
	@Column(name = "userAmount")
	public Integer userAmount;
	/** 目标用户编号 */
	@Column(name = "targetUserId")
	public Long targetUserId;
	/** 最后聊天时间 */
	@Column(name = "lastChatTime")
	public Date lastChatTime;
	/** 最后聊天编号 */
	@Column(name = "lastChatSn")
	public Integer lastChatSn;
	/** 用户 */
	@Column(name = "user")
	public MoUser user;
	/** 目标用户 */
	@Column(name = "targetUser")
	public MoUser targetUser;
	/** 专员 */
	@Column(name = "mqClerk")
	public MqClerk mqClerk;
	/** 最后一条聊天内容 */
	@Column(name = "lastChatContent")
	public MoChatContent lastChatContent;
	/** 用户列表 */
	@Column(name = "moUserList", nullable = false)
	public List<MoUser> moUserList;
	/** 聊天内容列表 */
	@Column(name = "moChatContentList")
	public List<MoChatContent> moChatContentList;
	/** 用户昵称列表 */
	@Column(name = "nickNameList", nullable = false)
	public List<String> nickNameList;
}
