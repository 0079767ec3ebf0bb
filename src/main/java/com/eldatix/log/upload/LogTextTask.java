/*
 * Text-file task for log files that uses the same "ylog/" plus app key cache name as LogFileTask,
 * so both reach the same files.
 */
package com.eldatix.log.upload;

import com.eldatix.disk.task.FileOperation;
import com.eldatix.disk.task.TextFile;

public class LogTextTask extends TextFile
{

	public LogTextTask(String dir, String fileName, FileOperation fileOperation)
	{
		super(dir, fileName, fileOperation);
	}

	@Override
	public String getCacheName()
	{
		return "ylog/" + SdkContext.getInstance().getAppKey();
	}

}
