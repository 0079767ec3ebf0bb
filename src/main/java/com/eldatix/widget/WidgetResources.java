/*
 * Declares an empty final class with no members or behavior.
 */
package com.eldatix.widget;

public final class WidgetResources {
}
