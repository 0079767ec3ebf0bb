/*
 * Stores typed settings keyed by enum constants as Setting rows in a per-user database, with
 * defaults read from annotations. getFieldInfo turns each constant into an int id, built from the
 * enum class's Preference id and the constant's PreferenceKey index, and pairs it with its
 * DefaultValue. Getters go through preGet, which reads the row from an in-memory cache or the
 * database and fall back to the default when no row is found. Setters go through preSet, which
 * loads or creates the row, then set one field, and setByKey caches and writes it. init must run
 * before any get or set, since it opens the DAO; login and logout swap to that uid's database.
 */
package com.eldatix.yidianr.common.contents;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.eldatix.common.util.GsonUtils;
import com.eldatix.yidianr.common.contents.annotation.DefaultValue;
import com.eldatix.yidianr.common.contents.annotation.Preference;
import com.eldatix.yidianr.common.contents.annotation.PreferenceKey;
import com.eldatix.yidianr.common.contents.helper.SettingDatabaseHelper;
import com.eldatix.yidianr.common.contents.model.Setting;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingDataManager extends BaseDataManager{

	private static final String TAG = "SettingDataManager";

	/**
	 * 相关引用
	 */
	private Context mContext;
	/**
	 * 数据模型Setting的Dao对象，用于和数据库的交互
	 */
	private Dao<Setting,Long> mSettingDao;

	/**
	 * 相应的Field和DefaultValue的Map缓存
	 */
	private static final Map<Object, Pair<Integer, DefaultValue>> fieldInfoCache = new HashMap<Object, Pair<Integer, DefaultValue>>();

	/**
	 * Row cache keyed by setting id; cleared under the class lock whenever the database is
	 * swapped.
	 */
	private SparseArray<Setting> cache = new SparseArray<Setting>();

	public SettingDataManager() {
	} 

	@Override
	public void init(Context aContext,int uid) {
		mContext = aContext;
		resetDataBase(uid);
	}

	@Override
	public void onLogout(int uid) {
		// Always switches to the uid-0 database, whatever uid is passed.
		resetDataBase(0);
	}

	@Override
	public void onLogin(int uid) {
		resetDataBase(uid);
	}
	/**
	 * 换数据库，初始化及用户登录、退出时调用
	 */
	private void resetDataBase(int uid) {
		synchronized (SettingDataManager.class) {
			// Cleared before the DAO is swapped so rows cached for the previous user are not
			// returned for the new one.
			cache.clear();
		}
		SettingDatabaseHelper helper = SettingDatabaseHelper.getHelper(mContext, uid);
		try {
			// If getting the DAO fails the error is only logged and the previous DAO stays in use.
			mSettingDao = helper.getSettingDao();
		} catch (SQLException e) {
			Log.e(TAG, "数据库获取失败");
		} catch (IllegalStateException ignore) {
			Log.w(TAG, "database swap error!");
		} catch (Exception ignore) {
			Log.e(TAG, "unexpected exception!");
		}
	}

	private<E> E jsonStringToObject(String string, Class<E> clazz) {
		E o = null;
		// A null or empty string yields null without calling Gson; a parse failure is logged and
		// also yields null.
		if (!TextUtils.isEmpty(string)) {
			Gson g = GsonUtils.getGson();
			try {
				o = g.fromJson(string, clazz);
			} catch (Exception e) {
				Log.e(TAG, "jsonstring to object error");
			}
		}
		return o;
	}

	private String objectToJsonString(Object obj) {
		String jsonStr = "";
		if (obj != null) {
			Gson g = GsonUtils.getGson();
			try {
				jsonStr = g.toJson(obj);
			} catch (Exception e) {
				Log.e(TAG, "object to jsonstring error");
			}
		}
		return jsonStr;
	}

	private Set<String> jsonStringToStringSet(String string) {
		Set<String> strset = null;
		if (!TextUtils.isEmpty(string)) {
			Gson g = GsonUtils.getGson();
			try {
				strset = g.fromJson(string, new TypeToken<Set<String>>() {}.getType());
			} catch (Exception e) {
				Log.e(TAG, "jsonstring to stringset error");
			}
		}
		return strset;
	}

	private String stringSetToJsonString(Collection<String> set) {
		if (set != null) {
			// Copied into a LinkedHashSet so the JSON array follows the input's iteration order; a
			// null input, or a serialisation failure, yields "".
			LinkedHashSet<String> modifiableSet = new LinkedHashSet<String>(set);
			Gson g = GsonUtils.getGson();
			try {
				return g.toJson(modifiableSet);
			} catch (Exception e) {
				Log.e(TAG, "stringSet to jsonstring error");
			}
		}
		return "";
	}

	/**
	 * Picks the row field that matches the default value's declared class and renders it as text;
	 * any other class, including String and JSON-stored objects, uses stringValue as is.
	 */
	private String parse(Pair<DefaultValue, Setting> dv) {
		Class<?> c = dv.first.clazz();
		String value = null;
		// 基本数据类型 + String <=> Preference Setting 一一对应
		if (c == boolean.class) {
			value = String.valueOf(dv.second.booleanValue);
		} else if (c == int.class) {
			value = String.valueOf(dv.second.intValue);
		} else if (c == long.class) {
			value = String.valueOf(dv.second.longValue);
		} else if (c == float.class) {
			value = String.valueOf(dv.second.floatValue);
		} else if (c == double.class) {
			value = String.valueOf(dv.second.doubleValue);
		} else if (c == int.class) {
			value = String.valueOf(dv.second.intValue);
		} else {
			value = dv.second.stringValue;
		}
		return value;
	}

	/**
	 * Example: an enum class with Preference id 2 and a constant with PreferenceKey index 5 gives
	 * id (2 << 24) | 5 = 33554437. A missing annotation or field throws IllegalArgumentException;
	 * results are cached per constant in the static map, which is shared by all instances.
	 */
	private static <T extends Enum> Pair<Integer, DefaultValue> getFieldInfo(T key) {
		Pair<Integer, DefaultValue> fieldInfo = fieldInfoCache.get(key);
		if (fieldInfo == null) {
			Class<?> c = key.getClass();
			Preference pr = c.getAnnotation(Preference.class);
			if (pr == null) {
				throw new IllegalArgumentException("Preference: " + c.getSimpleName() + " must define Preference annotation");
			}
			byte prefid = pr.id();
			Field f;
			try {
				// Enum constants are public fields named after the constant, so this reaches the
				// field that carries the PreferenceKey and DefaultValue annotations.
				f = c.getField(key.name());
			} catch (NoSuchFieldException e) {
				throw new IllegalArgumentException("Wrong Setting Error", e);
			}
			PreferenceKey pk = f.getAnnotation(PreferenceKey.class);
			if (pk == null) {
				throw new IllegalArgumentException("Preference: " + key.name() + " must define PreferenceKey annotation");
			}
			int offset = pk.index();
			DefaultValue dv = f.getAnnotation(DefaultValue.class);
			if (dv == null) {
				throw new IllegalArgumentException("Preference: " + key.name() + " must define DefaultValue annotation");
			}
			fieldInfo = new Pair<Integer, DefaultValue>((prefid << 24) | offset, dv);
			fieldInfoCache.put(key, fieldInfo);
		}
		return fieldInfo;
	}
	
	/**
	 * Checks the cache first; on a miss it queries the first row whose id column equals key under
	 * the class lock and caches the result, which may be null.
	 */
	private Setting getByKey(int key) throws SQLException{
		Setting setting = cache.get(key);
		if(setting == null){
			synchronized (SettingDataManager.class) {
				QueryBuilder<Setting, Long> queryBuilder = mSettingDao.queryBuilder();
				queryBuilder.where().eq("id", key);
				try {
					setting = queryBuilder.queryForFirst();
				} catch (IllegalStateException ignore) {
					Log.w(TAG, "database swap error!");
				}
				cache.put(key, setting);
			}
		}
		return setting;
	}

	private void setByKey(final int key, Setting value) {
		if(value != null){
			synchronized (SettingDataManager.class) {
				cache.put(key, value);
			}
			// The id is set before writing so createOrUpdate matches an existing row by id rather
			// than adding a new one.
			value.id = key;
			try {
				mSettingDao.createOrUpdate(value);
			} catch (SQLException e) {
				Log.e(TAG, "创建数据库对象失败");
			} catch (IllegalStateException ignore) {
				Log.w(TAG, "database swap error!");
			} catch (Exception ignore) {
				Log.e(TAG, "unexpected exception!");
			}
		}
	}
	
	/**
	 * Any lookup error is logged and leaves the setting null, so every getter falls back to the
	 * annotated default.
	 */
	private <T extends Enum> Pair<DefaultValue, Setting> preGet(T key) {
		Pair<Integer, DefaultValue> fieldInfo = getFieldInfo(key);
		int id = fieldInfo.first;
		DefaultValue defaultValue = fieldInfo.second;
		Setting setting = null;
		try {
			setting = getByKey(id);
		} catch (SQLException e) {
			Log.e(TAG, "数据获取失败");
		}catch (IllegalStateException ignore) {
			Log.w(TAG, "数据库切换失败");
		} catch (Exception ignore) {
			Log.e(TAG, "unexpected exception!");
		}
		return new Pair<DefaultValue, Setting>(defaultValue, setting);
	}

	/**
	 * When no row exists a fresh Setting with this id is made; its other fields keep Setting's own
	 * initial values, not the annotated defaults.
	 */
	private <T extends Enum> Pair<Integer, Setting> preSet(T key) {
		Pair<Integer, DefaultValue> fieldInfo = getFieldInfo(key);
		int id = fieldInfo.first;
		Setting value = null;
		try {
			value = getByKey(id);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception ignore) {
			Log.e(TAG, "unexpected exception!");
		} 
		if (value == null) {
			value = new Setting();
			value.id = id;
		}
		return new Pair<Integer, Setting>(id, value);
	}

	public <T extends Enum> int getInt(T key) {
		Pair<DefaultValue, Setting> dv = preGet(key);
		return dv.second == null ? dv.first.intValue() : dv.second.intValue;
	}

	public <T extends Enum> long getLong(T key) {
		Pair<DefaultValue, Setting> dv = preGet(key);
		return dv.second == null ? dv.first.longValue() : dv.second.longValue;
	}

	public <T extends Enum> float getFloat(T key) {
		Pair<DefaultValue, Setting> dv = preGet(key);
		return dv.second == null ? dv.first.floatValue() : dv.second.floatValue;
	}

	public <T extends Enum> double getDouble(T key) {
		Pair<DefaultValue, Setting> dv = preGet(key);
		return dv.second == null ? dv.first.doubleValue() : dv.second.doubleValue;
	}

	public <T extends Enum> String getString(T key) {
		Pair<DefaultValue, Setting> dv = preGet(key);
		return dv.second == null ? dv.first.stringValue() : dv.second.stringValue;
	}

	public <T extends Enum> boolean getBoolean(T key) {
		Pair<DefaultValue, Setting> dv = preGet(key);
		return dv.second == null ? dv.first.booleanValue() : dv.second.booleanValue;
	}

	/**
	 * With no stored row this returns null; the DefaultValue is not used for objects.
	 */
	public <E, T extends Enum<T>> E getObject(T key, Class<E> clazz) {
		E obj = null;
		Pair<DefaultValue, Setting> dv = preGet(key);
		if (dv.second != null) {
			obj = jsonStringToObject(dv.second.stringValue, clazz);
		}
		return obj;
	}

	/**
	 * Likewise returns null when no row exists or the stored text is empty.
	 */
	public <T extends Enum> Set<String> getStringSet(T key) {
		Set<String> set = null;
		Pair<DefaultValue, Setting> dv = preGet(key);
		if (dv.second != null) {
			set = jsonStringToStringSet(dv.second.stringValue);
		}
		return set;
	}

	public <T extends Enum> void setInt(final T key, int value) {
		Pair<Integer, Setting> p = preSet(key);
		p.second.intValue = value;
		setByKey(p.first, p.second);
	}

	public <T extends Enum> void setLong(final T key, long value) {
		Pair<Integer, Setting> p = preSet(key);
		p.second.longValue = value;
		setByKey(p.first, p.second);
	}

	public <T extends Enum> void setFloat(final T key, float value) {
		Pair<Integer, Setting> p = preSet(key);
		p.second.floatValue = value;
		setByKey(p.first, p.second);
	}

	public <T extends Enum> void setDouble(final T key, double value) {
		Pair<Integer, Setting> p = preSet(key);
		p.second.doubleValue = value;
		setByKey(p.first, p.second);
	}

	public <T extends Enum> void setString(final T key, String value) {
		Pair<Integer, Setting> p = preSet(key);
		p.second.stringValue = value;
		setByKey(p.first, p.second);
	}

	public <T extends Enum> void setBoolean(final T key, boolean value) {
		Pair<Integer, Setting> p = preSet(key);
		p.second.booleanValue = value;
		setByKey(p.first, p.second);
	}

	/**
	 * A null value is stored as "", which getObject later reads back as null.
	 */
	public <T extends Enum> void setObject(final T key, Object value) {
		Pair<Integer, Setting> p = preSet(key);
		p.second.stringValue = objectToJsonString(value);
		setByKey(p.first, p.second);
	}

	public <T extends Enum> void setStringSet(final T key, Collection<String> value) {
		Pair<Integer, Setting> p = preSet(key);
		p.second.stringValue = stringSetToJsonString(value);
		setByKey(p.first, p.second);
	}

	/**
	 * Reads every row in the table and keeps only those whose id matches a listed key, mapping the
	 * constant's name to its parse text. Keys with no row are absent from the result, and an
	 * SQLException leaves whatever was collected so far.
	 */
	public <T extends Enum> Map<String, String> loadAll(List<T> list) {
		Map<String, String> result = new HashMap<String, String>();
		QueryBuilder<Setting, Long> queryBuilder = mSettingDao.queryBuilder();
		try {
			Map<Integer, Pair<T, DefaultValue>> pairs = new HashMap<Integer, Pair<T, DefaultValue>>();
			for (T preference : list) {
				Pair<Integer, DefaultValue> p = getFieldInfo(preference);
				pairs.put(p.first, new Pair<T, DefaultValue>(preference, p.second));
			}
			List<Setting> settings = queryBuilder.query();
			for (Setting setting : settings) {
				if (pairs.containsKey(setting.id)) {
					Pair<T, DefaultValue> p = pairs.get(setting.id);
					result.put(p.first.name(), parse(new Pair<DefaultValue, Setting>(p.second, setting)));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
