/*
 * Exercises the file tasks under the storage root that StorageConfig.init sets, calling init at
 * the start of each test. save finishes its operation before it returns and tells whether it
 * worked. load runs the operation on a pool and reports through onChanged on the main thread.
 * Reading the files back afterwards shows what a write or a rename left on disk.
 */
package com.eldatix.disk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldatix.common.base.CommonBaseApplication;
import com.eldatix.disk.task.FileOperation;
import com.eldatix.disk.task.StorageFile;
import com.eldatix.disk.task.TextFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonBaseApplication.class)
public class StorageFileTest {

  @Test
  public void writesThenReadsAFileUnderTheAppFiles() {
    StorageConfig.init(RuntimeEnvironment.getApplication());
    TextFile write = new TextFile("version", "current", FileOperation.WRITE_FORCE);
    write.setText("1.0");
    assertTrue(write.save());
    // The first init fixes the root for the process: the files dir of the app.
    assertTrue(write.getFile().getPath().endsWith("/files/yidianr/version/current"));

    TextFile read = new TextFile("version", "current", FileOperation.READ);
    assertTrue(read.save());
    assertEquals("1.0", read.getText());

    // A plain WRITE keeps a file that exists already.
    StorageFile keep = new StorageFile("version", "current", FileOperation.WRITE);
    keep.setContent(new byte[] {'2'});
    // save still returns true here although the old content stays, so the return value alone does
    // not tell a kept file from a written one.
    assertTrue(keep.save());
    read = new TextFile("version", "current", FileOperation.READ);
    read.save();
    assertEquals("1.0", read.getText());
  }

  @Test
  public void loadRunsOnThePoolAndReportsOnTheMainThread() throws Exception {
    StorageConfig.init(RuntimeEnvironment.getApplication());
    final Boolean[] changed = new Boolean[1];
    final Thread[] reportedOn = new Thread[1];
    StorageFile file = new StorageFile("cache", "data", FileOperation.WRITE_FORCE) {
      @Override
      public void onChanged(boolean success) {
        changed[0] = success;
        reportedOn[0] = Thread.currentThread();
      }
    };
    file.setContent(new byte[] {1, 2, 3});
    assertTrue(file.load());
    // Polls up to 500 times, 10 ms apart, for about five seconds in all. Each round idles the main
    // looper so that a result posted there can run.
    for (int i = 0; i < 500 && changed[0] == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(changed[0]);
    // The callback ran on the main looper's thread, not on the pool thread that did the write.
    assertEquals(Looper.getMainLooper().getThread(), reportedOn[0]);

    StorageFile missing = new StorageFile("cache", "none", FileOperation.READ);
    // A READ of a name that was never written returns false.
    assertFalse(missing.save());
    StorageFile read = new StorageFile("cache", "data", FileOperation.READ);
    assertTrue(read.save());
    assertArrayEquals(new byte[] {1, 2, 3}, read.getContent());
  }

  @Test
  public void renamingAMissingFileKeepsTheTarget() {
    StorageConfig.init(RuntimeEnvironment.getApplication());
    TextFile target = new TextFile("backup", "target", FileOperation.WRITE_FORCE);
    target.setText("kept");
    assertTrue(target.save());

    // With no source file, the rename returns false and leaves the existing target as it was.
    assertFalse(new StorageFile("backup", "none", "backup", "target", FileOperation.RENAME).save());
    TextFile read = new TextFile("backup", "target", FileOperation.READ);
    assertTrue(read.save());
    assertEquals("kept", read.getText());
  }
}
