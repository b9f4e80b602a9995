package cn.beldavel.android.mapping;

/**
 * The class field's database type, such as Integer, String
 */
public enum FieldType {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    BOOLEAN,

    BYTE,

    CHARACTER,

    INTEGER,

    LONG,

    FLOAT,

    DOUBLE,

    DATE,

    SQLDATE,

    STRING,

    BITMAP,

    DOMAIN,

    DOMAINS,

    STRINGS,

    OTHER,

    OTHERS;
}
