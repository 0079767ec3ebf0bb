/*
 * Marks a field with a name that defaults to empty and a refer flag that defaults to false;
 * neither is readable at runtime.
 */
package com.eldatix.injector.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于在class中定义View的控件
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface ViewParameter {
    String name() default "";

    boolean refer() default false;
}
