/*
 * Describes one tag with its use count and friend count, mapped to the MoTag table.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

/**
 * 标签实体类
 */
@Table(name = "MoTag")
public class MoTag extends BaseDomain<MoTag>
{
	private static final long serialVersionUID = 1L;
	
	/** 名称 */
	@Column(name = "name")
	public String name;
	/** 使用次数 */
	@Column(name = "useCount")
	public Integer useCount;
	/** 朋友数量 */
	@Column(name = "friendCount")
	public Integer friendCount;
	public Boolean isSelected = false;
}
