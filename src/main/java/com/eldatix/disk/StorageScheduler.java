/*
 * Schedules file writes either at once on the calling thread or as background tasks. On the main
 * thread, enqueue runs executeStorage directly. From other threads it counts the write as pending
 * and posts it to a main-looper handler, which lowers the count and then executes it. Each
 * background write is a StorageTask on the shared pool with one serial TaskParallel, and its
 * result reaches the file through onChanged.
 */
package com.eldatix.disk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldatix.disk.task.StorageFile;
import com.eldatix.disk.task.SuccessPolicy;
import com.eldatix.task.BaseTask;
import com.eldatix.task.ParallelMode;
import com.eldatix.task.TaskExecutors;
import com.eldatix.task.TaskParallel;

import java.util.concurrent.atomic.AtomicInteger;

public class StorageScheduler {
	public static TaskExecutors defaultPool = TaskExecutors.getInstance();
	private static volatile StorageScheduler instance = null;
	final private int priority = 1;
	private TaskParallel serialExecutor = null;
	/**
	 * Counts writes posted from other threads that have not started yet; enqueue's limit check
	 * adds this count in.
	 */
	AtomicInteger pendingCount = null;
	private Handler handler = null;

	private StorageScheduler() {
		serialExecutor = new TaskParallel(ParallelMode.SERIAL, TaskExecutors.getInstance());
		pendingCount = new AtomicInteger(0);
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						// Lowered as soon as the posted write is taken off the queue, before it is
						// executed.
						pendingCount.decrementAndGet();
						if (msg.obj != null && msg.obj instanceof StorageFile) {
							executeStorage((StorageFile) msg.obj);
						}
						break;
				}
			}
		};
	}

	public static StorageScheduler getInstance() {
		if (instance == null) {
			synchronized (StorageScheduler.class) {
				if (instance == null) {
					instance = new StorageScheduler();
				}
			}
		}
		return instance;
	}

	/**
	 * For example, dir "img", key "a" and hash code 42 give "img/a|42"; without a dir the result
	 * is "a|42".
	 */
	private String taskKey(StorageFile writeFile) {
		if (writeFile == null) {
			return null;
		}
		if (writeFile.getDir() == null) {
			return writeFile.getKey() + "|" + writeFile.hashCode();
		} else {
			return writeFile.getDir() + "/" + writeFile.getKey() + "|" + writeFile.hashCode();
		}
	}

	final boolean executeStorage(StorageFile writeFile) {
		StorageTask task = new StorageTask(writeFile.getCache(), writeFile);
		task.setExecutors(defaultPool);
		task.setParallel(serialExecutor);
		task.setPriority(4);//此优先级还不知道有什么作用
		task.setTaskKey(taskKey(writeFile));
		task.execute(new StorageFile[0]);
		return true;
	}

	public boolean writeFile(StorageFile writeFile) {
		boolean isWriteSuccess = false;
		if (writeFile == null) {
			return false;
		}
		// Runs the write synchronously on the calling thread, then reports the outcome to the
		// file.
		DiskWorker worker = new DiskWorker(writeFile.getCache(), writeFile);
		isWriteSuccess = worker.run();
		writeFile.onChanged(isWriteSuccess);
		return isWriteSuccess;
	}

	public boolean enqueue(StorageFile writeFile) {
		boolean ret = false;
		// TRY_SUCCESS writes are refused once running plus pending tasks reach the queue limit
		// plus the file's priority, e.g. limit 6 and priority 2 refuse at 8. Other policies are
		// always accepted.
		if (writeFile != null && !(writeFile.getSuccessPolicy() == SuccessPolicy.TRY_SUCCESS && (BaseTask.getTaskCount(defaultPool) + pendingCount.get() >= StorageConfig.getQueueLimit() + writeFile.getPriority()))) {
			ret = true;
			// myLooper() is null on threads without a looper, and those threads take the posting
			// path.
			if (Looper.myLooper() != null && Looper.getMainLooper() == Looper.myLooper()) {
				executeStorage(writeFile);
			} else {
				pendingCount.incrementAndGet();
				handler.sendMessage(handler.obtainMessage(1, writeFile));
			}
		}
		return ret;
	}
}
