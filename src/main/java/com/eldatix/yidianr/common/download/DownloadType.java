/*
 * Kinds of download recorded against a DownloadManager id; APK is the only one.
 */
package com.eldatix.yidianr.common.download;

public enum DownloadType {

	APK;
}
