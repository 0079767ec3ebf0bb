/*
 * Marks a method; it carries no values and, with class retention, cannot be read by runtime
 * reflection.
 */
package com.eldatix.injector.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface ConfigBuilder {

}
