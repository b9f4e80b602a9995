/*
 * Runtime-retained annotation giving a required table name, readable by reflection.
 */
package cn.beldavel.android.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface Table {
	String name();
}
