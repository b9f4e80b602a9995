package cn.beldavel.android.share.model;

/**
 * A site user with the token that signs in as that user. expiresTime is in epoch milliseconds.
 */
public class ShareUser {
	private final String userId;
	private final String accessToken;
	private final String accessTokenSecret;
	private final Long expiresTime;

	public ShareUser(String userId, String accessToken, String accessTokenSecret, Long expiresTime) {
		this.userId = userId;
		this.accessToken = accessToken;
		this.accessTokenSecret = accessTokenSecret;
		this.expiresTime = expiresTime;
	}

	public String getUserId() {
		return userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAccessTokenSecret() {
		return accessTokenSecret;
	}

	public Long getExpiresTime() {
		return expiresTime;
	}
}
