package cn.beldavel.android.contact;

/**
 * A contact group row plus its member count; checked holds the selection state.
 */
public final class GroupInfo {
	/* 分组ID */
	public String groupId;
	/* 分组名称 */
	public String title;
	/* 组成员数量 */
	public int memberCount;
	/* 备注信息 */
	public String note;
	/* 是否选中 */
	public boolean checked;
}
