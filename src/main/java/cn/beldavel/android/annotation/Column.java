/*
 * Runtime-retained column metadata: a required name, nullability defaulting to true, and length
 * defaulting to 0.
 */
package cn.beldavel.android.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface Column {
	
	String name();

	boolean nullable() default true;

	int length() default 0;
}
