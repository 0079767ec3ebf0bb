package com.eldatix.log.upload;

import com.eldatix.disk.task.FileOperation;
import com.eldatix.disk.task.SuccessPolicy;

/**
 * One upload file on disk, with the size and modification time read when it was listed.
 */
class LogFile
{
	private String dir;
	private boolean sync;
	private boolean strictMode;

	public String fileName;
	public long size;
	public long lastModified;

	public LogFile(String dir, boolean sync, boolean strict, String fileName, long writeCount, long modifyTime)
	{
		this.dir = dir;
		this.sync = sync;
		strictMode = strict;
		this.fileName = fileName;
		size = writeCount;
		lastModified = modifyTime;
	}

	/**
	 * Returns null unless the read task reports finished.
	 */
	public String readContent()
	{
		String targetText = null;

		LogWriteTask uploadTask = new LogWriteTask(dir, fileName, FileOperation.READ);
		uploadTask.setExternal(sync);
		if (!strictMode)
		{
			uploadTask.setSuccessPolicy(SuccessPolicy.TRY_SUCCESS);
			uploadTask.setPriority(3);
		}

		uploadTask.save();

		if (uploadTask.isFinished())
			targetText = uploadTask.getText();

		return targetText;
	}

}
