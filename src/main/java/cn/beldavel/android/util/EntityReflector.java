/*
 * Builds persistence metadata by reflection: getDbFields gathers the mId key from a base class
 * plus the class's own @Column fields. getTableName takes the name from @Table or falls back to
 * the simple class name.
 */
package cn.beldavel.android.util;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.android.db.DbDomain;
import cn.beldavel.android.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Java对象通用反射工具。
 */
public final class EntityReflector {

	/**
	 * 获取指定类中存在@Column注解的成员字段，以及父类中的mId字段。
	 * @param clazz 类型。
	 * @return 所有持久化字段。
	 */
	public static ArrayList<Field> getDbFields(Class<?> clazz) {
		ArrayList<Field> list = new ArrayList<Field>();
		try {
			// mId is declared on the class above DbDomain or on BaseDomain itself, so the direct
			// superclass decides where to look; other parents add no mId, and a missing field is
			// logged and skipped.
			if (clazz.getSuperclass().equals(DbDomain.class)) {
				Class<?> superSuperClass = clazz.getSuperclass().getSuperclass();
				// Adding mId first puts it ahead of every column field in the list.
				list.add(superSuperClass.getDeclaredField("mId")); // 此处手动添加
			} else if (clazz.getSuperclass().equals(BaseDomain.class)) {
				Class<?> superSuperClass = clazz.getSuperclass();
				list.add(superSuperClass.getDeclaredField("mId"));
			}
		} catch (SecurityException e) {
			Logger.logException(e);
		} catch (NoSuchFieldException e) {
			Logger.logException(e);
		}
		// getDeclaredFields covers only this class, so @Column fields declared on parent classes
		// are not collected.
		for (Field f : clazz.getDeclaredFields()) {
			if (f.isAnnotationPresent(Column.class)) {
				list.add(f);
			}
		}
		return list;
	}

	/**
	 * 获取类对应的数据表名称。
	 * @param clazz 类类型。
	 * @return 数据表名称。
	 */
	public static String getTableName(Class<?> clazz) {
		String tableName = null;
		Table tableAnnotation = clazz.getAnnotation(Table.class);
		if (tableAnnotation != null) {
			tableName = tableAnnotation.name();
		} else {
			tableName = clazz.getSimpleName();
		}
		return tableName;
	}
}
