/*
 * Storage task for log files whose cache name joins "ylog/" and the SDK app key, so each app key
 * keeps its own log area.
 */
package com.eldatix.log.upload;

import com.eldatix.disk.task.FileOperation;
import com.eldatix.disk.task.StorageFile;

public class LogFileTask extends StorageFile
{
	public LogFileTask(String dir, String fileName, FileOperation fileOperation)
	{
		super(dir, fileName, fileOperation);
	}

	public LogFileTask(String srcDir, String srcFileName, String destDir, String destFileName, FileOperation fileOperation)
	{
		super(srcDir, srcFileName, destDir, destFileName, fileOperation);
	}

	@Override
	public String getCacheName()
	{
		// Before SdkContext.init sets the key, this yields "ylog/null".
		return "ylog/" + SdkContext.getInstance().getAppKey();
	}
}
