/*
 * Maps a mood string and its times count for userId onto MoUserMoodLog through BaseDomain.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;

@Table(name = "MoUserMoodLog")
public class MoUserMoodLog extends BaseDomain<MoUserMoodLog> {

	private static final long serialVersionUID = 1L;

	@Column(name = "userId")
	public Long userId;
	@Column(name = "mood")
	public String mood;
	@Column(name = "times")
	public Integer times;
}
