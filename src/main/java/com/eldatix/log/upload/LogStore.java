/*
 * Keeps one uploader's log lines on their way to the server. append collects lines in memory,
 * flush appends them to this process's writing file, and upload renames that file to a timestamped
 * uploading file before starting an upload. getUploadFiles lists the uploading files and deletes
 * those older than 72 hours. pendingBytes, failCount and lastWriteTime change in the file task
 * callbacks.
 */
package com.eldatix.log.upload;

import com.eldatix.disk.task.FileOperation;
import com.eldatix.disk.task.SuccessPolicy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class LogStore
{
	String filePrefix = "prefix"; //文件名前缀
	/** 日志文件后缀 */
	String fileSuffix = ".log";
	/** 待上传文件的大小 */
	long pendingBytes = 0;
	/**
	 * When false, file tasks use the TRY_SUCCESS policy and priority 3 instead of their defaults.
	 */
	boolean strictMode = true;
	boolean external = false;
	String logDir = null;

	/** 最后一次写入的时间 */
	long lastWriteTime = 0;
	/** 写入失败的次数 */
	int failCount = 0;

	private String writeFileName;

	StringBuffer buffer = null;

	/**
	 * Counts lines appended since the last clearBuffer; flush does not reset it.
	 */
	private int bufferCount = 0;

	private String buildUploadFileName(long now)
	{
		// With the default prefix and suffix, now = 1234 and process name "Main" give
		// "prefix1234MainUploading.log"; the time in the name lets successive renames differ.
		return new StringBuilder(40).append(filePrefix).append(now).append(SdkContext.getInstance().getProcessName()).append("Uploading").append(this.fileSuffix)
				.toString();
	}

	/**
	 * With wifi-only set, uploads are allowed only when the current network type is "1", the
	 * code for wifi and ethernet; both branches also require the scheduler's uploadEnabled.
	 */
	private boolean shouldUpload(BaseUploader uploader)
	{
		String networkType = SdkContext.getInstance().getNetworkType();
		boolean isWifiOnly = uploader.isWifiOnly();
		boolean enable = true;
		if (isWifiOnly)
			enable = networkType.equals("1");

		return LogScheduler.getInstance().uploadEnabled && enable;
	}

	private File[] listLogFiles()
	{
		LogFileTask storageFile = new LogFileTask(logDir, null, FileOperation.INFO);
		storageFile.setExternal(this.external);
		storageFile.setSuccessPolicy(SuccessPolicy.MUST_SUCCESS);

		// Returns null when the directory task fails or has no file; listFiles itself may also
		// give null.
		if (storageFile.save() && storageFile.getFile() != null)
			return storageFile.getFile().listFiles();

		return null;
	}

	private String getWriteFileName()
	{
		if (this.writeFileName != null)
			return this.writeFileName;

		// Built once and cached: with the defaults and process name "Main" it is
		// "prefixMainWriting.log", the same for every flush in this process.
		this.writeFileName = new StringBuilder(30).append(this.filePrefix).append(SdkContext.getInstance().getProcessName()).append("Writing")
				.append(this.fileSuffix).toString();
		return this.writeFileName;
	}

	public int getFailCount()
	{
		return this.failCount;
	}

	public void append(ParamBuilder bd)
	{
		if (this.buffer == null)
			this.buffer = new StringBuffer();

		// Each event becomes one CRLF-ended line, the separator that KeyValueList.parse splits on.
		this.buffer.append(bd.toString());
		this.buffer.append("\r\n");
		this.bufferCount += 1;
	}

	public void upload(final BaseUploader uploader)
	{
		// The rename happens only when something was written since the last rename or the uploader
		// reports a nonzero upload size; otherwise the upload starts directly if allowed.
		if (this.pendingBytes != 0L || uploader.getUploadSize() != 0)
		{
			LogFileTask renameTask = new LogFileTask(this.logDir, getWriteFileName(), this.logDir, buildUploadFileName(System.currentTimeMillis()), FileOperation.RENAME)
			{
				@Override
				public void onChanged(boolean flag)
				{
					super.onChanged(flag);

					// pendingBytes drops to zero only on a successful rename; the upload below
					// runs on success or failure.
					if (flag)
						LogStore.this.pendingBytes = 0L;

					if (LogStore.this.shouldUpload(uploader))
						Uploader.upload(uploader);
				}
			};

			renameTask.setExternal(this.external);
			if (!this.strictMode)
			{
				renameTask.setSuccessPolicy(SuccessPolicy.TRY_SUCCESS);
				renameTask.setPriority(3);
			}
			renameTask.load();
		} else if (shouldUpload(uploader))
		{
			Uploader.upload(uploader);
		}
	}

	/**
	 * Does nothing when the buffer is null or empty, and callback is not called in that case.
	 */
	public void flush(final UploadCallback callback)
	{
		if (this.buffer == null || this.buffer.length() == 0)
			return;

		// The text is taken out of the buffer now, so that a flush that starts before this write
		// ends does not write these lines again; a failed write puts them back in front.
		final String logBuf = this.buffer.toString();
		this.buffer.delete(0, logBuf.length());

		class FlushWriteTask extends LogTextTask
		{
			public FlushWriteTask(String dir, String fileName, FileOperation op)
			{
				super(dir, fileName, op);
			}

			@Override
			public void onChanged(boolean flag)
			{
				try
				{
					super.onChanged(flag);

					if (flag)
					{
						if (getFile() != null)
						{
							LogStore.this.failCount = 0;
							// The writing file holds everything since the last rename, so its
							// length is the pending size.
							LogStore.this.pendingBytes = getFile().length();
						} else
						{
							LogStore.this.failCount++;
						}
					}
					// A failed write, or one with no file, puts the lines back; lastWriteTime is
					// set either way.
					if (!flag || getFile() == null)
						LogStore.this.buffer.insert(0, logBuf);
					LogStore.this.lastWriteTime = System.currentTimeMillis();

				} finally
				{
					// The callback runs even if the code above throws, so a caller waiting on it
					// still hears the result.
					if (callback != null)
						callback.onFinished(flag);
				}
			}
		}

		FlushWriteTask writeTask = new FlushWriteTask(this.logDir, getWriteFileName(), FileOperation.APPEND);
		writeTask.setExternal(this.external);
		if (!this.strictMode)
		{
			writeTask.setSuccessPolicy(SuccessPolicy.TRY_SUCCESS);
			writeTask.setPriority(3);
		}
		writeTask.setText(logBuf);
		// A write that cannot be queued counts as one failure, and its lines go back for a later
		// flush.
		if (!writeTask.load())
		{
			this.failCount += 1;
			this.buffer.insert(0, logBuf);
		}
	}

	public void deleteFiles(ArrayList<String> files)
	{
		// Goes through load() like the other queued tasks here; deleteFilesNow uses save()
		// instead.
		DeleteFilesTask deleteFileTask = new DeleteFilesTask(logDir, files, FileOperation.DELETE_FILES);
		deleteFileTask.setExternal(this.external);
		deleteFileTask.setSuccessPolicy(SuccessPolicy.MUST_SUCCESS);
		deleteFileTask.load();
	}

	public void clearBuffer()
	{
		if (this.buffer != null)
		{
			// setLength(0) keeps the buffer object, so later appends reuse it.
			this.buffer.setLength(0);
			this.bufferCount = 0;
		}
	}

	public void deleteFilesNow(ArrayList<String> fileNames)
	{
		DeleteFilesTask deleteFileTask = new DeleteFilesTask(this.logDir, fileNames, FileOperation.DELETE_FILES);
		deleteFileTask.setExternal(this.external);
		deleteFileTask.setSuccessPolicy(SuccessPolicy.MUST_SUCCESS);
		deleteFileTask.save();
	}

	public int getBufferCount()
	{
		return this.bufferCount;
	}

	public String getBufferContent()
	{
		return this.buffer == null ? null : this.buffer.toString();
	}

	/**
	 * 查找需要上传的Log文件
	 * 
	 * @return List[LogFile]
	 */
	public ArrayList<LogFile> getUploadFiles()
	{
		String uploadSuffix = "Uploading" + this.fileSuffix;
		ArrayList<LogFile> fileList = null;
		ArrayList<String> discardFiles = null;

		File[] targetFiles = listLogFiles();
		ArrayList<LogFile> uploadFiles = new ArrayList<LogFile>();

		if (targetFiles != null)
		{
			for (File file : targetFiles)
			{
				if (!file.isFile())
					continue;

				String filename = file.getName();

				// The file still being written is skipped, so only renamed files are offered.
				if (filename == null || filename.equals(getWriteFileName()))
					continue;

				long size = file.length();
				// Only names that start with the prefix and end in "Uploading.log" (with the
				// default suffix) qualify.
				if (filename.endsWith(uploadSuffix) && filename.startsWith(this.filePrefix))
				{
					LogFile logFile = new LogFile(this.logDir, this.external, this.strictMode, filename, size, file.lastModified());
					uploadFiles.add(logFile);
				}
			}
		}

		long now = System.currentTimeMillis();

		// 筛选文件
		fileList = uploadFiles;
		discardFiles = new ArrayList<String>();

		if (this.filePrefix != null)
		{
			fileList = new ArrayList<LogFile>();
			Iterator<LogFile> listIt = uploadFiles.iterator();
			LogFile logFile;
			while (listIt.hasNext())
			{
				logFile = listIt.next();
				if (logFile != null)
				{
					// 检查文件是否过期了，如果过期了，直接删除
					if (logFile.lastModified != 0 && logFile.lastModified + 72 * 3600000 < now)
					{
						// 72 * 3600000 ms is 72 hours. A file with lastModified 0 never expires,
						// and an expired file is left out of the result and deleted.
						discardFiles.add(logFile.fileName);
					} else
					{
						fileList.add(logFile);
					}
				}
			}
		}

		// The deletion is queued only if something expired.
		if (discardFiles.size() > 0)
			deleteFiles(discardFiles);

		return fileList;
	}

}
