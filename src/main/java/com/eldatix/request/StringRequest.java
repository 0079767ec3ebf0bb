/*
 * Fixes the result type to String; its subclasses get null from getGenericClass.
 */
package com.eldatix.request;

public abstract class StringRequest extends HttpRequest<String> {

}
