package cn.beldavel.android.share;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.share.api.ShareService;
import cn.beldavel.android.util.ManifestUtil;

/**
 * Hands out the share client of a third-party site by its name.
 */
public final class ShareRegistry {
	/** The sites that a client exists for, by the names ThirdPartySites gives them. */
	static final String[] SITE_NAMES = {"sina_weibo", "tencent_weibo"};

	/**
	 * The client of the named site. The sites' base URL is the manifest meta-data QN_SHARE_SITE_URL, and each
	 * site lives at base URL + site name + "/".
	 */
	public static ShareService getClient(String siteName) {
		for (String name : SITE_NAMES) {
			if (name.equals(siteName)) {
				String baseUrl = ManifestUtil.getMetaDataString(QnApplication.instance, "QN_SHARE_SITE_URL");
				return new SiteShareService(baseUrl + siteName + "/");
			}
		}
		throw new IllegalArgumentException("Unknown share site: " + siteName);
	}
}
