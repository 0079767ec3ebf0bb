/*
 * Resolves a directory path under either the external app directory or the internal files
 * directory, optionally creating it.
 */
package com.eldatix.disk;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public abstract class BaseStorage {
    protected boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    protected String resolveDir(String dir, boolean create, boolean external)
    {
        String path;

        // Falls back to internal storage when external storage is requested but not mounted.
        if(external && isExternalStorageMounted()){
            if(!TextUtils.isEmpty(dir)){
                path=StorageConfig.getYidianDir() + dir + "/";
            }else{
                path=StorageConfig.getYidianDir();
            }
        }
        else {
            if(!TextUtils.isEmpty(dir)){
                path=StorageConfig.getInternalRoot() + dir + "/";
            }
            else {
                path=StorageConfig.getInternalRoot();
            }
        }

        File pathDir=new File(path);
        // Returns null when the directory is missing and either creation was not requested or
        // mkdirs failed. An existing directory is returned even when create is false.
        if(!pathDir.exists() && (!create || !pathDir.mkdirs() )){
            path=null;
        }

        return path;
    }
}
