/*
 * Extension point through which a task runs its own file operation, given the worker, the task and
 * the directory resolver.
 */
package com.eldatix.disk;

import com.eldatix.disk.task.StorageFile;

/**
 * <p>
 * 自定义文件操作，当内置的文件操作不能满足需要时，可以实现此接口来完成自己的文件操作。
 * </p>
 *
 */
public interface CustomOperation {
	boolean execute(DiskWorker worker, StorageFile task, DirStorage resolver);
}
