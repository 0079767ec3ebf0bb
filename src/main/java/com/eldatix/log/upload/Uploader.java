/*
 * Static state shared by all upload tasks: the executor pool, the serial lane that UploadTask
 * creates on first use, and failure counts keyed by file name; upload starts one UploadTask.
 */
package com.eldatix.log.upload;

import com.eldatix.task.TaskExecutors;
import com.eldatix.task.TaskParallel;

import java.util.concurrent.ConcurrentHashMap;

class Uploader
{
	static TaskExecutors executor = TaskExecutors.getInstance();
	static TaskParallel serialExecutor = null;
	static ConcurrentHashMap<String, Integer> failCounts = new ConcurrentHashMap<String, Integer>();

	static void upload(BaseUploader uploader)
	{
		UploadTask uploadTask = new UploadTask(uploader);
		uploadTask.execute();
	}

}
