/*
 * Lists the class names in the dex file at the running application's package code path. If the
 * file cannot be opened, the IOException is printed and the method returns null.
 */
package com.eldatix.common.util;

import com.eldatix.common.base.CommonBaseApplication;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.Enumeration;

public class DexEntries {
    public DexEntries() {
    }

    public static Enumeration<String> getApkEntries() {
        Enumeration enumeration = null;

        try {
            DexFile dexFile = new DexFile(CommonBaseApplication.getInstance().getPackageCodePath());
            if(dexFile != null) {
                enumeration = dexFile.entries();
                // The enumeration is obtained before the file is closed.
                dexFile.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return enumeration;
    }
}
