package com.eldatix.disk;

import android.app.Application;
import android.os.Environment;

/**
 * Disk Config init in the time when application start
 * */
public class StorageConfig {
    private static Application application;
    private static final String externalRoot = Environment
            .getExternalStorageDirectory().getAbsolutePath();
    /**
     * Empty until init runs; later calls to init keep the first application's directory.
     */
    private static String internalRoot="";
    private static boolean initialized=false;
    private static String yidianDir=externalRoot + "/yidianr/";
    /**
     * Added to a file's priority to cap how many TRY_SUCCESS writes may be running or waiting at
     * once.
     */
    private static int queueLimit=6;

    //return the disk wait queue limit
 static int getQueueLimit(){
     return queueLimit;
 }
    //init the application
    public static void init(Application app){
        if(initialized){
            return;
        }

        application=app;
        internalRoot = application.getFilesDir().getAbsolutePath() + "/";
        initialized=true;
    }

    //get yidian root storage dir(yidianr -> ...)
    static String getYidianDir(){
        return yidianDir;
    }

    // get private root storage dir(only this application can read)
    static String getInternalRoot(){
        return internalRoot;
    }

}
