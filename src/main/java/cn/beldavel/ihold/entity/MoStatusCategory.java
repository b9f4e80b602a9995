/*
 * Describes one status category, mapped to the MoStatusCategory table and extending DbDomain.
 * parentId links a category to its parent, so categories form a tree, with level and orderFlag
 * stored alongside.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;

/**
 * 观点分类实体类
 */
@Table(name = "MoStatusCategory")
public class MoStatusCategory extends DbDomain<MoStatusCategory>
{
	private static final long serialVersionUID = 1L;
	
	/** 父分类编号 */
	@Column(name = "parentId")
	public Long parentId;
	/** 名称 */
	@Column(name = "name")
	public String name;
	/** 状态 */
	@Column(name = "status")
	public Byte status;
	/** 级别 */
	@Column(name = "level")
	public Byte level;
	/** 顺序标识 */
	@Column(name = "orderFlag")
	public Byte orderFlag;
}
