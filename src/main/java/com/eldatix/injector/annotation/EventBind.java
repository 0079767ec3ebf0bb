/*
 * Marks a method with no values; it stays in class files but is not visible to reflection at
 * runtime.
 */
package com.eldatix.injector.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface EventBind {

}
