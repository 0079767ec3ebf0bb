/*
 * Runtime-retained annotation for fields that carries a default value, with one member for each
 * primitive type and one for String; only clazz has no default and must always be given.
 */
package com.eldatix.yidianr.common.contents.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface DefaultValue {

	int intValue() default 0;
	long longValue() default 0;
	boolean booleanValue() default false;
	String stringValue() default "";
	float floatValue() default 0;
	double doubleValue() default 0;
	byte byteValue() default 0;
	char charValue() default 0;
	
	Class clazz();
}
