/*
 * Drives the logging cycle through a main-thread Handler and one uploader per event class. log
 * hands an event to its uploader, and once a batch is ready it posts message 1, which flushes the
 * uploader. The flush callback posts message 3, which persists if the uploader is ready or the
 * persist is forced. Message 2 repeats every three minutes, calls onBeforeUpload and posts a
 * forced message 1 for every uploader. init creates the handler, fetches each uploader's config on
 * a background task and then runs the first periodic check.
 */
package com.eldatix.log.upload;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldatix.task.Continuation;
import com.eldatix.task.TaskRunner;
import com.eldatix.disk.StorageConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * 日志管理类
 */
public class LogScheduler
{
	private static LogScheduler instance = null;
	private Handler handler;
	/**
	 * Read by LogStore before each upload; only the first init sets it.
	 */
	boolean uploadEnabled = true;
	/** 所有上报任务的map */
	HashMap<Class<? extends ParamBuilder>, BaseUploader> tasks = new HashMap<Class<? extends ParamBuilder>, BaseUploader>();

	private String appKey;
	private boolean initialized = false;

	public static LogScheduler getInstance()
	{
		if (instance == null)
		{
			synchronized (LogScheduler.class)
			{
				if (instance == null)
				{
					instance = new LogScheduler();
				}
			}
		}

		return instance;
	}

	/** 延迟上传某种参数的checkpoint */
	private void scheduleUpload(BaseUploader<ParamBuilder> uploader, boolean immediate)
	{
		if (uploader == null)
			return;

		// Unless immediate, a message 3 already queued for this uploader stops a second one. The
		// delay is the upload interval either way, and immediate travels as arg1, which forces the
		// persist.
		if (immediate || !handler.hasMessages(3, uploader))
		{
			handler.sendMessageDelayed(handler.obtainMessage(3, immediate ? 1 : 0, 0, uploader), uploader.getUploadInterval());
		}
	}

	/** 延迟上传某种参数的checkpoint */
	private void scheduleCheck(BaseUploader uploader, boolean immediate, boolean forcedNextTime)
	{
		if (uploader == null)
		{
			return;
		}

		// Either flag skips the duplicate check. The delay is always the save interval, and the
		// flags travel as arg1 and arg2 for executeTask.
		if (immediate || forcedNextTime || !handler.hasMessages(1, uploader))
		{
			handler.sendMessageDelayed(handler.obtainMessage(1, immediate ? 1 : 0, forcedNextTime ? 1 : 0, uploader), uploader.getSaveInterval());
		}
	}

	/** 轮询所有参数的checkpoint */
	final void runPeriodicCheck()
	{
		if (tasks != null)
		{
			for (Class<? extends ParamBuilder> key : tasks.keySet())
			{
				BaseUploader uploader = tasks.get(key);

				uploader.onBeforeUpload();

				scheduleCheck(uploader, true, true);
			}
		}

		// Removing any queued message 2 first keeps only one periodic tick pending; 3 * 60 * 1000
		// is 180000 ms.
		handler.removeMessages(2);
		handler.sendMessageDelayed(handler.obtainMessage(2), 3 * 60 * 1000);
	}

	/** 判断是否需要存Log */
	final void persistIfReady(BaseUploader<ParamBuilder> uploader, boolean forcePersist)
	{
		boolean shouldPersist = uploader.isSaveReady();
		if (forcePersist)
		{
			shouldPersist = true;
		}
		if (shouldPersist)
		{
			uploader.persist();
		}
	}

	/*** 上传某类参数 */
	final void executeTask(final BaseUploader<ParamBuilder> uploader, boolean immediateUpload, final boolean forcedNextTime)
	{
		// 封装对象 执行upload 完了后发消息,消息的obj是封装对象
		uploader.flush(immediateUpload, new UploadCallback()
		{
			@Override
			public void onFinished(boolean success)
			{
				// forcedNextTime from message 1's arg2 becomes the immediate flag for the persist
				// step, whatever the flush result.
				scheduleUploadIfNeeded(uploader, forcedNextTime);
			}
		});
	}

	/*** 检查某类参数log，是否需要存log，如果没存log 并且有log没上传，继续发消息 */
	final void scheduleUploadIfNeeded(BaseUploader<ParamBuilder> uploader, boolean immediate)
	{
		// A message is posted only when immediate is set or the uploader reports that a save is
		// ready.
		boolean shouldSchedule = immediate;
		if (!shouldSchedule && !uploader.isSaveReady())
		{
			shouldSchedule = false;
		} else
		{
			shouldSchedule = true;
		}
		if (shouldSchedule)
		{
			scheduleUpload(uploader, immediate);
		}

	}

	/** 注册任务用的 */
	public LogScheduler register(BaseUploader<? extends ParamBuilder> uploader)
	{
		// One uploader per event class; registering the same class again replaces the earlier one.
		tasks.put(uploader.getEventClass(), uploader);
		return this;
	}

	public void setUserId(int userId)
	{
		SdkContext.getInstance().userId = userId;
	}

	/**
	 * Only the first call has effect; later calls with another key or uploadEnabled value are ignored.
	 */
	public void init(Application application, String appKey, boolean uploadEnabled)
	{
		if (initialized)
		{
			return;
		}

		this.appKey = appKey;
		this.uploadEnabled = uploadEnabled;

		StorageConfig.init(application);
		// 初始化context
		SdkContext.getInstance().init(application, appKey);

		if (handler == null)
		{
			handler = new Handler(Looper.getMainLooper())
			{
				@SuppressWarnings("unchecked")
				@Override
				public void handleMessage(Message msg)
				{
					switch (msg.what)
					{
					case 1:
					{
						// arg1 is the immediate upload flag, and arg2 carries forcedNextTime to
						// the later persist step.
						BaseUploader<ParamBuilder> uploader = (BaseUploader<ParamBuilder>) msg.obj;
						executeTask(uploader, msg.arg1 > 0, msg.arg2 > 0);
						break;
					}
					case 2:
					{
						runPeriodicCheck();
						break;
					}
					case 3:
					{
						BaseUploader<ParamBuilder> uploader = (BaseUploader<ParamBuilder>) msg.obj;
						persistIfReady(uploader, msg.arg1 > 0);
					}
						break;
					}
				}
			};
		}

		// 开个线程去读config
		Callable<Object> task = new Callable<Object>()
		{
			@Override
			public Object call()
			{
				// Uploaders registered before this task runs get their config fetched.
				Iterator<Class<? extends ParamBuilder>> iterator = tasks.keySet().iterator();
				while (iterator.hasNext())
				{
					Class<? extends ParamBuilder> key = iterator.next();
					tasks.get(key).fetchConfig();
				}
				return null;
			}
		};

		Continuation<Object, Object> continuation = new Continuation<Object, Object>()
		{
			@Override
			public Object then(TaskRunner<Object> task)
			{
				runPeriodicCheck();

				return null;
			}
		};

		// Configs are fetched off the main thread, then the first periodic check runs on the main executor, so
		// checks start only after the configs are loaded.
		TaskRunner.submit(task).continueWith(continuation, TaskRunner.mainExecutor);

		initialized = true;
	}

	public void log(ParamBuilder bd)
	{

		// The lookup uses the exact runtime class, so an event whose class only extends a
		// registered class is dropped. init must run first, since the handler is created there.
		if (tasks.containsKey(bd.getClass()))
		{
			BaseUploader uploader = tasks.get(bd.getClass());
			if (uploader != null)
			{
				uploader.enqueue(bd);

				if (uploader.isBatchReady())
				{
					// Posted only if no message 1 is already queued for this uploader.
					scheduleCheck(uploader, false, false);
				}
			}
		}
	}

	public void setSessionId(String sessionId)
	{
		SdkContext.getInstance().sessionId = sessionId;
	}

}
