/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.eldatix.kv.prefs;

class SharedPrefsKvStore$1 {

}
