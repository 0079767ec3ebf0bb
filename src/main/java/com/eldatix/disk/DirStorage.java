/*
 * Puts a fixed base directory in front of caller paths and resolves them to directories or files
 * through BaseStorage.
 */
package com.eldatix.disk;

import android.text.TextUtils;

import java.io.File;

public class DirStorage extends BaseStorage {
    private String baseDir;

    public DirStorage(String dir) {
        baseDir = dir;
    }

    public File getFile(String dir, String filename, boolean create, boolean external) {
        File newFile = null;
        if (filename != null) {
            if (!TextUtils.isEmpty(baseDir)) {
                // For example, baseDir "cache" and dir "img" become "cache/img", which resolveDir
                // turns into the storage root plus "cache/img/".
                dir = baseDir + "/" + dir;
            }

            String pathDir = resolveDir(dir, create, external);
            if (pathDir != null) {
                newFile = new File(pathDir + filename);
            }
        }

        // Null when filename is null or the directory could not be resolved.
        return newFile;
    }

    public File getDir(String dir, boolean create, boolean external) {
        String pathDir;
        if (!TextUtils.isEmpty(baseDir)) {
            dir = baseDir + "/" + dir;
        }
        pathDir = resolveDir(dir, create, external);
        return pathDir == null ? null : new File(pathDir);
    }
}
