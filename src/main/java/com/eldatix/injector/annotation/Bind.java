/*
 * Marks a type with a required class value and an optional stat string; class retention keeps it
 * out of runtime reflection.
 */
package com.eldatix.injector.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Bind {
    String stat() default "";

    Class<?> value();
}
