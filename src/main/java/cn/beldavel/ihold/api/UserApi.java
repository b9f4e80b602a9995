/*
 * Keeps the signed-in user's session state in static fields and builds the user requests sent to
 * the server. setCurrentUser installs a user: it can persist the user, rebuilds the friend, idol
 * and liked-category id sets, drops expired passports and hands the user's settings to the
 * application. isFriend, hasPassportForSite and getOnlineStatus read that state. The request
 * methods fill RequestParams and send them to the application's location helper with an action
 * code appended to deviceTag and the caller's handler, so replies arrive asynchronously.
 */
package cn.beldavel.ihold.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.android.util.ManifestUtil;
import cn.beldavel.android.util.Md5Util;
import cn.beldavel.ihold.entity.MoFollow;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.entity.MoUserPassport;
import cn.beldavel.ihold.pref.PrefKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class UserApi extends DeviceInfo {
    public UserApi() {
    }

    /**
     * Single-bit masks: FLAG_BIT_n equals 1 << n, so FLAG_BIT_10 is 1024, with n running from 0 to
     * 15.
     */
    public static final Integer FLAG_BIT_0 = Integer.valueOf(1);
    public static final Integer FLAG_BIT_1 = Integer.valueOf(2);
    public static final Integer FLAG_BIT_2 = Integer.valueOf(4);
    public static final Integer FLAG_BIT_3 = Integer.valueOf(8);
    public static final Integer FLAG_BIT_4 = Integer.valueOf(16);
    public static final Integer FLAG_BIT_5 = Integer.valueOf(32);
    public static final Integer FLAG_BIT_6 = Integer.valueOf(64);
    public static final Integer FLAG_BIT_7 = Integer.valueOf(128);
    public static final Integer FLAG_BIT_8 = Integer.valueOf(256);
    public static final Integer FLAG_BIT_9 = Integer.valueOf(512);
    public static final Integer FLAG_BIT_10 = Integer.valueOf(1024);
    public static final Integer FLAG_BIT_11 = Integer.valueOf(2048);
    public static final Integer FLAG_BIT_12 = Integer.valueOf(4096);
    public static final Integer FLAG_BIT_13 = Integer.valueOf(8192);
    public static final Integer FLAG_BIT_14 = Integer.valueOf(16384);
    public static final Integer FLAG_BIT_15 = Integer.valueOf(32768);

    /**
     * Null until loadUser finds a stored user or setCurrentUser is called; loadFriendList reads it
     * without a null check, so it must be set first.
     */
    public static MoUser currentUser;
    /**
     * Shared static sets, cleared and refilled on each setCurrentUser call.
     */
    public static Set<Long> friendIds;
    public static Set<Long> idolIds;
    public static Set<Long> likeStatusCategoryIds;

    public static long lastUpdateTime;
    public static long lastSyncTime3;
    public static long lastLoginTime;

    static {
        currentUser = null;
        friendIds = new HashSet<Long>();
        idolIds = new HashSet<Long>();
        likeStatusCategoryIds = new HashSet<Long>();

        lastUpdateTime = 0;
        lastSyncTime3 = 0;
        lastLoginTime = 0;
    }

    /**
     * Returns a new RequestParams with identity, version and sign entries on each call, and adds
     * hardware details only when upload is true; i accumulates the sensor bit mask.
     */
    public static RequestParams buildDeviceParams(boolean upload) {
        int i = 0;
        RequestParams params = new RequestParams();
        String deviceCode = QnApplication.getChannel();
        String subDeviceCode = QnApplication.getSubDeviceCode();
        String macAddress = QnApplication.getAppKey();
        params.addParam("deviceCode", deviceCode);
        params.addParam("subDeviceCode", subDeviceCode);
        params.addParam("mac", macAddress);
        params.addParam("versionCode", Integer.toString(SettingStore.getVersionCode(QnApplication.instance)));
        params.addParam("appId", QnApplication.getAppId().toString());
        params.addParam("appBranch", QnApplication.getSessionToken());
        StringBuffer sb = new StringBuffer();
        // The sign is the uppercase MD5 hex of deviceCode, subDeviceCode and the mac value,
        // concatenated in that order between two copies of one fixed string; changing any of those
        // values or their order changes the sign.
        sb.append("SIGN_SALT_PLACEHOLDER").append(deviceCode).append(subDeviceCode).append(macAddress).append("SIGN_SALT_PLACEHOLDER");
        params.addParam("sign", Md5Util.md5(sb.toString()).toUpperCase());
        if (upload) {
            String[] cpuInfo = cn.beldavel.android.util.DeviceInfo.getCpuInfo();
            // The helper's arrays are read by fixed index (cpu 0 and 1, density 0 to 2, screen 0
            // and 1, system 1, 2 and 4), so their layout must stay as used here.
            params.addParam("cpuType", cpuInfo[0]);
            params.addParam("cpuRate", cpuInfo[1]);
            float[] density = cn.beldavel.android.util.DeviceInfo.getDisplayDensity(QnApplication.instance);
            params.addParam("dpiX", Float.toString(density[0]));
            params.addParam("dpiY", Float.toString(density[1]));
            params.addParam("density", Float.toString(density[2]));
            int[] sceenSize = cn.beldavel.android.util.DeviceInfo.getScreenSize(QnApplication.instance);
            params.addParam("pixelX", Integer.toString(sceenSize[0]));
            params.addParam("pixelY", Integer.toString(sceenSize[1]));
            String[] systemInfo = cn.beldavel.android.util.DeviceInfo.getSystemInfo();
            params.addParam("deviceName", systemInfo[2]);
            params.addParam("verDroid", systemInfo[1]);
            params.addParam("manufacturer", systemInfo[4]);
            // Integer division by 1048576 (2^20), so 2147483648 is sent as "2048".
            params.addParam("memTotal", Long.toString(cn.beldavel.android.util.DeviceInfo.getTotalMemory() / 1048576l));
            SensorManager sensorManager = (SensorManager) QnApplication.instance.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
            // one bit per available sensor type: bit (type - 1)
            for (Sensor sensor : sensorList) {
                // Subtraction binds tighter than shift, and shift tighter than |, so this is i |=
                // 1 << (type - 1); types 1 and 4 give 1 | 8 = 9. Repeated types set the same bit,
                // and Java uses only the low five bits of the shift count, so types above 32 wrap
                // onto lower bits.
                i = 1 << sensor.getType() - 1 | i;
            }
            params.addParam("sensor", Integer.toString(i));
        }
        return params;
    }

    /**
     * Looks up a stored user only for a non-null, non-zero id. If nothing is found it returns null
     * and leaves currentUser unchanged. A given onlineStatus overrides the stored preference.
     * Unlike setCurrentUser, it does not rebuild the id sets or prune passports.
     */
    public static MoUser loadUser(Long currentUserId, Byte onlineStatus) {
        MoUser user = null;
        if (currentUserId != null && currentUserId.longValue() != 0) {
            user = MoUser.load(MoUser.class, currentUserId);
            if (user != null) {
                if (onlineStatus != null)
                    user.onlineStatus = onlineStatus;
                else
                    user.onlineStatus = SettingStore.getByte(PrefKey.USER_ONLINE_STATUS);
                UserApi.currentUser = user;
            }
        }
        return user;
    }

    public static Long getCurrentUserId() {
        return UserApi.currentUser == null ? null : UserApi.currentUser.getId();
    }

    /**
     * Requires a non-null user. With saveUser, the user is saved and its id and token are stored;
     * the category sign and JSON are stored only when non-empty, so an empty value keeps the value
     * stored earlier.
     */
    public static void setCurrentUser(MoUser user, boolean saveUser, boolean clearRunTimer) {
        if (saveUser) {
            user.save();
            SettingStore.saveLong(PrefKey.LAST_USER_ID, user.getId());
            SettingStore.saveString(PrefKey.USER_TOKEN, user.token);
            if ((user.statusCategoryJsonSign != null) && (!user.statusCategoryJsonSign.equals("")))
                SettingStore.saveString(PrefKey.STATUS_CATEGORY_JSON_SIGN, user.statusCategoryJsonSign);
            if ((user.statusCategoryJsonString != null) && (!user.statusCategoryJsonString.equals("")))
                SettingStore.saveString(PrefKey.STATUS_CATEGORY_JSON_STRING, user.statusCategoryJsonString);
        }
        // Assigned before the sets are rebuilt because the code below reads currentUser, not the
        // parameter.
        UserApi.currentUser = user;

        // Clearing first stops ids from a previous user from surviving; friendIds "12,34" yields
        // {12, 34}. A piece that is not a number, such as the empty middle of "1,,2", makes
        // Long.valueOf throw and leaves the sets partly filled.
        friendIds.clear();
        idolIds.clear();
        likeStatusCategoryIds.clear();
        if ((currentUser.friendIds != null) && (!currentUser.friendIds.equals("")))
            for (String friendId : currentUser.friendIds.split(","))
                friendIds.add(Long.valueOf(friendId));
        if ((currentUser.idolIds != null) && (!currentUser.idolIds.equals("")))
            for (String idolId : currentUser.idolIds.split(","))
                idolIds.add(Long.valueOf(idolId));
        if ((currentUser.likeStatusCategories != null) && (!currentUser.likeStatusCategories.equals(""))) {
            for (String statusCategory : currentUser.likeStatusCategories.split(","))
                likeStatusCategoryIds.add(Long.valueOf(statusCategory));
        }

        if ((currentUser.moUserPassportList != null) && (currentUser.moUserPassportList.size() != 0)) {
            Iterator<MoUserPassport> passportIterator = currentUser.moUserPassportList.iterator();
            while (passportIterator.hasNext()) {
                MoUserPassport userPassport = passportIterator.next();
                // Passports whose expiry is before now are removed; passports with no expiry are
                // kept.
                if ((userPassport.tokenExpires != null) && (userPassport.tokenExpires.getTime() < System.currentTimeMillis())) {
                    passportIterator.remove();
                    currentUser.moUserPassportList.remove(userPassport);
                }
            }
        }

        // Zeroes QnApplication.syncTime and bootTime, which reLogin sends as rifg and ribg, and
        // the stored RUN_IN_FG and RUN_IN_BG values.
        if (clearRunTimer) {
            QnApplication.syncTime = 0;
            QnApplication.bootTime = 0;
            SettingStore.saveLong(PrefKey.RUN_IN_FG, 0l);
            SettingStore.saveLong(PrefKey.RUN_IN_BG, 0l);
        }

        // Runs last, once the user and its sets are in place.
        QnApplication.instance.onUserSettingsLoaded(user.moUserSettingList);
    }

    /**
     * Compresses the bitmap to JPEG at quality 80 entirely in memory, then sends the bytes as the
     * "face" stream.
     */
    public static void uploadFace(Bitmap bitmap, JsonResponseHandler<MoUser> handler) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
        RequestParams params = new RequestParams();
        params.addStream("face", new ByteArrayInputStream(output.toByteArray()));
        QnApplication.instance.getLocationHelper()
                .sendRequest(deviceTag + "MOUS_ULF", params, handler);
    }

    /**
     * userGuid must be non-null. Source and platform come from manifest meta-data and fall back to
     * "0" and an empty string when absent.
     */
    public static void registerUser(Long userGuid, JsonResponseHandler<MoUser> handler) {
        RequestParams params = new RequestParams();
        params.addParam("sn", userGuid.toString());
        putDeviceParams(params);
        Integer source = ManifestUtil.getMetaDataInt(QnApplication.instance, "QN_PM_SOURCE");
        params.addParam("s", source == null ? Integer.valueOf(0).toString() : source.toString());
        String platform = ManifestUtil.getMetaDataString(QnApplication.instance, "QN_PM_PLATFORM");
        params.addParam("f", platform == null ? "" : platform);
        QnApplication.instance.getLocationHelper()
                .sendRequest(deviceTag + "MOUS_REGFM", params, handler);
    }

    /**
     * Sends the stored token and online status. rifg and ribg are syncTime and bootTime multiplied
     * by ScaleConfig.scale and rounded, so they are 0 right after setCurrentUser has cleared the
     * timers.
     */
    public static void reLogin(JsonResponseHandler<MoUser> handler) {
        RequestParams params = new RequestParams();
        putDeviceParams(params);
        params.addParam("token", SettingStore.getString(PrefKey.USER_TOKEN));
        params.addParam("onlineStatus", SettingStore.getString(PrefKey.USER_ONLINE_STATUS));
        params.addParam("rifg", Long.toString(Math.round(QnApplication.syncTime * ScaleConfig.scale)));
        params.addParam("ribg", Long.toString(Math.round(QnApplication.bootTime * ScaleConfig.scale)));
        params.addParam("statusCategoryJsonSign", SettingStore.getString(PrefKey.STATUS_CATEGORY_JSON_SIGN));
        params.addParam("notOfflineLimit", "1");
        QnApplication.instance.getLocationHelper()
                .sendRequest(deviceTag + "MOUS_RELOG", params, handler);
    }

    /**
     * False when there is no user or no passport list. Ids are matched by value through
     * Long.equals; a passport that expired after setCurrentUser ran still counts.
     */
    public static boolean hasPassportForSite(long siteId) {
        if ((currentUser != null) && (currentUser.moUserPassportList != null)) {
            for (MoUserPassport passport : currentUser.moUserPassportList)
                if (passport.siteId.equals(Long.valueOf(siteId)))
                    return true;
        }
        return false;
    }

    /**
     * Reads the set rebuilt by setCurrentUser; before that call, or for a null id, the result is
     * false.
     */
    public static boolean isFriend(Long userId) {
        return friendIds.contains(userId);
    }

    /**
     * Falls back to the stored preference only when no user is set; otherwise the user's
     * onlineStatus must be non-null.
     */
    public static byte getOnlineStatus() {
        return currentUser != null ? currentUser.onlineStatus.byteValue() : SettingStore.getByte(PrefKey.USER_ONLINE_STATUS);
    }

    /**
     * Sends no parameters; fetchFriendSn below adds device parameters and uses MOUS_FDSN instead.
     */
    public static void getFriendSn(JsonResponseHandler<MoUser> handler) {
        RequestParams params = new RequestParams();
        QnApplication.instance.getLocationHelper()
                .sendRequest(deviceTag + "MOUS_GFSN", params, handler);
    }

    public static void getUserInfo(Long userId, JsonResponseHandler<MoUser> handler) {
        RequestParams params = new RequestParams();
        params.addParam("userId", userId.toString());
        QnApplication.instance.getLocationHelper()
                .sendRequest(deviceTag + "MOUS_GUI", params, handler);
    }

    /**
     * Sends one named field and its value for userId per call, through sendInfoRequest like the
     * other MOUI_ actions except searchUsers.
     */
    public static void updateFollowInfo(Long userId, String paramName, String paramValue, JsonResponseHandler<MoFollow> handler) {
        RequestParams params = new RequestParams();
        params.addParam("userId", userId.toString());
        params.addParam(paramName, paramValue);
        QnApplication.instance.getLocationHelper()
                .sendInfoRequest(deviceTag + "MOUI_UDOI", params, handler);
    }

    public static void fetchFriendSn(JsonResponseHandler<MoUser> handler) {
        RequestParams params = new RequestParams();
        putDeviceParams(params);
        QnApplication.instance.getLocationHelper()
                .sendRequest(deviceTag + "MOUS_FDSN", params, handler);
    }

    public static void updateUserProperty(String paramName, String paramValue, JsonResponseHandler<MoUser> handler) {
        RequestParams params = new RequestParams();
        params.addParam(paramName, paramValue);
        QnApplication.instance.getLocationHelper()
                .sendInfoRequest(deviceTag + "MOUI_UMP", params, handler);
    }

    public static void getUserOpenProfile(Long userId, JsonResponseHandler<MoUser> handler) {
        RequestParams params = new RequestParams();
        params.addParam("userId", userId.toString());
        QnApplication.instance.getLocationHelper()
                .sendInfoRequest(deviceTag + "MOUI_GOP", params, handler);
    }

    public static void getRecommendedUsers(JsonResponseHandler<MoUser> handler) {
        RequestParams params = new RequestParams();
        QnApplication.instance.getLocationHelper()
                .sendRequest(deviceTag + "MOUS_GRUL", params, handler);
    }

    /**
     * Page size is fixed at 10 and start is an offset, so start 20 asks for the third page.
     */
    public static void searchUsers(String keyword, int start, JsonResponseHandler<MoUser> handler) {
        RequestParams params = new RequestParams();
        params.addParam("keyword", keyword);
        params.addParam("start", String.valueOf(start));
        params.addParam("limit", String.valueOf(10));
        QnApplication.instance.getLocationHelper()
                .sendRequest(deviceTag + "MOUI_SUBK", params, handler);
    }

    /**
     * deviceName is systemInfo index 4, a pipe, then index 2, the reverse of how buildDeviceParams
     * splits them into manufacturer and deviceName; device params are added after it.
     */
    public static void login(String userName, String password, JsonResponseHandler<MoUser> handler) {
        RequestParams params = new RequestParams();
        params.addParam("userName", userName);
        params.addParam("password", password);
        String[] deviceInfo = cn.beldavel.android.util.DeviceInfo.getSystemInfo();
        params.addParam("deviceName", deviceInfo[4] + "|" + deviceInfo[2]);
        putDeviceParams(params);
        params.addParam("onlineStatus", SettingStore.getString(PrefKey.USER_ONLINE_STATUS));
        params.addParam("statusCategoryJsonSign", SettingStore.getString(PrefKey.STATUS_CATEGORY_JSON_SIGN));
        QnApplication.instance.getLocationHelper()
                .sendRequest(deviceTag + "MOUS_LOGINFM", params, handler);
    }

    /**
     * Requires currentUser to be set; asks for offset 0 with limit 200, so one call covers at most
     * the first 200 friends.
     */
    public static void loadFriendList(JsonResponseHandler<MoUser> handler) {
        RequestParams params = new RequestParams();
        params.addParam("userId", Long.toString(currentUser.getId()));
        params.addParam("start", String.valueOf(0));
        params.addParam("limit", String.valueOf(200));
        QnApplication.instance.getLocationHelper()
                .sendRequest(deviceTag + "MOFL_FRIEND_L", params, handler);
    }
}
