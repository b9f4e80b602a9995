package stub.server;

/*
 * Stub server state and endpoints: the in-memory stand-in for the app's own server (see StubServer).
 * Accounts and tokens, profiles, friends and friend requests, chats with uploaded images, contact
 * matching, site passports, cards, clock suggestions, reminds with the long poll, backups, action
 * tracks, crash reports, version check and location. Only user id 1 (the app's built-in assistant),
 * the card catalogue and the stock chat pictures are seeded, because the app's code expects them.
 */

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

public final class Service {

	/** The app's built-in assistant / feedback account. */
	static final long ROBOT_ID = 1L;

	// The same key and salt expressions the app uses (UserContactApi, UserApi.buildDeviceParams).
	private static final String CONTACTS_KEY = "DES_KEY_PLACEHOLDER".substring(0, 8);
	private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

	// Remind types the app reads (NotifyType / RemindCallback).
	static final int RM_CHAT = 6, RM_FRIEND = 8, RM_FRIENDS_CHANGED = 13, RM_CARD = 41;

	static final class User {
		long id, sn;
		String nickName, password, token, face, gender, birthday, phoneNum, email, deviceName, deviceKey;
		String statusCategoryJsonSign;
		int onlineStatus = 1;
		Date lastActive = new Date();
		Double geoLon, geoLat, accuracy;
		String geoLocation, geoWeather;
		Integer geoTemp, geoLight, geoAcce, locType;
		Date geoLocTime;
		List<Contact> contacts;
		final Set<Long> phoneOpenedTo = new HashSet<Long>();
	}

	static final class Follow {
		long id, userId, followUserId;
		int friend;
		String note;
	}

	static final class Chat {
		long id, userId, targetUserId;
		int lastChatSn, userChatSn, targetChatSn;
		Date lastChatTime;
		Content last;
		long userClearedTo, targetClearedTo;
		boolean userHidden, targetHidden;
	}

	static final class Content {
		long id, chatId, userId, targetUserId;
		int type, chatSn;
		Date chatTime;
		String text, relateInfo, picInfo;
		Integer relateType;
		Long relateObjectId;
	}

	static final class Remind {
		long id, userId;
		int type, remindedAmount, lastAmount;
		Integer relateFlag;
		Long relateObjectId, relateUserId;
		String relateName, extendInfo;
	}

	static final class Passport {
		long id, userId, siteId;
		String siteUserId, token, tokenSecret;
		Date expires;
	}

	static final class Contact {
		long localContactId;
		String phoneNum, name;
	}

	static final class Card {
		long id;
		String name, tag, picUrl;
		int priority;
	}

	static final class WebCard {
		long id, senderId;
		Card card;
		String text, from, to, phone;
	}

	static final class ShareResource {
		long id, groupId;
		String name, picUrl;
	}

	static final class Suggest {
		long id, userId;
		Long appId;
		String name, content, note, timeHint;
		Date expiredTime;
		final Set<Long> acceptedBy = new HashSet<Long>();
	}

	static final class Backup {
		long userId, appId;
		Date time;
		Integer versionCode, relateAmount;
		String content;
	}

	static final class AppVersion {
		long appId;
		int versionCode;
		String versionName, description, url;
		Date releaseTime;
	}

	private final Map<Long, User> users = new LinkedHashMap<Long, User>();
	private final Map<String, Long> deviceUsers = new HashMap<String, Long>();
	private final Set<Long> reservedSns = new HashSet<Long>();
	private final Map<String, Follow> follows = new LinkedHashMap<String, Follow>();
	private final Map<Long, Chat> chats = new LinkedHashMap<Long, Chat>();
	private final Map<Long, Content> contents = new LinkedHashMap<Long, Content>();
	private final Map<Long, List<Remind>> reminds = new HashMap<Long, List<Remind>>();
	private final Map<Long, Long> remindVersion = new HashMap<Long, Long>();
	private final Map<Long, Long> remindDelivered = new HashMap<Long, Long>();
	private final List<Passport> passports = new ArrayList<Passport>();
	private final Map<Long, Card> cards = new LinkedHashMap<Long, Card>();
	private final Map<Long, WebCard> webCards = new HashMap<Long, WebCard>();
	private final Map<Long, ShareResource> shareResources = new LinkedHashMap<Long, ShareResource>();
	private final Map<Long, String> shareGroups = new LinkedHashMap<Long, String>();
	private final Map<Long, Suggest> suggests = new LinkedHashMap<Long, Suggest>();
	private final Map<String, Backup> backups = new HashMap<String, Backup>();
	private final List<AppVersion> versions = new ArrayList<AppVersion>();
	private final List<JSONObject> tracks = new ArrayList<JSONObject>();
	private final List<String> crashReports = new ArrayList<String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	private long nextId = 100;
	private long nextSn = 100000100L;
	private boolean stopped;
	private final long pollMillis = Long.getLong("stub.pollMs", 200000L);

	Service() {
		User robot = new User();
		robot.id = ROBOT_ID;
		robot.sn = 100000001L;
		robot.nickName = "assistant";
		users.put(robot.id, robot);
		// The card catalogue: the ids the app also bundles (ClockCardListActivity.getCardDrawable) and more.
		String[][] cardSeed = { { "1", "Good morning", "DAL" }, { "2", "Birthday", "BTD" }, { "4", "New Year", "NY" },
				{ "6", "Spring Festival", "SF" }, { "13", "Lantern Festival", "LF" }, { "29", "Mid-Autumn", "MA" },
				{ "32", "Dragon Boat", "DB" }, { "46", "Good night", "DAL" }, { "53", "Thank you", "DAL" },
				{ "56", "Christmas", "XM" }, { "59", "Valentine", "VD" }, { "60", "Sunrise", "DAL" },
				{ "61", "Cake", "BTD" }, { "62", "Lanterns", "LF" }, { "63", "Moon", "MA" }, { "64", "Snow", "XM" },
				{ "65", "Roses", "VD" } };
		for (int i = 0; i < cardSeed.length; i++) {
			Card c = new Card();
			c.id = Long.parseLong(cardSeed[i][0]);
			c.name = cardSeed[i][1];
			c.tag = cardSeed[i][2];
			c.priority = cardSeed.length - i;
			c.picUrl = "card" + c.id + ".jpg";
			files.put(c.picUrl, picture(Color.getHSBColor(i / (float) cardSeed.length, 0.5f, 0.9f), 480, 320));
			cards.put(c.id, c);
		}
		// Stock chat pictures in groups (MOSR_GCL).
		String[] groups = { "Faces", "Animals" };
		for (int g = 0; g < groups.length; g++) {
			long groupId = g + 1;
			shareGroups.put(groupId, groups[g]);
			for (int i = 0; i < 4; i++) {
				ShareResource r = new ShareResource();
				r.id = nextId++;
				r.groupId = groupId;
				r.name = groups[g] + " " + (i + 1);
				r.picUrl = "share" + r.id + ".jpg";
				files.put(r.picUrl, picture(Color.getHSBColor((g * 4 + i) / 8f, 0.7f, 0.8f), 240, 240));
				shareResources.put(r.id, r);
			}
		}
	}

	/** Publishes an app release that MOAV_CNV then offers to older versions. */
	public synchronized void addAppVersion(long appId, int versionCode, String versionName, String description, String url) {
		AppVersion v = new AppVersion();
		v.appId = appId;
		v.versionCode = versionCode;
		v.versionName = versionName;
		v.description = description;
		v.url = url;
		v.releaseTime = new Date();
		versions.add(v);
	}

	synchronized void shutdown() {
		stopped = true;
		notifyAll();
	}

	synchronized Reply handle(String endpoint, Req r) throws InterruptedException {
		String token = r.get("token");
		if (token == null || token.length() == 0)
			token = r.cookieToken;
		if (token != null && token.length() > 0) {
			r.user = userByToken(token);
			if (r.user != null) {
				r.sessionToken = token;
				r.user.lastActive = new Date();
			}
		}
		// Endpoints open without a signed-in user.
		if ("MOUS_GFSN".equals(endpoint))
			return newSn();
		if ("MOUS_REGFM".equals(endpoint))
			return register(r);
		if ("MOUS_LOGINFM".equals(endpoint))
			return login(r);
		if ("MOUS_RELOG".equals(endpoint))
			return relogin(r);
		if ("MOUS_FDSN".equals(endpoint))
			return deviceAccount(r);
		if ("MOAV_CNV".equals(endpoint))
			return checkVersion(r);
		if ("MOFB_SCL".equals(endpoint))
			return crashReport(r);
		if ("MOTR_ADD".equals(endpoint))
			return addTracks(r);
		if ("MACS_GCL".equals(endpoint))
			return cardList(r);
		if ("MACS_LIST".equals(endpoint))
			return listSuggests(r);
		if ("MORM_PSRM".equals(endpoint))
			return pollReminds(r);
		if (!isEndpoint(endpoint)) {
			Reply e = Reply.error("endpoint.unknown", "unknown endpoint " + endpoint);
			e.status = 404;
			return e;
		}
		if (r.user == null)
			return Reply.error("login.required", "please log in");
		User me = r.user;
		switch (endpoint) {
		case "MOUS_ULF":
			return uploadFace(me, r);
		case "MOUS_GUI":
		case "MOUI_GOP":
			return userInfo(me, r);
		case "MOUI_UMP":
			return updateProperty(me, r);
		case "MOUI_UDOI":
			return updateFollow(me, r);
		case "MOUS_GRUL":
			return recommended(me);
		case "MOUI_SUBK":
			return search(me, r);
		case "MOFL_FRIEND_L":
			return friendList(me, r);
		case "MOCT_LUC":
			return latestChats(me);
		case "MOCT_GCD":
			return chatDetail(me, r);
		case "MOCT_LSHT":
			return chatContents(me, r);
		case "MOCT_SDCM":
			return sendChat(me, r);
		case "MOCT_DLCH":
			return deleteChat(me, r);
		case "MOCT_ROPNWC":
			return askPhone(me, r);
		case "MOCT_AOPNWC":
			return openPhone(me, r);
		case "MOFL_RAFWC":
			return friendRequest(me, r);
		case "MOFL_AAFWC":
			return acceptFriend(me, r);
		case "MOSR_GCL":
			return shareResourceList(r);
		case "MOUC_CUC":
			return checkContacts(me);
		case "MOUC_UUC":
			return uploadContacts(me, r);
		case "MOUC_GCU":
			return contactUsers(me);
		case "MOUP_BPFM":
			return bindPassport(me, r);
		case "MOUP_RPFM":
			return removePassport(me, r);
		case "MOSF_FFIPS":
			return siteFriends(me, r);
		case "MOUG_UUGI":
			return uploadLocation(me, r);
		case "MORM_GURL":
			return reminds(me);
		case "MORM_RDRM":
			return readRemind(me, r);
		case "MACS_SEND":
			return sendCard(me, r);
		case "MACS_GCI":
			return cardContent(me, r);
		case "MACS_GMCL":
			return myCards(me);
		case "MACS_ACCEPT":
			return acceptSuggest(me, r);
		case "MACS_ADD":
			return addSuggest(me, r);
		case "MADB_GETBD":
			return getBackup(me, r);
		case "MADB_BACKUP":
			return backup(me, r);
		default:
			return Reply.error("endpoint.unknown", "unknown endpoint " + endpoint);
		}
	}

	private static boolean isEndpoint(String e) {
		return e.matches("M[A-Z]{1,3}_[A-Z_]+");
	}

	// ---------------------------------------------------------------- accounts

	private Reply newSn() {
		long sn;
		do {
			sn = nextSn++;
		} while (userBySn(sn) != null || reservedSns.contains(sn));
		reservedSns.add(sn);
		return Reply.data(obj("sn", sn));
	}

	private Reply register(Req r) {
		Long sn = r.getLong("sn");
		if (sn == null)
			return Reply.error("param.missing", "sn is missing");
		if (!reservedSns.contains(sn) || userBySn(sn) != null)
			return Reply.error("sn.invalid", "this number can't be registered");
		reservedSns.remove(sn);
		User u = new User();
		u.id = nextId++;
		u.sn = sn;
		u.nickName = String.valueOf(sn);
		u.token = UUID.randomUUID().toString().replace("-", "");
		u.deviceName = r.get("deviceName");
		users.put(u.id, u);
		bindDevice(u, r);
		r.sessionToken = u.token;
		return Reply.data(fullUser(u));
	}

	private Reply login(Req r) {
		String userName = trim(r.get("userName"));
		String password = r.get("password");
		if (userName == null)
			return Reply.error("param.missing", "user name is missing");
		User u = null;
		for (User x : users.values())
			if (x.id != ROBOT_ID && (userName.equals(String.valueOf(x.sn)) || userName.equalsIgnoreCase(x.email)
					|| userName.equals(x.phoneNum)))
				u = x;
		if (u == null)
			return Reply.error("user.notfound", "no such user");
		boolean ownDevice = u.deviceKey != null && u.deviceKey.equals(deviceKey(r));
		boolean ok = u.password != null ? u.password.equals(password) || (ownDevice && "******".equals(password))
				: ownDevice;
		if (!ok)
			return Reply.error("password.wrong", "wrong password");
		if (r.get("deviceName") != null)
			u.deviceName = r.get("deviceName");
		onlineStatus(u, r);
		bindDevice(u, r);
		r.sessionToken = u.token;
		return Reply.data(fullUser(u));
	}

	private Reply relogin(Req r) {
		if (r.user == null)
			return Reply.error("token.invalid", "please log in again");
		onlineStatus(r.user, r);
		bindDevice(r.user, r);
		return Reply.data(fullUser(r.user));
	}

	private Reply deviceAccount(Req r) {
		Long id = deviceUsers.get(deviceKey(r));
		User u = id == null ? null : users.get(id);
		if (u == null)
			return Reply.data(null);
		// Here "token" says whether the account has a password the device may stand in for.
		return Reply.data(obj("id", u.id, "sn", u.sn, "token", u.password != null ? "1" : ""));
	}

	private void bindDevice(User u, Req r) {
		String key = deviceKey(r);
		if (key != null) {
			u.deviceKey = key;
			deviceUsers.put(key, u.id);
		}
	}

	private static String deviceKey(Req r) {
		String d = r.get("deviceCode"), s = r.get("subDeviceCode"), m = r.get("mac");
		if (d == null && s == null && m == null)
			return null;
		return d + "|" + s + "|" + m;
	}

	private static void onlineStatus(User u, Req r) {
		Long s = r.getLong("onlineStatus");
		if (s != null)
			u.onlineStatus = s.intValue();
		if (r.get("statusCategoryJsonSign") != null)
			u.statusCategoryJsonSign = r.get("statusCategoryJsonSign");
	}

	// ---------------------------------------------------------------- users and profiles

	private Reply uploadFace(User me, Req r) {
		byte[] face = r.files.get("face");
		if (face == null || face.length == 0)
			return Reply.error("param.missing", "no picture");
		me.face = r.baseUrl + "files/" + storeFile(face);
		return Reply.data(obj("id", me.id, "face", me.face));
	}

	private Reply userInfo(User me, Req r) {
		User u = users.get(r.getLong("userId"));
		if (u == null)
			return Reply.error("user.notfound", "no such user");
		return Reply.data(u == me ? fullUser(me) : publicUser(u, me));
	}

	private Reply updateProperty(User me, Req r) {
		String[] names = { "mobile", "phoneNum", "nickName", "gender", "birthday", "password", "email" };
		boolean any = false;
		for (String name : names) {
			String value = r.get(name);
			if (value == null)
				continue;
			any = true;
			value = value.trim();
			if (name.equals("mobile") || name.equals("phoneNum")) {
				String phone = phone(value);
				if (phone == null)
					return Reply.error("phone.invalid", "not a mobile number");
				for (User x : users.values())
					if (x != me && phone.equals(x.phoneNum))
						return Reply.error("phone.bound", "this number belongs to another account");
				me.phoneNum = phone;
			} else if (name.equals("nickName")) {
				if (value.length() == 0)
					return Reply.error("param.invalid", "nickname is empty");
				me.nickName = value;
			} else if (name.equals("gender")) {
				if (!value.equals("M") && !value.equals("F"))
					return Reply.error("param.invalid", "gender is M or F");
				me.gender = value;
			} else if (name.equals("birthday")) {
				try {
					new SimpleDateFormat("yyyy-MM-dd").parse(value);
				} catch (ParseException e) {
					return Reply.error("param.invalid", "birthday is yyyy-MM-dd");
				}
				me.birthday = value.substring(0, 10);
			} else if (name.equals("password")) {
				if (value.length() == 0)
					return Reply.error("param.invalid", "password is empty");
				me.password = value;
			} else {
				for (User x : users.values())
					if (x != me && value.equalsIgnoreCase(x.email))
						return Reply.error("email.bound", "this e-mail belongs to another account");
				me.email = value;
			}
		}
		if (!any)
			return Reply.error("param.missing", "nothing to update");
		return Reply.data(fullUser(me));
	}

	private Reply updateFollow(User me, Req r) {
		User u = users.get(r.getLong("userId"));
		if (u == null)
			return Reply.error("user.notfound", "no such user");
		Follow f = follow(me.id, u.id, true);
		if (r.get("note") != null)
			f.note = r.get("note");
		return Reply.data(followJson(f));
	}

	private Reply recommended(User me) {
		List<User> list = new ArrayList<User>();
		for (User u : users.values())
			if (u != me && u.id != ROBOT_ID && !isFriend(me.id, u.id))
				list.add(u);
		Collections.sort(list, new Comparator<User>() {
			public int compare(User a, User b) {
				return b.lastActive.compareTo(a.lastActive);
			}
		});
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < list.size() && i < 20; i++)
			out.add(publicUser(list.get(i), me));
		return Reply.list(out);
	}

	private Reply search(User me, Req r) {
		String k = trim(r.get("keyword"));
		if (k == null)
			return Reply.error("param.missing", "keyword is missing");
		String kl = k.toLowerCase();
		List<User> hits = new ArrayList<User>();
		for (User u : users.values())
			if (u != me && u.id != ROBOT_ID && (String.valueOf(u.sn).contains(k)
					|| (u.nickName != null && u.nickName.toLowerCase().contains(kl)) || kl.equalsIgnoreCase(u.email)
					|| k.equals(u.phoneNum)))
				hits.add(u);
		int start = Math.max(0, r.getInt("start", 0)), limit = Math.max(1, r.getInt("limit", 10));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = start; i < hits.size() && i < start + limit; i++)
			out.add(publicUser(hits.get(i), me));
		Reply reply = Reply.list(out);
		reply.rowCount = hits.size();
		return reply;
	}

	private Reply friendList(User me, Req r) {
		Long userId = r.getLong("userId");
		User of = userId == null ? me : users.get(userId);
		if (of == null)
			return Reply.error("user.notfound", "no such user");
		List<Long> ids = friendIds(of.id);
		int start = Math.max(0, r.getInt("start", 0)), limit = Math.max(1, r.getInt("limit", 200));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = start; i < ids.size() && i < start + limit; i++)
			out.add(publicUser(users.get(ids.get(i)), me));
		Reply reply = Reply.list(out);
		reply.rowCount = ids.size();
		return reply;
	}

	// ---------------------------------------------------------------- friends

	private Reply friendRequest(User me, Req r) {
		User target = users.get(r.getLong("targetUserId"));
		if (target == null || target == me)
			return Reply.error("user.notfound", "no such user");
		if (isFriend(me.id, target.id))
			return Reply.error("friend.already", "you are friends already");
		String text = r.get("content");
		Content c = post(me, target, 1, text == null || text.length() == 0 ? "please add me as a friend" : text, 2,
				null, null, null);
		chatRemind(target, c);
		return Reply.data(contentJson(c));
	}

	private Reply acceptFriend(User me, Req r) {
		Content req = contents.get(r.getLong("chatContentId"));
		if (req == null || req.relateType == null || req.relateType != 2 || req.targetUserId != me.id)
			return Reply.error("notfound", "no such friend request");
		User from = users.get(req.userId);
		Follow f = follow(me.id, from.id, true);
		Follow back = follow(from.id, me.id, true);
		boolean wasFriend = f.friend == 1 && back.friend == 1;
		f.friend = 1;
		back.friend = 1;
		if (!wasFriend) {
			friendReminds(me, from);
			friendReminds(from, me);
		}
		return Reply.data(followJson(f));
	}

	private void friendReminds(User u, User newFriend) {
		List<Long> ids = friendIds(u.id);
		Remind n = findRemind(u.id, RM_FRIEND, null);
		if (n == null) {
			n = addRemind(u.id, RM_FRIEND, null);
			n.remindedAmount = ids.size() - 1;
		}
		n.lastAmount = ids.size();
		n.relateUserId = newFriend.id;
		n.relateName = newFriend.nickName;
		Remind c = findRemind(u.id, RM_FRIENDS_CHANGED, null);
		if (c == null)
			c = addRemind(u.id, RM_FRIENDS_CHANGED, null);
		c.extendInfo = join(ids);
		c.lastAmount = ids.size();
		bump(u.id);
	}

	// ---------------------------------------------------------------- chats

	private Reply latestChats(User me) {
		List<Chat> list = new ArrayList<Chat>();
		for (Chat c : chats.values())
			if (c.last != null && isMember(c, me.id) && !hidden(c, me.id))
				list.add(c);
		Collections.sort(list, new Comparator<Chat>() {
			public int compare(Chat a, Chat b) {
				return b.lastChatTime.compareTo(a.lastChatTime);
			}
		});
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Chat c : list)
			out.add(chatJson(c, me, null));
		return Reply.list(out);
	}

	private Reply chatDetail(User me, Req r) {
		User target = users.get(r.getLong("targetUserId"));
		if (target == null || target == me)
			return Reply.error("user.notfound", "no such user");
		Chat c = chat(me.id, target.id);
		List<Content> list = visibleContents(c, me.id);
		return Reply.data(chatJson(c, me, list.subList(Math.max(0, list.size() - 10), list.size())));
	}

	private Reply chatContents(User me, Req r) {
		User target = users.get(r.getLong("targetUserId"));
		if (target == null || target == me)
			return Reply.error("user.notfound", "no such user");
		Long sinceId = r.getLong("sinceId"), maxId = r.getLong("maxId");
		int start = Math.max(0, r.getInt("start", 0)), limit = Math.max(1, r.getInt("limit", 10));
		List<Content> list = new ArrayList<Content>();
		for (Content c : visibleContents(chat(me.id, target.id), me.id))
			if ((sinceId == null || c.id > sinceId) && (maxId == null || c.id < maxId))
				list.add(c);
		// Newer than sinceId: the oldest ones first; otherwise the newest ones.
		List<Content> page = new ArrayList<Content>();
		if (sinceId != null && maxId == null) {
			for (int i = start; i < list.size() && i < start + limit; i++)
				page.add(list.get(i));
		} else {
			for (int i = list.size() - 1 - start; i >= 0 && page.size() < limit; i--)
				page.add(0, list.get(i));
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Content c : page)
			out.add(contentJson(c));
		return Reply.list(out);
	}

	private Reply sendChat(User me, Req r) {
		User target = users.get(r.getLong("targetUserId"));
		if (target == null || target == me)
			return Reply.error("user.notfound", "no such user");
		byte[] img = r.files.get("chatImg");
		Long resourceId = r.getLong("shareResourceId");
		String text = r.get("text");
		Content c;
		if (img != null && img.length > 0) {
			c = post(me, target, 2, null, null, null, null, obj("url", r.baseUrl + "files/" + storeFile(img)).toString());
		} else if (resourceId != null) {
			ShareResource res = shareResources.get(resourceId);
			if (res == null)
				return Reply.error("notfound", "no such picture");
			c = post(me, target, 2, null, null, res.id, null, obj("url", r.baseUrl + "files/" + res.picUrl).toString());
		} else if (text != null && text.trim().length() > 0) {
			c = post(me, target, 1, text, null, null, null, null);
		} else {
			return Reply.error("param.missing", "nothing to send");
		}
		chatRemind(target, c);
		Chat chat = chats.get(c.chatId);
		Long sinceId = r.getLong("sinceId");
		List<Content> list = new ArrayList<Content>();
		for (Content x : visibleContents(chat, me.id))
			if (sinceId == null ? x == c : x.id > sinceId)
				list.add(x);
		return Reply.data(chatJson(chat, me, list));
	}

	private Reply deleteChat(User me, Req r) {
		Chat c = chats.get(r.getLong("chatId"));
		if (c == null || !isMember(c, me.id))
			return Reply.error("notfound", "no such chat");
		long upTo = c.last == null ? 0 : c.last.id;
		if (c.userId == me.id) {
			c.userHidden = true;
			c.userClearedTo = upTo;
			c.userChatSn = c.lastChatSn;
		} else {
			c.targetHidden = true;
			c.targetClearedTo = upTo;
			c.targetChatSn = c.lastChatSn;
		}
		removeReminds(me.id, RM_CHAT, c.id);
		return Reply.data(chatJson(c, me, null));
	}

	private Reply askPhone(User me, Req r) {
		User target = users.get(r.getLong("targetUserId"));
		if (target == null || target == me)
			return Reply.error("user.notfound", "no such user");
		if (target.phoneOpenedTo.contains(me.id))
			return Reply.error("phone.opened", "the number is open to you already");
		Content c = post(me, target, 1, "please show me your phone number", 4, null, null, null);
		chatRemind(target, c);
		List<JSONObject> out = new ArrayList<JSONObject>();
		out.add(contentJson(c));
		Reply reply = Reply.list(out);
		reply.data = out.get(0);
		return reply;
	}

	private Reply openPhone(User me, Req r) {
		Content req = contents.get(r.getLong("chatContentId"));
		if (req == null || req.relateType == null || req.relateType != 4 || req.targetUserId != me.id)
			return Reply.error("notfound", "no such request");
		if (me.phoneNum == null)
			return Reply.error("phone.none", "bind your phone number first");
		User asker = users.get(req.userId);
		me.phoneOpenedTo.add(asker.id);
		Content c = post(me, asker, 1, "my phone number: " + me.phoneNum, 6, null, me.phoneNum, null);
		chatRemind(asker, c);
		return Reply.data(contentJson(c));
	}

	private Reply shareResourceList(Req r) {
		Set<Long> open = new HashSet<Long>();
		String ids = r.get("groupIds");
		if (ids != null)
			for (String s : ids.split(","))
				if (s.trim().matches("\\d+"))
					open.add(Long.valueOf(s.trim()));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Map.Entry<Long, String> g : shareGroups.entrySet()) {
			if (open.contains(g.getKey())) {
				for (ShareResource s : shareResources.values())
					if (s.groupId == g.getKey())
						out.add(obj("id", s.id, "name", s.name, "type", 2, "status", 1, "groupId", s.groupId,
								"groupFlag", false, "picUrl", r.baseUrl + "files/" + s.picUrl));
			} else {
				ShareResource cover = null;
				for (ShareResource s : shareResources.values())
					if (s.groupId == g.getKey() && cover == null)
						cover = s;
				out.add(obj("id", cover.id, "name", g.getValue(), "groupId", g.getKey(), "groupFlag", true, "picUrl",
						r.baseUrl + "files/" + cover.picUrl));
			}
		}
		return Reply.list(out);
	}

	/** Adds a content to the 1:1 chat of the two users and moves the chat on. */
	private Content post(User from, User to, int type, String text, Integer relateType, Long relateObjectId,
			String relateInfo, String picInfo) {
		Chat chat = chat(from.id, to.id);
		Content c = new Content();
		c.id = nextId++;
		c.chatId = chat.id;
		c.userId = from.id;
		c.targetUserId = to.id;
		c.type = type;
		c.text = text;
		c.relateType = relateType;
		c.relateObjectId = relateObjectId;
		c.relateInfo = relateInfo;
		c.picInfo = picInfo;
		c.chatTime = new Date();
		c.chatSn = ++chat.lastChatSn;
		contents.put(c.id, c);
		chat.last = c;
		chat.lastChatTime = c.chatTime;
		chat.userHidden = false;
		chat.targetHidden = false;
		if (chat.userId == from.id)
			chat.userChatSn = chat.lastChatSn;
		else
			chat.targetChatSn = chat.lastChatSn;
		return c;
	}

	private Chat chat(long a, long b) {
		for (Chat c : chats.values())
			if ((c.userId == a && c.targetUserId == b) || (c.userId == b && c.targetUserId == a))
				return c;
		Chat c = new Chat();
		c.id = nextId++;
		c.userId = a;
		c.targetUserId = b;
		c.lastChatTime = new Date();
		chats.put(c.id, c);
		return c;
	}

	private static boolean isMember(Chat c, long userId) {
		return c.userId == userId || c.targetUserId == userId;
	}

	private static boolean hidden(Chat c, long userId) {
		return c.userId == userId ? c.userHidden : c.targetHidden;
	}

	private List<Content> visibleContents(Chat chat, long userId) {
		long clearedTo = chat.userId == userId ? chat.userClearedTo : chat.targetClearedTo;
		List<Content> list = new ArrayList<Content>();
		for (Content c : contents.values())
			if (c.chatId == chat.id && c.id > clearedTo)
				list.add(c);
		return list;
	}

	/** The target's type-6 remind for this chat, with the count of contents it hasn't read. */
	private void chatRemind(User target, Content c) {
		Chat chat = chats.get(c.chatId);
		Remind r = findRemind(target.id, RM_CHAT, chat.id);
		if (r == null)
			r = addRemind(target.id, RM_CHAT, chat.id);
		User sender = users.get(c.userId);
		// RemindCallback drops a chat remind whose relateFlag is set to anything but 1.
		r.relateFlag = 1;
		r.relateUserId = sender.id;
		r.relateName = sender.nickName;
		r.lastAmount = chat.lastChatSn - (chat.userId == target.id ? chat.userChatSn : chat.targetChatSn);
		bump(target.id);
	}

	// ---------------------------------------------------------------- contacts

	private Reply checkContacts(User me) {
		if (me.contacts == null)
			return Reply.data(null);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Contact c : me.contacts)
			out.add(contactJson(me, c));
		Reply reply = Reply.list(out);
		reply.data = out.isEmpty() ? obj("userId", me.id) : out.get(0);
		return reply;
	}

	private Reply uploadContacts(User me, Req r) {
		String phoneNum = trim(r.get("phoneNum"));
		if (phoneNum != null) {
			String phone = phone(phoneNum);
			if (phone == null)
				return Reply.error("phone.invalid", "not a mobile number");
			for (User x : users.values())
				if (x != me && phone.equals(x.phoneNum))
					return Reply.error("phone.bound", "this number belongs to another account");
			me.phoneNum = phone;
		}
		String encrypted = r.get("contacts");
		List<Contact> list = new ArrayList<Contact>();
		if (encrypted != null && encrypted.trim().length() > 0) {
			try {
				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CONTACTS_KEY.getBytes(StandardCharsets.UTF_8), "DES"),
						new IvParameterSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
				byte[] raw = cipher.doFinal(java.util.Base64.getDecoder().decode(encrypted.replaceAll("\\s", "")));
				JSONArray a = new JSONArray(new String(raw, StandardCharsets.UTF_8));
				for (int i = 0; i < a.length(); i++) {
					JSONObject o = a.optJSONObject(i);
					if (o == null || phone(o.optString("p", "")) == null)
						continue;
					Contact c = new Contact();
					c.phoneNum = phone(o.optString("p", ""));
					c.localContactId = o.optLong("c", 0);
					c.name = o.optString("n", "");
					list.add(c);
				}
			} catch (Exception e) {
				return Reply.error("contacts.invalid", "the contacts can't be read");
			}
		}
		me.contacts = list;
		return Reply.data(fullUser(me));
	}

	private Reply contactUsers(User me) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (me.contacts != null) {
			Set<String> phones = new HashSet<String>();
			for (Contact c : me.contacts)
				phones.add(c.phoneNum);
			for (User u : users.values())
				if (u != me && u.phoneNum != null && phones.contains(u.phoneNum))
					out.add(publicUser(u, me));
		}
		return Reply.list(out);
	}

	// ---------------------------------------------------------------- passports

	private Reply bindPassport(User me, Req r) {
		Long siteId = r.getLong("siteId");
		String siteUserId = trim(r.get("siteUserId"));
		if (siteId == null || siteUserId == null || trim(r.get("partnerToken")) == null)
			return Reply.error("param.missing", "site, account and token are needed");
		for (Passport p : passports)
			if (p.siteId == siteId && siteUserId.equals(p.siteUserId) && p.userId != me.id)
				return Reply.error("passport.bound", "this site account belongs to another user");
		Passport p = passport(me.id, siteId);
		if (p == null) {
			p = new Passport();
			p.id = nextId++;
			p.userId = me.id;
			p.siteId = siteId;
			passports.add(p);
		}
		p.siteUserId = siteUserId;
		p.token = r.get("partnerToken");
		p.tokenSecret = r.get("partnerTokenSecret");
		Long expires = r.getLong("expiresTime");
		// A small number is a lifetime in seconds (expires_in); a large one is a time in ms.
		p.expires = expires == null || expires <= 0 ? null
				: new Date(expires < 10000000000L ? System.currentTimeMillis() + expires * 1000 : expires);
		return Reply.data(passportJson(p));
	}

	private Reply removePassport(User me, Req r) {
		Passport p = passport(me.id, r.getLong("siteId") == null ? -1 : r.getLong("siteId"));
		if (p == null)
			return Reply.error("notfound", "no account bound for this site");
		passports.remove(p);
		return Reply.data(passportJson(p));
	}

	private Reply siteFriends(User me, Req r) {
		Long siteId = r.getLong("siteId");
		if (siteId == null)
			return Reply.error("param.missing", "siteId is missing");
		Passport mine = passport(me.id, siteId);
		if (mine == null)
			return Reply.error("passport.none", "no account bound for this site");
		// The caller's friends on the site (the sites stand-in) who have bound that site account here.
		List<String> siteFriends = stub.sites.SitesStub.friendIds(siteId == 2 ? "sina_weibo" : siteId == 3
				? "tencent_weibo" : String.valueOf(siteId), mine.siteUserId);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Passport p : passports)
			if (p.siteId == siteId && p.userId != me.id && siteFriends.contains(p.siteUserId))
				out.add(publicUser(users.get(p.userId), me));
		return Reply.list(out);
	}

	private Passport passport(long userId, long siteId) {
		for (Passport p : passports)
			if (p.userId == userId && p.siteId == siteId)
				return p;
		return null;
	}

	// ---------------------------------------------------------------- location

	private Reply uploadLocation(User me, Req r) {
		String lon = r.get("lon"), lat = r.get("lat");
		if (lon == null || lat == null)
			return Reply.error("param.missing", "lon and lat are needed");
		try {
			me.geoLon = Double.valueOf(lon);
			me.geoLat = Double.valueOf(lat);
			me.accuracy = r.get("accuracy") == null ? null : Double.valueOf(r.get("accuracy"));
		} catch (NumberFormatException e) {
			return Reply.error("param.invalid", "bad position");
		}
		me.geoLocation = r.get("location");
		me.locType = r.getLong("locType") == null ? null : r.getLong("locType").intValue();
		me.geoLight = r.getLong("light") == null ? null : r.getLong("light").intValue();
		me.geoAcce = r.getLong("acce") == null ? null : r.getLong("acce").intValue();
		if (r.get("weather") != null)
			me.geoWeather = r.get("weather");
		if (r.getLong("temp") != null)
			me.geoTemp = r.getLong("temp").intValue();
		me.geoLocTime = new Date();
		if (r.get("locTime") != null)
			try {
				me.geoLocTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.get("locTime"));
			} catch (ParseException e) {
				// keeps the upload time
			}
		return Reply.data(geoJson(me));
	}

	// ---------------------------------------------------------------- reminds

	private Reply reminds(User me) {
		remindDelivered.put(me.id, version(me.id));
		List<JSONObject> out = new ArrayList<JSONObject>();
		List<Remind> list = reminds.get(me.id);
		if (list != null)
			for (Iterator<Remind> it = list.iterator(); it.hasNext();) {
				Remind r = it.next();
				out.add(remindJson(r));
				// A card remind opens the card once (RemindCallback); the app never reads it back.
				if (r.type == RM_CARD)
					it.remove();
			}
		return Reply.list(out);
	}

	/** The long poll: waits until the user has a new or changed remind, or the poll time is over. */
	private Reply pollReminds(Req r) throws InterruptedException {
		User me = r.user;
		if (me == null)
			return Reply.error("token.invalid", "please log in again");
		Long userId = r.getLong("userId");
		if (userId != null && userId != me.id)
			return Reply.error("token.invalid", "token and user don't match");
		onlineStatus(me, r);
		long end = System.currentTimeMillis() + pollMillis;
		while (!stopped) {
			Long delivered = remindDelivered.get(me.id);
			if (delivered == null || version(me.id) > delivered)
				return reminds(me);
			long left = end - System.currentTimeMillis();
			if (left <= 0)
				break;
			wait(left);
		}
		return Reply.list(new ArrayList<JSONObject>());
	}

	private Reply readRemind(User me, Req r) {
		Long type = r.getLong("type");
		if (type == null)
			return Reply.error("param.missing", "type is missing");
		Long objectId = r.getLong("relateObjectId");
		if (type == RM_CHAT)
			for (Chat c : chats.values())
				if (isMember(c, me.id) && (objectId == null || c.id == objectId)) {
					if (c.userId == me.id)
						c.userChatSn = c.lastChatSn;
					else
						c.targetChatSn = c.lastChatSn;
				}
		removeReminds(me.id, type.intValue(), objectId);
		return Reply.data(null);
	}

	private Remind findRemind(long userId, int type, Long objectId) {
		List<Remind> list = reminds.get(userId);
		if (list != null)
			for (Remind r : list)
				if (r.type == type && (objectId == null ? r.relateObjectId == null : objectId.equals(r.relateObjectId)))
					return r;
		return null;
	}

	private Remind addRemind(long userId, int type, Long objectId) {
		Remind r = new Remind();
		r.id = nextId++;
		r.userId = userId;
		r.type = type;
		r.relateObjectId = objectId;
		List<Remind> list = reminds.get(userId);
		if (list == null)
			reminds.put(userId, list = new ArrayList<Remind>());
		list.add(r);
		return r;
	}

	private void removeReminds(long userId, int type, Long objectId) {
		List<Remind> list = reminds.get(userId);
		if (list == null)
			return;
		for (Iterator<Remind> it = list.iterator(); it.hasNext();) {
			Remind r = it.next();
			if (r.type == type && (objectId == null || objectId.equals(r.relateObjectId)))
				it.remove();
		}
	}

	private long version(long userId) {
		Long v = remindVersion.get(userId);
		return v == null ? 0 : v;
	}

	private void bump(long userId) {
		remindVersion.put(userId, version(userId) + 1);
		notifyAll();
	}

	// ---------------------------------------------------------------- cards

	private Reply cardList(Req r) {
		List<Card> list = new ArrayList<Card>(cards.values());
		Collections.sort(list, new Comparator<Card>() {
			public int compare(Card a, Card b) {
				return a.priority != b.priority ? b.priority - a.priority : Long.compare(a.id, b.id);
			}
		});
		int start = Math.max(0, r.getInt("start", 0)), limit = Math.max(1, r.getInt("limit", 20));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = start; i < list.size() && i < start + limit; i++) {
			Card c = list.get(i);
			out.add(obj("id", c.id, "name", c.name, "tag", c.tag, "picUrl", r.baseUrl + "files/" + c.picUrl, "status", 1,
					"priority", c.priority));
		}
		Reply reply = Reply.list(out);
		reply.rowCount = list.size();
		return reply;
	}

	private Reply sendCard(User me, Req r) {
		Card card = cards.get(r.getLong("cardId"));
		if (card == null)
			return Reply.error("card.notfound", "no such card");
		String targets = trim(r.get("targetUserIds"));
		if (targets == null)
			return Reply.error("param.missing", "no one to send to");
		String[] ids = targets.split(",", -1);
		String notesParam = r.get("notes");
		String[] notes = notesParam == null ? new String[0] : notesParam.split(",", -1);
		String from = r.get("from"), text = r.get("content"), blessCode = r.get("blessCode");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < ids.length; i++) {
			String target = ids[i].trim();
			String note = i < notes.length ? notes[i] : "";
			User to = null;
			String phone = null;
			if (target.matches("\\d+")) {
				to = users.get(Long.valueOf(target));
				if (to == null || to == me) {
					out.add(obj("targetUserId", Long.valueOf(target)));
					continue;
				}
			} else if (target.matches("c_\\d+_.+")) {
				String number = target.substring(target.indexOf('_', 2) + 1);
				phone = phone(number);
				for (User u : users.values())
					if (u != me && phone != null && phone.equals(u.phoneNum))
						to = u;
				if (phone == null)
					phone = number;
			} else {
				out.add(obj("relateInfo", target));
				continue;
			}
			if (to != null) {
				String info = obj("to", note, "from", from, "blessCode", blessCode).toString();
				Content c = post(me, to, 2, text, 3, card.id, info,
						obj("url", r.baseUrl + "files/" + card.picUrl).toString());
				Remind rm = addRemind(to.id, RM_CARD, c.id);
				rm.relateUserId = me.id;
				rm.relateName = me.nickName;
				rm.lastAmount = 1;
				bump(to.id);
				out.add(contentJson(c));
			} else {
				WebCard w = new WebCard();
				w.id = nextId++;
				w.senderId = me.id;
				w.card = card;
				w.text = text;
				w.from = from;
				w.to = note;
				w.phone = phone;
				webCards.put(w.id, w);
				out.add(obj("relateInfo", target, "relateObjectId", w.id));
			}
		}
		return Reply.list(out);
	}

	private Reply cardContent(User me, Req r) {
		Content c = contents.get(r.getLong("moChatContentId"));
		if (c == null || c.relateType == null || c.relateType != 3 || (c.userId != me.id && c.targetUserId != me.id))
			return Reply.error("notfound", "no such card");
		return Reply.data(contentJson(c));
	}

	private Reply myCards(User me) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Content c : contents.values())
			if (c.relateType != null && c.relateType == 3 && c.targetUserId == me.id)
				out.add(0, contentJson(c));
		return Reply.list(out);
	}

	/** The web page for a card sent to a phone that has no account (link /gc/<hex id>). */
	synchronized String webCardPage(String hexId, String baseUrl) {
		WebCard w;
		try {
			w = webCards.get(Long.parseLong(hexId, 16));
		} catch (NumberFormatException e) {
			return null;
		}
		if (w == null)
			return null;
		return "<html><body><p>" + html(w.to) + "</p><img src=\"" + baseUrl + "files/" + w.card.picUrl + "\"/><p>"
				+ html(w.text) + "</p><p>" + html(w.from) + "</p></body></html>";
	}

	// ---------------------------------------------------------------- clock suggestions

	private Reply listSuggests(Req r) {
		List<Suggest> list = new ArrayList<Suggest>(suggests.values());
		final boolean byAccept = "acceptCount".equals(r.get("orderby"));
		Collections.sort(list, new Comparator<Suggest>() {
			public int compare(Suggest a, Suggest b) {
				if (byAccept && a.acceptedBy.size() != b.acceptedBy.size())
					return b.acceptedBy.size() - a.acceptedBy.size();
				return Long.compare(b.id, a.id);
			}
		});
		int start = Math.max(0, r.getInt("start", 0)), limit = Math.max(1, r.getInt("limit", 20));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = start; i < list.size() && i < start + limit; i++)
			out.add(suggestJson(list.get(i), r.user));
		Reply reply = Reply.list(out);
		reply.rowCount = list.size();
		return reply;
	}

	private Reply acceptSuggest(User me, Req r) {
		Suggest s = suggests.get(r.getLong("id"));
		if (s == null)
			return Reply.error("notfound", "no such suggestion");
		s.acceptedBy.add(me.id);
		return Reply.data(suggestJson(s, me));
	}

	private Reply addSuggest(User me, Req r) {
		String name = trim(r.get("name")), content = trim(r.get("content"));
		if (name == null || content == null)
			return Reply.error("param.missing", "name and content are needed");
		Suggest s = new Suggest();
		s.id = nextId++;
		s.userId = me.id;
		s.name = name;
		s.content = content;
		s.note = r.get("note");
		s.timeHint = r.get("timeHint");
		s.appId = r.getLong("appId");
		Long expired = r.getLong("expiredTime");
		s.expiredTime = expired == null ? null : new Date(expired);
		suggests.put(s.id, s);
		return Reply.data(suggestJson(s, me));
	}

	// ---------------------------------------------------------------- backup, tracks, version, crash

	private Reply getBackup(User me, Req r) {
		Backup b = backups.get(me.id + "/" + r.getInt("appId", 1));
		return Reply.data(b == null ? null : backupJson(b));
	}

	private Reply backup(User me, Req r) {
		String content = r.get("content");
		if (content == null || content.length() == 0)
			return Reply.error("param.missing", "nothing to back up");
		Backup b = new Backup();
		b.userId = me.id;
		b.appId = r.getInt("appId", 1);
		b.time = new Date();
		b.versionCode = r.getLong("versionCode") == null ? null : r.getLong("versionCode").intValue();
		b.relateAmount = r.getLong("relateAmount") == null ? null : r.getLong("relateAmount").intValue();
		b.content = content;
		backups.put(b.userId + "/" + b.appId, b);
		return Reply.data(backupJson(b));
	}

	private Reply addTracks(Req r) {
		String content = r.get("content");
		try {
			JSONArray list = new JSONObject(content == null ? "" : content).getJSONArray("tracks");
			long now = System.currentTimeMillis();
			for (int i = 0; i < list.length(); i++) {
				JSONObject t = list.getJSONObject(i);
				// "tos" is the age of the action in ms; the server keeps the time it happened.
				put(t, "actionTime", format(new Date(now - t.optLong("tos", 0))));
				put(t, "userId", r.user == null ? null : r.user.id);
				put(t, "deviceCode", r.get("deviceCode"));
				tracks.add(t);
			}
		} catch (Exception e) {
			return Reply.error("param.invalid", "content is not a track list");
		}
		return Reply.data(null);
	}

	private Reply checkVersion(Req r) {
		String sign = r.get("sign");
		if (sign != null && !sign.equalsIgnoreCase(
				md5(SIGN_SALT + r.get("deviceCode") + r.get("subDeviceCode") + r.get("mac") + SIGN_SALT)))
			return Reply.error("sign.invalid", "bad sign");
		long appId = r.getInt("appId", 1);
		int versionCode = r.getInt("versionCode", 0);
		AppVersion newest = null;
		for (AppVersion v : versions)
			if (v.appId == appId && v.versionCode > versionCode && (newest == null || v.versionCode > newest.versionCode))
				newest = v;
		if (newest == null)
			return Reply.data(null);
		return Reply.data(obj("id", (long) newest.versionCode, "appId", newest.appId, "versionCode", newest.versionCode,
				"versionName", newest.versionName, "description", newest.description, "releaseTime",
				format(newest.releaseTime), "url", newest.url));
	}

	private Reply crashReport(Req r) {
		byte[] log = r.files.get("log");
		if (log == null)
			return Reply.error("param.missing", "no crash log");
		crashReports.add(new String(log, StandardCharsets.UTF_8));
		return Reply.data(null);
	}

	// ---------------------------------------------------------------- files

	private String storeFile(byte[] data) {
		String name = "f" + (nextId++) + ".jpg";
		files.put(name, data);
		return name;
	}

	/** A stored file; "m_" and "s_" names are the medium and small thumbnails of the file after the prefix. */
	synchronized byte[] file(String name) {
		byte[] data = files.get(name);
		if (data == null && (name.startsWith("m_") || name.startsWith("s_"))) {
			byte[] full = files.get(name.substring(2));
			if (full != null) {
				data = scaled(full, name.startsWith("m_") ? 240 : 80);
				files.put(name, data);
			}
		}
		return data;
	}

	private static byte[] scaled(byte[] jpeg, int max) {
		try {
			BufferedImage src = ImageIO.read(new ByteArrayInputStream(jpeg));
			if (src == null)
				return jpeg;
			double f = Math.min(1.0, max / (double) Math.max(src.getWidth(), src.getHeight()));
			int w = Math.max(1, (int) (src.getWidth() * f)), h = Math.max(1, (int) (src.getHeight() * f));
			BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = dst.createGraphics();
			g.drawImage(src, 0, 0, w, h, null);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(dst, "jpg", out);
			return out.toByteArray();
		} catch (Throwable e) {
			return jpeg;
		}
	}

	/** A plain picture for the seeded cards and stock pictures. */
	private static byte[] picture(Color color, int w, int h) {
		try {
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(color);
			g.fillRect(0, 0, w, h);
			g.setColor(color.darker());
			g.fillOval(w / 4, h / 4, w / 2, h / 2);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "jpg", out);
			return out.toByteArray();
		} catch (Throwable e) {
			return new byte[0];
		}
	}

	// ---------------------------------------------------------------- relations

	private String followKey(long userId, long followUserId) {
		return userId + ">" + followUserId;
	}

	private Follow follow(long userId, long followUserId, boolean create) {
		Follow f = follows.get(followKey(userId, followUserId));
		if (f == null && create) {
			f = new Follow();
			f.id = nextId++;
			f.userId = userId;
			f.followUserId = followUserId;
			follows.put(followKey(userId, followUserId), f);
		}
		return f;
	}

	private boolean isFriend(long a, long b) {
		Follow f = follow(a, b, false);
		return f != null && f.friend == 1;
	}

	private List<Long> friendIds(long userId) {
		List<Long> ids = new ArrayList<Long>();
		for (Follow f : follows.values())
			if (f.userId == userId && f.friend == 1)
				ids.add(f.followUserId);
		return ids;
	}

	private User userByToken(String token) {
		for (User u : users.values())
			if (token.equals(u.token))
				return u;
		return null;
	}

	private User userBySn(long sn) {
		for (User u : users.values())
			if (u.sn == sn)
				return u;
		return null;
	}

	// ---------------------------------------------------------------- JSON

	/** A user as another user sees it. */
	private JSONObject publicUser(User u, User viewer) {
		Follow note = viewer == null ? null : follow(viewer.id, u.id, false);
		boolean phoneVisible = viewer != null && (viewer == u || u.phoneOpenedTo.contains(viewer.id));
		JSONObject o = obj("id", u.id, "sn", u.sn, "nickName", u.nickName, "face", u.face, "gender", u.gender,
				"birthday", u.birthday, "onlineStatus", u.onlineStatus, "phoneNum", phoneVisible ? u.phoneNum : null,
				"friendNote", note == null ? null : note.note, "friendCount", friendIds(u.id).size(), "relation",
				viewer != null && isFriend(viewer.id, u.id) ? 1 : 0);
		put(o, "geoLon", u.geoLon);
		put(o, "geoLat", u.geoLat);
		put(o, "geoLocation", u.geoLocation);
		put(o, "geoWeather", u.geoWeather);
		put(o, "geoTemp", u.geoTemp);
		put(o, "geoLight", u.geoLight);
		put(o, "geoAcce", u.geoAcce);
		put(o, "geoLocTime", format(u.geoLocTime));
		return o;
	}

	/** The signed-in user as REGFM, LOGINFM and RELOG return it. */
	private JSONObject fullUser(User u) {
		JSONObject o = publicUser(u, u);
		List<Long> friends = friendIds(u.id);
		List<Long> idols = new ArrayList<Long>();
		int fans = 0;
		for (Follow f : follows.values()) {
			if (f.userId == u.id && f.friend != 1)
				idols.add(f.followUserId);
			if (f.followUserId == u.id && f.friend != 1)
				fans++;
		}
		put(o, "token", u.token);
		put(o, "email", u.email);
		put(o, "deviceName", u.deviceName);
		put(o, "friendIds", join(friends));
		put(o, "idolIds", join(idols));
		put(o, "likeStatusCategories", "");
		put(o, "friendCount", friends.size());
		put(o, "idolCount", idols.size());
		put(o, "fansCount", fans);
		put(o, "contactsCount", u.contacts == null ? 0 : u.contacts.size());
		put(o, "statusCategoryJsonSign", u.statusCategoryJsonSign);
		List<JSONObject> ps = new ArrayList<JSONObject>();
		for (Passport p : passports)
			if (p.userId == u.id)
				ps.add(passportJson(p));
		if (!ps.isEmpty())
			put(o, "moUserPassportList", wrap("moUserPassport", ps));
		if (u.geoLon != null)
			put(o, "moUserGeo", geoJson(u));
		return o;
	}

	private JSONObject geoJson(User u) {
		return obj("id", u.id, "userId", u.id, "lon", u.geoLon, "lat", u.geoLat, "accuracy", u.accuracy, "location",
				u.geoLocation, "locType", u.locType, "locTime", format(u.geoLocTime));
	}

	private JSONObject chatJson(Chat c, User viewer, List<Content> list) {
		JSONObject o = obj("id", c.id, "userId", c.userId, "targetUserId", c.targetUserId, "type", 1, "status", 1,
				"userAmount", 2, "lastChatSn", c.lastChatSn, "userChatSn", c.userChatSn, "targetChatSn", c.targetChatSn,
				"lastChatTime", format(c.lastChatTime), "user", publicUser(users.get(c.userId), viewer), "targetUser",
				publicUser(users.get(c.targetUserId), viewer));
		if (c.last != null)
			put(o, "lastChatContent", contentJson(c.last));
		if (list != null && !list.isEmpty()) {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Content x : list)
				items.add(contentJson(x));
			put(o, "moChatContentList", wrap("moChatContent", items));
		}
		return o;
	}

	private JSONObject contentJson(Content c) {
		User from = users.get(c.userId);
		return obj("id", c.id, "chatId", c.chatId, "userId", c.userId, "targetUserId", c.targetUserId, "type", c.type,
				"chatSn", c.chatSn, "chatTime", format(c.chatTime), "text", c.text, "relateType", c.relateType,
				"relateObjectId", c.relateObjectId, "relateInfo", c.relateInfo, "picInfo", c.picInfo, "userStatus", 1,
				"targetStatus", 1, "moUser", obj("id", from.id, "sn", from.sn, "nickName", from.nickName, "face",
						from.face, "gender", from.gender));
	}

	private static JSONObject remindJson(Remind r) {
		return obj("id", r.id, "userId", r.userId, "type", r.type, "relateFlag", r.relateFlag, "relateObjectId",
				r.relateObjectId, "relateUserId", r.relateUserId, "relateName", r.relateName, "remindedAmount",
				r.remindedAmount, "lastAmount", r.lastAmount, "opened", 0, "extendInfo", r.extendInfo);
	}

	private static JSONObject followJson(Follow f) {
		return obj("id", f.id, "userId", f.userId, "followUserId", f.followUserId, "type", 1, "friend", f.friend,
				"status", 1, "note", f.note);
	}

	private static JSONObject contactJson(User me, Contact c) {
		return obj("userId", me.id, "localContactId", c.localContactId, "phoneNum", c.phoneNum, "name", c.name);
	}

	private static JSONObject passportJson(Passport p) {
		return obj("id", p.id, "userId", p.userId, "siteId", p.siteId, "siteUserId", p.siteUserId, "token", p.token,
				"tokenSecret", p.tokenSecret, "tokenExpires", format(p.expires), "isDefault", false, "isRemoved", false);
	}

	private JSONObject suggestJson(Suggest s, User viewer) {
		return obj("id", s.id, "userId", s.userId, "user", publicUser(users.get(s.userId), viewer), "appId", s.appId,
				"name", s.name, "content", s.content, "note", s.note, "timeHint", s.timeHint, "expiredTime",
				format(s.expiredTime), "status", 1, "acceptCount", s.acceptedBy.size());
	}

	private static JSONObject backupJson(Backup b) {
		return obj("id", b.userId, "userId", b.userId, "appId", b.appId, "lastBackupTime", format(b.time), "versionCode",
				b.versionCode, "relateAmount", b.relateAmount, "content", b.content);
	}

	/** The list shape BaseDomain.parseFromJSON reads for nested lists: [ {key: [items]} ]. */
	private static JSONArray wrap(String key, List<JSONObject> items) {
		JSONArray a = new JSONArray();
		for (JSONObject item : items)
			a.put(item);
		JSONArray outer = new JSONArray();
		outer.put(obj(key, a));
		return outer;
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i + 1 < kv.length; i += 2)
			put(o, (String) kv[i], kv[i + 1]);
		return o;
	}

	static void put(JSONObject o, String key, Object value) {
		if (value == null)
			return;
		try {
			o.put(key, value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String format(Date d) {
		return d == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	// ---------------------------------------------------------------- small helpers

	/** The last 11 digits of a Chinese mobile number (as the app sends them), or null. */
	private static String phone(String s) {
		if (s == null)
			return null;
		String digits = s.replaceAll("[^0-9]", "");
		if (digits.length() < 11)
			return null;
		digits = digits.substring(digits.length() - 11);
		return digits.charAt(0) == '1' ? digits : null;
	}

	private static String join(List<Long> ids) {
		StringBuilder sb = new StringBuilder();
		for (Long id : ids)
			sb.append(sb.length() == 0 ? "" : ",").append(id);
		return sb.toString();
	}

	private static String trim(String s) {
		return s == null || s.trim().length() == 0 ? null : s.trim();
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
