/*
 * Describes one upload file found on disk by its name, size and modification time, and reads its
 * text on demand through a read task in the same directory and storage.
 */
package com.eldatix.log.upload;

import com.eldatix.disk.task.FileOperation;
import com.eldatix.disk.task.SuccessPolicy;

class LogFile
{
	private String dir;
	private boolean external;
	private boolean strictMode;

	public String fileName;
	public long size;
	public long lastModified;

	public LogFile(String dir, boolean external, boolean strict, String fileName, long size, long modifyTime)
	{
		this.dir = dir;
		this.external = external;
		strictMode = strict;
		this.fileName = fileName;
		this.size = size;
		lastModified = modifyTime;
	}

	public String readContent()
	{
		String targetText = null;

		LogTextTask readTask = new LogTextTask(dir, fileName, FileOperation.READ);
		readTask.setExternal(external);
		// Outside strict mode the read uses the TRY_SUCCESS policy and priority 3 instead of the
		// task defaults.
		if (!strictMode)
		{
			readTask.setSuccessPolicy(SuccessPolicy.TRY_SUCCESS);
			readTask.setPriority(3);
		}

		readTask.save();

		// Null comes back when the task is not finished after save().
		if (readTask.isFinished())
			targetText = readTask.getText();

		return targetText;
	}

}
