/*
 * Background task that performs one StorageFile write with a DiskWorker and reports success or
 * failure to the file through onChanged.
 */
package com.eldatix.disk;

import com.eldatix.disk.task.StorageFile;
import com.eldatix.task.BaseTask;

import java.security.InvalidParameterException;

//写文件的任务执行
class StorageTask extends BaseTask<StorageFile, Integer, StorageFile> {
	private DirStorage dir = null;
	/**
	 * Volatile because it is set on the worker thread and read by cancel() from another thread.
	 */
	private volatile DiskWorker worker = null;
	private StorageFile pendingFile = null;

	public StorageTask(DirStorage dir, StorageFile pendingFile) {
		super();
		if (dir == null || pendingFile == null) {
			throw new InvalidParameterException("StorageTask parameter null");
		}
		this.dir = dir;
		this.pendingFile = pendingFile;
	}

	@Override
	protected StorageFile doInBackground(StorageFile... params) {
		// Task parameters are ignored, because the file was already given to the constructor.
		worker = new DiskWorker(dir, pendingFile);
		worker.run();
		return pendingFile;
	}

	@Override
	protected void onPostExecute(StorageFile result) {
		super.onPostExecute(result);
		if (result != null) {
			// Success is whatever the file reports as finished after the worker has run.
			pendingFile.onChanged(result.isFinished());
		} else {
			pendingFile.onChanged(false);
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		if (worker != null) {
			worker.cancel();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// A cancelled task always reports failure.
		pendingFile.onChanged(false);
	}
}
