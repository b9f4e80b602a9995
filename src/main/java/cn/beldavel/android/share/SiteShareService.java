/*
 * Talks to one share site over HttpURLConnection. getAuthUrl only builds a URL, fetchUser GETs
 * users/verify with the token taken from a callback URL, and post sends a form to statuses/update.
 * Both network calls go through request, which turns a status of 400 or more into an IOException
 * and parses other replies as JSON. Each instance holds only the site URL, so it keeps no session
 * between calls.
 */
package cn.beldavel.android.share;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import cn.beldavel.android.share.api.ShareService;
import cn.beldavel.android.share.model.PostResult;
import cn.beldavel.android.share.model.ShareAccount;
import cn.beldavel.android.share.model.ShareUser;

/**
 * The HTTP client of one site: login page, token user and status posting under the site's URL.
 */
final class SiteShareService implements ShareService {
	/**
	 * Milliseconds, applied to connecting and to reading.
	 */
	private static final int TIMEOUT = 30000;
	/**
	 * Paths are appended with no separator, so this must end with "/", as ShareRegistry builds it.
	 */
	private final String siteUrl;

	SiteShareService(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	@Override
	public String getAuthUrl() {
		return siteUrl + "authorize";
	}

	@Override
	public ShareUser fetchUser(String passportToken) throws IOException, JSONException {
		String token = tokenOf(passportToken);
		JSONObject user = request("users/verify?access_token=" + URLEncoder.encode(token, "UTF-8"), null);
		// expires_in is in seconds, so 3600 gives now plus 3,600,000 ms. A missing id or
		// expires_in throws JSONException, while a missing token_secret yields null.
		return new ShareUser(user.getString("id"), token, user.optString("token_secret", null),
				System.currentTimeMillis() + user.getLong("expires_in") * 1000L);
	}

	@Override
	public PostResult post(ShareAccount account, String text, String extra) throws IOException, JSONException {
		StringBuilder form = new StringBuilder();
		// addParam drops null values, so an account without a secret or a null extra sends no
		// field for it.
		addParam(form, "access_token", account.getToken());
		addParam(form, "token_secret", account.getTokenSecret());
		addParam(form, "status", text);
		addParam(form, "extra", extra);
		return new PostResult(request("statuses/update", form.toString()).getString("id"));
	}

	/** The access_token of a callback URL, or the string itself when it is no URL. */
	static String tokenOf(String passportToken) throws UnsupportedEncodingException {
		// Examples: "cb?code=1&access_token=a%2Bb" splits after the ? into code=1 and
		// access_token=a%2Bb and returns a+b; "cb#access_token=t&x=1" has no ?, so the # starts
		// the pairs; a string with neither is returned unchanged.
		int query = passportToken.indexOf('?');
		if (query < 0) {
			query = passportToken.indexOf('#');
		}
		if (query < 0) {
			return passportToken;
		}
		// Splitting on # as well finds a token in a fragment that follows a query.
		for (String pair : passportToken.substring(query + 1).split("[&#]")) {
			if (pair.startsWith("access_token=")) {
				return URLDecoder.decode(pair.substring("access_token=".length()), "UTF-8");
			}
		}
		// A URL with a query but no access_token pair is rejected rather than used as a token.
		throw new IllegalArgumentException("No access_token in " + passportToken);
	}

	private static void addParam(StringBuilder form, String name, String value) throws UnsupportedEncodingException {
		if (value != null) {
			// Only the first field has no leading &.
			form.append(form.length() == 0 ? "" : "&").append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
	}

	/** GETs path, or POSTs form to it when form is not null, and reads the JSON reply; a site error throws. */
	private JSONObject request(String path, String form) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(siteUrl + path).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Without a form the connection keeps its default GET.
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			String text = body.toString("UTF-8");
			if (status >= 400) {
				// The message is the JSON error field when the body looks like an object,
				// otherwise the raw text; a body that starts with { but is not valid JSON throws
				// JSONException instead.
				String message = text.startsWith("{") ? new JSONObject(text).optString("error", text) : text;
				throw new IOException("Site error " + status + ": " + message);
			}
			// A success body that is not a JSON object throws JSONException.
			return new JSONObject(text);
		} finally {
			connection.disconnect();
		}
	}
}
