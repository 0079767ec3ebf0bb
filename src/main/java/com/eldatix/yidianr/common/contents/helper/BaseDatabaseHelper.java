/*
 * Builds database file names from a base name and a fixed version tag, with a per-user form that
 * also puts in the user id.
 */
package com.eldatix.yidianr.common.contents.helper;

public class BaseDatabaseHelper {

	public static final String DATABASE_VERSION = "V1";
	public static final String DATABASE_USER_PATTERN = "%s_%s_%s.db";
	public static final String DATABASE_GLOBAL_PATTERN = "%s_%s.db";

	public static String getDatabaseName(String name, int uid) {
		// For name Setting and uid 42 this gives Setting_42_V1.db.
		return String.format(DATABASE_USER_PATTERN, name, uid, DATABASE_VERSION);
	}

	public static String getDatabaseName(String name) {
		// For name Setting this gives Setting_V1.db, shared by all users.
		return String.format(DATABASE_GLOBAL_PATTERN, name, DATABASE_VERSION);
	}

}
