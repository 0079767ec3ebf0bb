/*
 * Covers SettingsStore over a store backed by SharedPreferences. One test moves the old preference
 * file's entries in through KvSourceMerger; the other checks the default or exception given for a
 * missing key. The migration test seeds the old file, installs a KvSyncStore built on the merger,
 * adds both sources, and only then flushes.
 */
package com.eldatix.kv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.eldatix.common.base.CommonBaseApplication;
import com.eldatix.common.util.PreferenceProvider;
import com.eldatix.kv.combine.KvSource;
import com.eldatix.kv.combine.KvSourceMerger;
import com.eldatix.kv.combine.KvSyncStore;
import com.eldatix.kv.prefs.SharedPrefsKvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonBaseApplication.class)
public class SettingsStoreTest {

  @Test
  public void migrationMergesOldPreferencesIntoTheStore() {
    final Application app = RuntimeEnvironment.getApplication();
    // commit completes the write at once, so the seeded entries are there when the first source
    // reads them.
    app.getSharedPreferences("com.eldatix.yidianr.Preference", Context.MODE_PRIVATE).edit()
        .putString("USER_NAME", "old").putInt("USER_ID", 7).commit();

    KvSourceMerger merger = new KvSourceMerger();
    KvSyncStore store = new KvSyncStore(SharedPrefsKvStore.create(app).createStore(), merger);
    SettingsStore.setStore(store);
    merger.addSource(new KvSource() {
      @Override
      public Map<String, String> getAll() {
        return PreferenceProvider.from(app).getAllEntries();
      }
    });
    // A later source wins over an earlier one.
    merger.addSource(new KvSource() {
      @Override
      public Map<String, String> getAll() {
        return Collections.singletonMap("USER_NAME", "new");
      }
    });
    // Both sources are merged into the store here, after both were added, which is why the later
    // "new" replaces "old".
    store.flush();
    SettingsStore.putBoolean("HAS_PREFERENCE_MIGRATE", true);

    assertEquals("new", SettingsStore.getString("USER_NAME"));
    // The int 7 came over from the old file and still reads back as an int.
    assertEquals(7, SettingsStore.getInt("USER_ID", 0));
    assertTrue(SettingsStore.getBoolean("HAS_PREFERENCE_MIGRATE", false));
    // The store keeps values as strings in a preference file named after the package plus ".kv",
    // so USER_ID is held as "7".
    assertEquals("7", app.getSharedPreferences(app.getPackageName() + ".kv", Context.MODE_PRIVATE)
        .getString("USER_ID", null));
  }

  @Test
  public void missingKeysGiveTheDefaultOrThrow() {
    // A plain store with no migration. The defaults returned below show that these keys are
    // absent.
    SettingsStore.setStore(SharedPrefsKvStore.create(RuntimeEnvironment.getApplication()).createStore());
    assertEquals(-1L, SettingsStore.getLong("FIRST_INSTALL_TIME", -1L));
    assertEquals("", SettingsStore.getString("COOKIE_YDRL", ""));
    try {
      SettingsStore.getString("CHANNEL_ID");
      fail("a missing key without default throws");
    } catch (IllegalArgumentException expected) {
    }
  }
}
