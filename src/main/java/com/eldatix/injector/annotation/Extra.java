/*
 * Marks a method parameter with a required key string and an isExport flag that is false unless
 * set; with class retention it is not readable by reflection at runtime.
 */
package com.eldatix.injector.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  注解就是一个特殊标记，
 *  用来给一个数据化对象加一些其它的特殊信息，标记当前对象具有某些特性或所能做的事。
 *  注解可以用来指示编译器拣查错误信息，诸如Java中标记@Deprecated时编译器会作出反应给出警示等。而且注解可以用在类、接口、方法、字段、参数、局部变量、包、参数等元素的声明上。
 */

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.CLASS)
public @interface Extra {
    String value();
    boolean isExport() default false;
}
