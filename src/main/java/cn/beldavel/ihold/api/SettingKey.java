/*
 * Enum of user setting keys, each with a category byte and a default string value; group keys also
 * hold child keys, and each child gets a back-link to its group. Once all constants exist, the
 * static block sorts them into per-category lists and a name index. Category 1 goes to
 * settingsGroupPy and settingsGroupPyPm, 2 to settingsGroupRm, 3 to settingsGroupPyPm only, and 0
 * to no list.
 */
package cn.beldavel.ihold.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum SettingKey {
    MS_PY_LEVEL(Byte.valueOf((byte) 0), "1"),
    MS_PY_CHANGED(Byte.valueOf((byte) 0), "0"),
    MS_PM_LEVEL(Byte.valueOf((byte) 0), "2"),
    MS_PM_CHANGED(Byte.valueOf((byte) 0), "0"),
    PY_US_LOGIN(Byte.valueOf((byte) 1), "1"),
    PY_IM_LOC(Byte.valueOf((byte) 1)),
    PY_IM_DT(Byte.valueOf((byte) 1)),
    PY_IM_LG(Byte.valueOf((byte) 1)),
    PY_IM_ACCE(Byte.valueOf((byte) 1)),
    /**
     * Group constants take their children as an array; each child is declared above its group, so
     * it already exists when setChildren writes its parent.
     */
    PY_IM_ALL(Byte.valueOf((byte) 1), new SettingKey[] {PY_IM_LOC, PY_IM_DT, PY_IM_LG, PY_IM_ACCE}),
    PY_ST_LOC(Byte.valueOf((byte) 1)),
    PY_ST_LG(Byte.valueOf((byte) 1)),
    PY_ST_ALL(Byte.valueOf((byte) 1), new SettingKey[] {PY_ST_LOC, PY_ST_LG}),
    PY_LO_PERSON(Byte.valueOf((byte) 1)),
    PY_LO_STATUS(Byte.valueOf((byte) 1)),
    PY_LO_GAME(Byte.valueOf((byte) 1)),
    PY_LO_ACT(Byte.valueOf((byte) 1)),
    PY_LO_ALL(Byte.valueOf((byte) 1), new SettingKey[] {PY_LO_PERSON, PY_LO_STATUS, PY_LO_GAME, PY_LO_ACT}),
    PY_SC_FAN(Byte.valueOf((byte) 1)),
    PY_SC_FOL(Byte.valueOf((byte) 1)),
    PY_SC_FRI(Byte.valueOf((byte) 1)),
    PY_SC_ALL(Byte.valueOf((byte) 1), new SettingKey[] {PY_SC_FAN, PY_SC_FOL, PY_SC_FRI}),
    PY_IP_PHONE(Byte.valueOf((byte) 1), "5"),
    PY_IP_EMAIL(Byte.valueOf((byte) 1), "5"),
    PY_IP_CHAT_UP(Byte.valueOf((byte) 1)),
    PY_BI_NAME(Byte.valueOf((byte) 1)),
    PY_BI_BIRTH(Byte.valueOf((byte) 1)),
    PY_BI_CONST(Byte.valueOf((byte) 1)),
    PY_BI_GEN(Byte.valueOf((byte) 1)),
    PY_BI_LOC(Byte.valueOf((byte) 1)),
    PY_BI_HOBBY(Byte.valueOf((byte) 1)),
    PY_BI_INTRO(Byte.valueOf((byte) 1)),
    PY_BI_ALL(Byte.valueOf((byte) 1),
            new SettingKey[] {PY_BI_NAME, PY_BI_BIRTH, PY_BI_CONST, PY_BI_GEN, PY_BI_LOC, PY_BI_HOBBY, PY_BI_INTRO}),
    PY_EI_ALL(Byte.valueOf((byte) 1)),
    PY_CI_ALL(Byte.valueOf((byte) 1)),
    RM_NF_STATUS(Byte.valueOf((byte) 2), "5"),
    RM_NF_AT(Byte.valueOf((byte) 2)),
    RM_NF_COMM(Byte.valueOf((byte) 2), "5"),
    RM_NF_FANS(Byte.valueOf((byte) 2), "5"),
    RM_NF_FRIEND(Byte.valueOf((byte) 2), "5"),
    RM_NF_REPT(Byte.valueOf((byte) 2), "5"),
    RM_NF_CHAT(Byte.valueOf((byte) 2)),
    RM_ST_SMS(Byte.valueOf((byte) 2)),
    RM_NF_ONLINE(Byte.valueOf((byte) 2)),
    RM_NF_QA(Byte.valueOf((byte) 2)),
    RM_NF_ALL(Byte.valueOf((byte) 2), new SettingKey[] {RM_NF_STATUS, RM_NF_AT, RM_NF_COMM, RM_NF_FANS, RM_NF_REPT, RM_NF_CHAT,
            RM_NF_FRIEND, RM_NF_ONLINE, RM_ST_SMS, RM_NF_QA}),
    RM_ST_INTV(Byte.valueOf((byte) 2), "600"),
    RM_ST_BELL(Byte.valueOf((byte) 2)),
    RM_ST_SHAK(Byte.valueOf((byte) 2)),
    PM_FB_HIDE(Byte.valueOf((byte) 3), "5"),
    PM_FB_FBFL(Byte.valueOf((byte) 3), "5"),
    PM_FB_FBCT(Byte.valueOf((byte) 3), "5"),
    /**
     * This is the only group constant with its own default, "5", instead of the "1" that the
     * children-only constructor would give.
     */
    PM_FB_ALL(Byte.valueOf((byte) 3), "5", new SettingKey[] {PM_FB_HIDE, PM_FB_FBFL, PM_FB_FBCT}),
    PM_US_LOGIN(Byte.valueOf((byte) 3)),
    PM_US_CHAT(Byte.valueOf((byte) 3)),
    PM_US_SHOW(Byte.valueOf((byte) 3), "5"),
    PM_US_NOTE(Byte.valueOf((byte) 3), "5"),
    PM_US_ALL(Byte.valueOf((byte) 3), new SettingKey[] {PM_US_LOGIN, PM_US_CHAT, PM_US_SHOW, PM_US_NOTE}),
    PM_US_PHONE(Byte.valueOf((byte) 3)),
    PM_US_EMAIL(Byte.valueOf((byte) 3));

    private Byte category;
    private String defaultValue;
    private SettingKey[] children = null;
    private SettingKey parent = null;
    /**
     * Set during construction from toString(), which this enum does not override, so it holds the
     * constant name, e.g. "PY_IM_LOC"; settingsByName is keyed by it.
     */
    private String name = toString();

    public static final List<SettingKey> settingsGroupPy = new ArrayList<SettingKey>();
    public static final List<SettingKey> settingsGroupRm = new ArrayList<SettingKey>();
    public static final List<SettingKey> settingsGroupPyPm = new ArrayList<SettingKey>();
    public static final Map<String, SettingKey> settingsByName = new HashMap<String, SettingKey>();

    static {
        // The lists are filled here and not in the constructors because an enum constructor may
        // not use the enum's non-constant static fields, and these are initialized only after all
        // constants.
        for (SettingKey setting : values()) {
            // The cast matters: (byte) 1 boxes to a Byte, while Byte.equals is false for an
            // Integer even of equal value.
            if (setting.category.equals((byte) 1)) {
                settingsGroupPy.add(setting);
                // Example: PY_IM_ALL (category 1) lands in both settingsGroupPy and
                // settingsGroupPyPm, while PM_FB_ALL (category 3) lands only in settingsGroupPyPm.
                settingsGroupPyPm.add(setting);
            }
            if (setting.category.equals((byte) 2))
                settingsGroupRm.add(setting);
            if (setting.category.equals((byte) 3))
                settingsGroupPyPm.add(setting);
            // Every constant is indexed by name, including category 0 ones such as MS_PY_LEVEL;
            // constant names are unique, so no entry is overwritten.
            settingsByName.put(setting.name, setting);
        }
    }

    SettingKey(Byte category) {
        this.category = category;
        defaultValue = "1";
    }

    SettingKey(Byte category, String defaultValue) {
        this.category = category;
        this.defaultValue = defaultValue;
    }

    SettingKey(Byte category, SettingKey[] children) {
        this.category = category;
        defaultValue = "1";
        setChildren(children);
    }

    SettingKey(Byte category, String defaultValue, SettingKey[] children) {
        this.category = category;
        this.defaultValue = defaultValue;
        setChildren(children);
    }

    /**
     * Stores the array as given and points each child's parent at this group; a child listed in
     * two groups would keep whichever group was constructed last.
     */
    private void setChildren(SettingKey[] children) {
        this.children = children;
        SettingKey[] childArray = this.children;
        int length = childArray.length;
        for (int i = 0; i < length; ++i) {
            SettingKey child = childArray[i];
            child.parent = this;
        }
    }

    public final String getName() {
        return name;
    }

}
