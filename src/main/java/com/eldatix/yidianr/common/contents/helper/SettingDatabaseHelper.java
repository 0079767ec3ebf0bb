/*
 * Opens an OrmLite SQLite database of Setting rows, one database file per user id, and keeps a
 * single shared helper for whichever uid asked last. getHelper closes and replaces that helper
 * when the uid changes, so a helper fetched earlier for another user is closed once a new uid is
 * requested. Each helper builds its Setting DAO lazily and caches it, and onCreate creates the
 * table the first time a user's database file is opened.
 */
package com.eldatix.yidianr.common.contents.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.yidianr.common.contents.model.Setting;

import java.sql.SQLException;

public class SettingDatabaseHelper extends OrmLiteSqliteOpenHelper{
	
	private final static String DATABASE_NAME = "Setting";
	private final static int DATABASE_VERSION = 1;
	
	private static SettingDatabaseHelper sHelper = null;
	/**
	 * Uid the shared helper belongs to; it starts at 0, so a first call with uid 0 takes the
	 * matching branch and only creates the helper.
	 */
	private static int sCurrentLoginUid = 0;
	
	private Dao<Setting, Long> mSettingDao = null;
	
	private SettingDatabaseHelper(Context context, String databaseName, int version) {
		super(context, databaseName, null, version);
	}
	
	public static synchronized SettingDatabaseHelper getHelper(Context context, int uid) {
		String databaseName = BaseDatabaseHelper.getDatabaseName(DATABASE_NAME, uid);
		// When the uid matches the one recorded, the existing helper is reused and is built only
		// if none exists yet.
		if (ObjectUtils.isEqual(uid, sCurrentLoginUid)) {
			if (sHelper == null) {
				sHelper = new SettingDatabaseHelper(context, databaseName, DATABASE_VERSION);
			}
		} else {
			// Another user logged in: reopen the helper on that user's database
			sCurrentLoginUid = uid;
			if (sHelper != null) {
				sHelper.close();
			}
			sHelper = new SettingDatabaseHelper(context, databaseName, DATABASE_VERSION);
		}
		return sHelper;
	}
	
	/**
	 * Creates the DAO on first use and caches it on this helper; the second null check inside the
	 * lock keeps two racing threads from both creating it.
	 */
	public Dao<Setting, Long> getSettingDao() throws SQLException {
		if (mSettingDao == null) {
			synchronized (SettingDatabaseHelper.class) {
				if (mSettingDao == null) {
					mSettingDao = getDao(Setting.class);
				}
			}
		}
		return mSettingDao;
	}
 
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// Runs only when the database file is new; errors are printed and not rethrown, so
			// opening carries on.
			TableUtils.createTableIfNotExists(connectionSource, Setting.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
