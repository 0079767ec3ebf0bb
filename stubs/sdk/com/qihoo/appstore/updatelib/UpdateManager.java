/*
 * Stand-in for the Qihoo app store update library (com.qihoo.appstore.updatelib), which no
 * registry serves. The member name a(Context) is the one the app calls. It checks for no update.
 */
package com.qihoo.appstore.updatelib;

import android.content.Context;

public class UpdateManager {

    public static void a(Context context) {
    }
}
