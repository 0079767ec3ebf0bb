/*
 * Declares an empty public class with no fields or methods.
 */
package com.eldatix.yidianr.home.contents;

public class HomeDataManager {
}
