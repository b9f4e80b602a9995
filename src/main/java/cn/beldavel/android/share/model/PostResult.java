package cn.beldavel.android.share.model;

/**
 * The status a post made on the site.
 */
public class PostResult {
	private final String statusId;

	public PostResult(String statusId) {
		this.statusId = statusId;
	}

	public String getStatusId() {
		return statusId;
	}
}
