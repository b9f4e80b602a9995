package cn.beldavel.android.mapping;

import cn.beldavel.android.domain.BaseDomain;

import java.util.Map;

/**
 * Meta data for a specified domain entity
 */
public final class TableInfo {

    /**
     * Table name in database
     */
    public String tableName;

    /**
     * Database enabled
     */
    public boolean enabled = true;

    /**
     * Reflect relevant field
     */
    public Map<String, FieldInfo> fields;

    /**
     * The entity's domain class
     */
    public Class<? extends BaseDomain<?>> parserClass;
}
