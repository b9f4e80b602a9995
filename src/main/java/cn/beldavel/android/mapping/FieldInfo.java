package cn.beldavel.android.mapping;

import java.lang.reflect.Field;

/**
 * Meta info about a field
 */
public final class FieldInfo {
	
	/** The field's type */
	public FieldType type;
	
	/** Database enabled */
	public boolean enabled = true;
	
	/** The field's Java name */
	public String name;
	
	/** Index of the field */
	public int index;
	
	/** The field's DB name */
	public String columnName;
	
	/** Java field mirror */
	public Field field;
}
