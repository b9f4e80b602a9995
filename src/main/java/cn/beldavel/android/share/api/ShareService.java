package cn.beldavel.android.share.api;

import cn.beldavel.android.share.model.PostResult;
import cn.beldavel.android.share.model.ShareAccount;
import cn.beldavel.android.share.model.ShareUser;

/**
 * The sign-in and status client of one third-party site. Every call goes over the network, so it runs on a
 * worker thread.
 */
public interface ShareService {

	/** The URL of the site's login page; the login ends at the site's callback URL, which carries the token. */
	String getAuthUrl() throws Exception;

	/** The site user of a token, given as the token itself or as the callback URL that carries it. */
	ShareUser fetchUser(String passportToken) throws Exception;

	/** Posts text as a status of the account's user; extra may be null. */
	PostResult post(ShareAccount account, String text, String extra) throws Exception;
}
