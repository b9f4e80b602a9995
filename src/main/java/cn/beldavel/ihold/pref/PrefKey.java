/*
 * Named preference keys with string defaults. Each constant's code is its own enum name, and its
 * default is the string passed to the constructor. Numbers and flags are kept as strings; for
 * example, LANGUAGE defaults to the SIMPLIFIED_CHINESE id written in decimal.
 */
package cn.beldavel.ihold.pref;

import cn.beldavel.android.device.Language;
import cn.beldavel.android.device.SettingKey;

public enum PrefKey implements SettingKey {
    LANGUAGE(Integer.toString(Language.SIMPLIFIED_CHINESE.getId())),
    AUTO_SCREEN_ORIENTATION("0"),
    STATUS_TEXT_SIZE("2"),
    LAST_UPLOAD_DEVICE_INFO("NULL"),
    USER_ONLINE_STATUS(Byte.toString((byte) 1)),
    LAST_USER_ID("0"),
    USER_TOKEN(""),
    RUN_IN_FG("0"),
    RUN_IN_BG("0"),
    APP_BOOT_VIEW("STATUS"),
    AUTO_LOAD_MORE("1"),
    SHOW_PHONE_CONFIRM("1"),
    SCROLL_SHORTCUT("1"),
    LAST_CONSTELLATION_DAY("0"),
    USER_CONSTELLATION_LIST("0"),
    STATUS_CATEGORY_JSON_SIGN("1"),
    STATUS_CATEGORY_JSON_STRING(""),
    EXTEND_POWER_GAME_MY_VALUE("0"),
    CARTOON_GROUP_IDS("");

    private String value;
    private String defaultValue;

    @Override
    public String getCode() {
        return value;
    }

    PrefKey(String defaultValue) {
        // An enum's toString returns the constant name unless overridden, so renaming a constant
        // changes the key it stores under.
        this.value = this.toString();
        this.defaultValue = defaultValue;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }
}
