/*
 * Records one send run for a clock: the clock id and trigger time, content, type and status, the
 * counts of total, succeeded and failed sends, and a result text.
 */
package cn.beldavel.ihclock.entity;

import cn.beldavel.android.db.DbDomain;
import cn.beldavel.android.annotation.Column;

public class SendLog extends DbDomain<SendLog> {

	private static final long serialVersionUID = 1L;

	/**
	 * 闹钟ID
	 */
	@Column(name = "clockId")
	public Long clockId;

	/**
	 * 触发时间
	 */
	@Column(name = "triggerTime")
	public Long triggerTime;	

	/**
	 * 内容
	 */
	@Column(name = "content")
	public String content;

	/**
	 * 类型
	 */
	@Column(name = "type")
	public Byte type;

	/**
	 * 状态
	 */
	@Column(name = "status")
	public byte status;

	/**
	 * 发送总数
	 */
	@Column(name = "total")
	public Integer total;

	/**
	 * 发送成功数
	 */
	@Column(name = "succeed")
	public Integer succeed;

	/**
	 * 发送失败数
	 */
	@Column(name = "failed")
	public Integer failed;

	/**
	 * 结果说明
	 */
	@Column(name = "result")
	public String result;
	
	public MaClock clock;

}
