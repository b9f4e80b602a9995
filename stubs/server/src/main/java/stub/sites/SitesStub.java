// Stand-in for the two third-party sites (sina_weibo, tencent_weibo) that the app's share client talks to.
package stub.sites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the two third-party weibo sites, sina_weibo and tencent_weibo, that the app's share client
 * (cn.beldavel.android.share) signs in to and posts to. Served under /sites/&lt;site&gt;/:
 * <ul>
 * <li>GET authorize: the login page, whose form goes to login.</li>
 * <li>GET login?name=N: signs in site user N (made on first use), issues a token and secret and redirects to the
 * site's callback URL with access_token; the callback path carries the marker the app's login WebView waits for
 * (sina_weibo: ptcb_sina_l, tencent_weibo: qqweibo_callback).</li>
 * <li>GET users/verify?access_token=T: the token's user, {"id","name","token_secret","expires_in"}.</li>
 * <li>POST statuses/update (access_token, token_secret, status, extra): keeps and returns the new status.</li>
 * <li>GET statuses/user_timeline?uid=U: the user's statuses, newest first.</li>
 * <li>POST friendships/create (access_token, uid): the token's user follows uid.</li>
 * </ul>
 * Everything is kept in memory, per site.
 */
public class SitesStub {
	static final long TOKEN_SECONDS = 30L * 24 * 3600;
	static final Map<String, Site> SITES = new HashMap<>();

	static {
		SITES.put("sina_weibo", new Site("ptcb_sina_l", 1000000L));
		SITES.put("tencent_weibo", new Site("qqweibo_callback", 5000000L));
	}

	static final class Token {
		final String userId;
		final String secret;
		final long expiresAt;

		Token(String userId, String secret, long expiresAt) {
			this.userId = userId;
			this.secret = secret;
			this.expiresAt = expiresAt;
		}
	}

	static final class Site {
		final String callback;
		long nextId;
		final Map<String, String> idsByName = new HashMap<>();
		final Map<String, String> namesById = new HashMap<>();
		final Map<String, Token> tokens = new HashMap<>();
		final Map<String, Set<String>> follows = new HashMap<>();
		final Map<String, List<JSONObject>> statuses = new HashMap<>();

		Site(String callback, long firstId) {
			this.callback = callback;
			this.nextId = firstId;
		}
	}

	public static void register(HttpServer server) {
		server.createContext("/sites/", SitesStub::handle);
	}

	/** The site user ids that siteUserId follows on site (empty for an unknown site or user). */
	public static List<String> friendIds(String site, String siteUserId) {
		Site s = SITES.get(site);
		if (s == null) {
			return new ArrayList<>();
		}
		synchronized (s) {
			Set<String> ids = s.follows.get(siteUserId);
			return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
		}
	}

	static void handle(HttpExchange exchange) throws IOException {
		String[] parts = exchange.getRequestURI().getPath().split("/", 4);
		Site site = parts.length == 4 ? SITES.get(parts[2]) : null;
		if (site == null) {
			reply(exchange, 404, "application/json", error("unknown site"));
			return;
		}
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			try (InputStream in = exchange.getRequestBody()) {
				params.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			}
		}
		String name = parts[2];
		String action = parts[3];
		synchronized (site) {
			if (action.equals("authorize")) {
				reply(exchange, 200, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + name
						+ "</title></head><body><form method=\"get\" action=\"/sites/" + name + "/login\">"
						+ "<input name=\"name\"><input type=\"submit\" value=\"Authorize\"></form></body></html>");
			}
			else if (action.equals("login")) {
				login(exchange, site, name, params.get("name"));
			}
			else if (action.equals(site.callback)) {
				reply(exchange, 200, "text/html", "<html><body>Authorized</body></html>");
			}
			else if (action.equals("users/verify")) {
				Token token = token(site, params);
				if (token == null) {
					reply(exchange, 401, "application/json", error("invalid token"));
					return;
				}
				JSONObject user = user(site, token.userId);
				try {
					user.put("token_secret", token.secret);
					user.put("expires_in", (token.expiresAt - System.currentTimeMillis()) / 1000);
				}
				catch (Exception e) {
					// Android's org.json declares a checked JSONException on put
				}
				reply(exchange, 200, "application/json", user.toString());
			}
			else if (action.equals("statuses/update") && "POST".equals(exchange.getRequestMethod())) {
				Token token = token(site, params);
				String text = params.get("status");
				if (token == null || !token.secret.equals(params.get("token_secret"))) {
					reply(exchange, 401, "application/json", error("invalid token"));
				}
				else if (text == null || text.trim().isEmpty()) {
					reply(exchange, 400, "application/json", error("status is empty"));
				}
				else {
					JSONObject status = new JSONObject();
					try {
						status.put("id", String.valueOf(site.nextId++));
						status.put("user_id", token.userId);
						status.put("text", text);
						status.put("extra", params.get("extra"));
						status.put("created_at", System.currentTimeMillis());
					}
					catch (Exception e) {
						// Android's org.json declares a checked JSONException on put
					}
					site.statuses.computeIfAbsent(token.userId, k -> new ArrayList<>()).add(0, status);
					reply(exchange, 200, "application/json", status.toString());
				}
			}
			else if (action.equals("statuses/user_timeline")) {
				List<JSONObject> statuses = site.statuses.get(params.get("uid"));
				reply(exchange, 200, "application/json",
						new JSONArray(statuses == null ? new ArrayList<>() : statuses).toString());
			}
			else if (action.equals("friendships/create") && "POST".equals(exchange.getRequestMethod())) {
				Token token = token(site, params);
				String uid = params.get("uid");
				if (token == null) {
					reply(exchange, 401, "application/json", error("invalid token"));
				}
				else if (!site.namesById.containsKey(uid) || uid.equals(token.userId)) {
					reply(exchange, 404, "application/json", error("no such user"));
				}
				else {
					site.follows.computeIfAbsent(token.userId, k -> new LinkedHashSet<>()).add(uid);
					reply(exchange, 200, "application/json", user(site, uid).toString());
				}
			}
			else {
				reply(exchange, 404, "application/json", error("unknown action"));
			}
		}
	}

	/** Signs in the named user, making it on first use, and redirects to the site's callback with a new token. */
	static void login(HttpExchange exchange, Site site, String siteName, String userName) throws IOException {
		if (userName == null || userName.trim().isEmpty()) {
			reply(exchange, 400, "text/html", "<html><body>A user name is required.</body></html>");
			return;
		}
		userName = userName.trim();
		String userId = site.idsByName.get(userName);
		if (userId == null) {
			userId = String.valueOf(site.nextId++);
			site.idsByName.put(userName, userId);
			site.namesById.put(userId, userName);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		String secret = UUID.randomUUID().toString().replace("-", "");
		site.tokens.put(token, new Token(userId, secret, System.currentTimeMillis() + TOKEN_SECONDS * 1000));
		String host = exchange.getRequestHeaders().getFirst("Host");
		String location = (host == null ? "" : "http://" + host) + "/sites/" + siteName + "/" + site.callback
				+ "?access_token=" + URLEncoder.encode(token, "UTF-8") + "&uid=" + userId;
		exchange.getResponseHeaders().set("Location", location);
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}

	/** The live token named by the access_token parameter, or null. */
	static Token token(Site site, Map<String, String> params) {
		Token token = site.tokens.get(params.get("access_token"));
		if (token != null && token.expiresAt < System.currentTimeMillis()) {
			site.tokens.remove(params.get("access_token"));
			return null;
		}
		return token;
	}

	static JSONObject user(Site site, String userId) {
		JSONObject user = new JSONObject();
		try {
			user.put("id", userId);
			user.put("name", site.namesById.get(userId));
		}
		catch (Exception e) {
			// Android's org.json declares a checked JSONException on put
		}
		return user;
	}

	static String error(String message) {
		JSONObject error = new JSONObject();
		try {
			error.put("error", message);
		}
		catch (Exception e) {
			// Android's org.json declares a checked JSONException on put
		}
		return error.toString();
	}

	static Map<String, String> parse(String query) throws IOException {
		Map<String, String> params = new HashMap<>();
		if (query == null || query.isEmpty()) {
			return params;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}
}
