/*
 * Maps a like by userId on objectId onto MoUserLike, with byte-coded type and status. moUser can
 * carry a user record, and MoUserEvent holds lists of these in userLikeList.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

@Table(name = "MoUserLike")
public class MoUserLike extends BaseDomain<MoUserLike> {
	
	private static final long serialVersionUID = 1L;
	
	@Column(name = "userId")
	public Long userId;
	@Column(name = "objectId")
	public Long objectId;
	@Column(name = "type")
	public Byte type;
	@Column(name = "status")
	public Byte status;
	@Column(name = "moUser")
	public MoUser moUser;

}
