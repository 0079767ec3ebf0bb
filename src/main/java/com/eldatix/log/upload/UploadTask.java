/*
 * Sends an uploader's logs over HTTP on the shared upload pool, one upload at a time. In urgent
 * mode with a nonzero upload size, it reads each pending file, turns its lines into a request and
 * sends it. Files that get HTTP 200 are collected, and failures are counted per file name in
 * Uploader.failCounts until a file is marked for deletion. Otherwise it sends the uploader's
 * pending lines once. Both lists then go to markUploaded.
 */
package com.eldatix.log.upload;

import com.eldatix.task.BaseTask;
import com.eldatix.task.ParallelMode;
import com.eldatix.task.TaskExecutors;
import com.eldatix.task.TaskParallel;
import com.eldatix.http.HttpClient;
import com.eldatix.http.HttpRequest;
import com.eldatix.http.HttpRequestBuilder;
import com.eldatix.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPOutputStream;

@SuppressWarnings("rawtypes")
class UploadTask extends BaseTask<BaseUploader, Integer, ArrayList<LogFile>>
{
	private BaseUploader uploader;

	public UploadTask(BaseUploader uploader)
	{
		this.uploader = uploader;

		if (Uploader.serialExecutor == null)
		{
			Uploader.serialExecutor = new TaskParallel(ParallelMode.SERIAL, TaskExecutors.getInstance());
		}

		setExecutors(Uploader.executor);
		// The serial mode makes uploads on this pool run one at a time.
		setParallel(Uploader.serialExecutor);
	}

	private HttpRequest buildRequest(List<KeyValueList> fieldLines)
	{
		HttpRequestBuilder builder = new HttpRequestBuilder();
		// Format 0 sends a GET with the payload appended to the URL; any other format POSTs the
		// gzipped payload with headers that the uploader computes from both the raw and the
		// compressed bytes.
		if (uploader.getFormat() == 0)
		{
			String payload = uploader.buildPayload(fieldLines);
			builder.setUrl(uploader.resolveUrl(null, null) + payload);
			builder.setMethod("GET");
		} else
		{
			byte[] bytes = uploader.buildPayload(fieldLines).getBytes();
			byte[] gzipBytes = gzip(bytes);

			String url = uploader.resolveUrl(bytes, gzipBytes);

			Map headers = uploader.getHeaders(uploader.getUploadUrl(), bytes, gzipBytes);

			builder.setUrl(url).setBody(gzipBytes);

			Iterator iterator = headers.entrySet().iterator();
			while (iterator.hasNext())
			{
				Entry entry = (Entry) iterator.next();
				builder.addHeader((String) entry.getKey(), (String) entry.getValue());
			}

			builder.setMethod("POST");
		}

		return builder.build();
	}

	private HttpResponse sendRequest(HttpRequest request)
	{
		return HttpClient.execute(request);
	}

	private boolean isSuccess(HttpResponse response)
	{
		// Only HTTP 200 counts as success; other 2xx codes and a null response fail.
		return response != null && response.getResponseCode() == 200;
	}

	private byte[] gzip(byte[] b)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try
		{
			GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(b);
			gzip.flush();
			// close() writes the gzip trailer, so it must come before toByteArray; on an
			// IOException the bytes written so far are returned.
			gzip.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	@Override
	protected ArrayList<LogFile> doInBackground(BaseUploader... params)
	{
		if (!SdkContext.getInstance().isNetworkConnected())
		{
			// Without a network, markUploaded is not called and null is returned.
			return null;
		}

		List<KeyValueList> fieldLines = null;
		HttpResponse response = null;

		boolean successful = true;

		ArrayList<LogFile> uploadFiles = null;
		/** 多次上传失败、需要删除的文件列表*/
		ArrayList<LogFile> needDeleteFiles = new ArrayList<LogFile>();
		
		if (uploader.isUrgent() && uploader.getUploadSize() != 0)
		{
			ArrayList<LogFile> files = uploader.getPendingItems();
			if (files != null)
			{
				uploadFiles = new ArrayList<LogFile>();
				for (LogFile info : files)
				{
					fieldLines = null;
					try
					{						
						fieldLines = KeyValueList.parse(info.readContent());
						HttpRequest request = buildRequest(fieldLines);
						response = sendRequest(request);
						// Any exception while reading, parsing or sending counts as a failure of
						// this file.
						successful = isSuccess(response);
					} catch (Exception e)
					{
						successful = false;
						e.printStackTrace();
					}
					
					
					if (successful)
					{
						// 把上传成功的文件加入到列表中
						uploadFiles.add(info);

						// 清除失败次数
						try
						{
							if (Uploader.failCounts.containsKey(info.fileName))
							{
								Uploader.failCounts.remove(info.fileName);
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					} 
					else	//上传未成功
					{
						try
						{
							if (Uploader.failCounts.containsKey(info.fileName))
							{
								Integer count = Uploader.failCounts.get(info.fileName) + 1;
								
								int limitTime = uploader.getFormat() == 0 ? 1 : 3;
								
								// The first failure stores 0, and each later one adds 1 and drops
								// the file once count + 1 reaches the limit: with format 0 the
								// second failure drops it (1 + 1 >= 1), otherwise the third (2 + 1
								// >= 3).
								if (count + 1 >= limitTime)
								{
									needDeleteFiles.add(info);
									Uploader.failCounts.remove(info.fileName);
								} 
								else
								{
									Uploader.failCounts.put(info.fileName, count);
								}
							}
							else
							{
								Uploader.failCounts.put(info.fileName, 0);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		} else
		{
			List<KeyValueList> pendingLines = uploader.loadPending();

			if (pendingLines != null)
			{
				HttpRequest request = buildRequest(pendingLines);
				// The response is not checked here, and uploadFiles stays null for markUploaded.
				sendRequest(request);
			}
		}

		// uploadFiles is null unless a pending file list was read, while needDeleteFiles is never
		// null.
		uploader.markUploaded(uploadFiles, needDeleteFiles);

		return uploadFiles;
	}
	@Override
	protected void onPostExecute(ArrayList<LogFile> result)
	{
		super.onPostExecute(result);
	}

}
