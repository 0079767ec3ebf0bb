/*
 * Carries out the single file operation that a StorageFile task describes; run() picks the method
 * from the task's operation kind. Each method resolves its File through the DirStorage resolver,
 * then records the file, content or finished state on the task. Each method also calls
 * task.notifyWaiters when it is done, most of them from a finally block, so threads waiting on the
 * task wake on failure as well as success. The cancelled flag may be set from another thread
 * through cancel(), and it is checked between steps and inside the copy loops. Results come back
 * as booleans, and most methods turn a caught exception into false.
 */
package com.eldatix.disk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicBoolean;

import com.eldatix.disk.task.StorageFile;

/**
 * <p>
 * 实现文件操作的功能<br>
 * 检查、删除、重命名、读取、写入、附加、自定义(扩展)文件功能<br>
 * <p>
 */
public class DiskWorker {
	/**
	 * 内部缓冲区大小
	 */
	protected final int bufferSize = 1024;
	/**
	 * 存储文件的目录计算
	 */
	protected DirStorage resolver = null;
	/**
	 * 操作是否取消
	 */
	protected AtomicBoolean cancelled = null;
	/**
	 * 操作实体
	 */
	private StorageFile task = null;

	/**
	 * All three checks are needed because run() switches on the operation, and a null enum there
	 * would throw.
	 */
	public DiskWorker(DirStorage resolver, StorageFile task) {
		if (null == resolver || null == task || null == task.getOperation()) {
			throw new InvalidParameterException("DiskWorker Parameter is null");
		}
		this.cancelled = new AtomicBoolean(false);
		this.resolver = resolver;
		this.task = task;
	}

	/**
	 * 递归检查文件或文件夹进行删除
	 */
	private boolean deleteTree(File file) {
		// Returns true only for a non-null file when the task is also a FileAcceptor; for any
		// other task nothing is deleted and the result is false.
		boolean flag = false;
		if (null != file) {
			if (task instanceof FileAcceptor) {
				FileAcceptor acceptor = (FileAcceptor) task;
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					if (null != files) {
						// Cancelling stops the walk between entries, leaving the remaining entries
						// in place.
						for (int i = 0; i < files.length && !cancelled.get(); i++) {
							if (files[i].isDirectory()) {
								// Subdirectories are recursed into whatever the acceptor says, and
								// only plain files are filtered by accept.
								deleteTree(files[i]);
							} else if (acceptor.accept(files[i])) {
								files[i].delete();
							}
						}
					}
					// File.delete only removes an empty directory, so a directory that still holds
					// rejected files stays on disk.
					file.delete();
				} else if (acceptor.accept(file)) {
					file.delete();
				}
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 删除文件夹
	 */
	private boolean deleteFiles() {
		boolean flag = false;
		try {
			File file = resolver.getDir(task.getDir(), false, task.isExternal());
			flag = deleteTree(file);
			if (flag) {
				// The task records the root directory, not the individual files deleted.
				task.setFile(file);
				task.setFinished(true);
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			task.notifyWaiters();
		}
		return flag;
	}

	/**
	 * 删除文件
	 */
	private boolean deleteFile() {
		boolean flag = false;
		try {
			File file = resolver.getFile(task.getPath(), task.getKey(), false, task.isExternal());
			// A null file or a set cancel flag skips the deletion and leaves flag false.
			if (null != file && !cancelled.get()) {
				if (file.exists()) {
					flag = file.delete();
				}
				// A file that does not exist gives false, so the task is not marked finished.
				if (flag) {
					task.setFile(file);
					task.setFinished(true);
				}
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			task.notifyWaiters();
		}
		return flag;
	}

	/**
	 * 读取文件
	 */
	private boolean readFile() {
		boolean flag = false;
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {
			File file = resolver.getFile(task.getPath(), task.getKey(), false, task.isExternal());
			if (null != file && file.exists() && !cancelled.get()) {
				fis = new FileInputStream(file);
				baos = new ByteArrayOutputStream(bufferSize);
				byte[] buf = new byte[bufferSize];
				int len = -1;
				// The stream is read in 1024-byte chunks, and the cancel flag is checked after
				// each read.
				while ((len = fis.read(buf, 0, bufferSize)) != -1 && !cancelled.get()) {
					baos.write(buf, 0, len);
				}
				// Content read before a cancel is thrown away rather than stored on the task.
				if (!cancelled.get()) {
					byte[] content = baos.toByteArray();
					// Short-circuit: parseContent runs only for cacheable tasks, and a false from
					// it leaves the content unset and the result false.
					if (!task.isCacheable() || task.parseContent(content)) {
						task.setContent(content);
						flag = true;
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
			if (null != baos)
				try {
					baos.close();
				} catch (Exception e) {
				}
			// The task is marked finished only after both streams are closed.
			if (flag) {
				task.setFinished(true);
			}
			task.notifyWaiters();
		}
		return flag;
	}

	/**
	 * 取消当前的文件操作。
	 */
	public void cancel() {
		// An AtomicBoolean makes a cancel from another thread visible to loops already running.
		this.cancelled.set(true);
	}

	/**
	 * 写入文件
	 * 
	 * @param forced :true - 覆盖原始文件，false - 原始文件存在，不覆盖。
	 */
	public boolean writeFile(boolean forced) {
		boolean flag = false;
		FileOutputStream fos = null;
		try {
			File file = resolver.getFile(task.getPath(), task.getKey(), true, task.isExternal());
			if (null != file && !cancelled.get()) {
				// An absent file or a forced write goes ahead; the old file is deleted first so
				// the new bytes replace it.
				if (!file.exists() || forced) {
					file.delete();
					byte[] header = task.toBytes();
					byte[] content = task.getContent();
					// The header bytes go before the content. If both are null, nothing is written
					// and the result stays false.
					if ((null != header || null != content) && !cancelled.get()) {
						fos = new FileOutputStream(file);
						if (null != header) {
							fos.write(header);
						}
						if (null != content) {
							fos.write(content);
						}
						fos.flush();
						task.setFile(file);
						task.setFinished(true);
						flag = true;
					}
				} else {
					// 原始文件已存在且不覆盖，视为成功
					flag = true;
				}
			}
		} catch (Exception e) {

		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
			task.notifyWaiters();
		}
		return flag;
	}

	/**
	 * WRITE and WRITE_FORCE differ only in the forced flag, and APPEND and APPEND_MORE only in
	 * stream mode.
	 */
	public boolean run() {
		boolean flag = false;
		switch (task.getOperation()) {
		case WRITE:
			flag = writeFile(false);
			break;
		case WRITE_FORCE:
			flag = writeFile(true);
			break;
		case DELETE:
			flag = deleteFile();
			break;
		case DELETE_FILES:
			flag = deleteFiles();
			break;
		case APPEND:
			flag = appendFile(false);
			break;
		case APPEND_MORE:
			flag = appendFile(true);
			break;
		case INFO:
			flag = checkExists();
			break;
		case RENAME:
			flag = rename();
			break;
		case READ:
			flag = readFile();
			break;
		case CUSTOM:
			flag = executeCustom();
			break;
		}
		return flag;
	}

	/**
	 * 文件追加写入
	 * 
	 * @param appendInStreamMode :追加模式（true - 既写文件，实现返回的FileOutputStream
	 *                           会和task中对应，并不关闭来回复用）
	 */
	public boolean appendFile(boolean appendInStreamMode) {
		boolean flag = false;
		// A stream kept from an earlier stream-mode append is reused, together with the file
		// stored on the task.
		OutputStream os = task.getStream();
		File file = task.getFile();
		try {
			if (os == null) {
				file = resolver.getFile(task.getPath(), task.getKey(), true, task.isExternal());
				if (null != file && !cancelled.get()) {
					// The second argument opens the file for appending, so the bytes go to its
					// end.
					os = new FileOutputStream(file, true);
				} else {
					// The finally block still runs on this return, so waiters are notified.
					return flag;
				}
			}
			byte[] header = task.toBytes();
			byte[] content = task.getContent();
			if ((null != header || null != content) && !cancelled.get()) {

				if (null != header) {
					os.write(header);
				}
				if (null != content) {
					os.write(content);
				}
				os.flush();
				task.setFile(file);
				task.setFinished(true);
				flag = true;
				// Setting os to null after closing stops the finally block from closing it again.
				if (!appendInStreamMode) {
					if (null != os) {
						try {
							os.close();
						} catch (Exception e) {
						}
						os = null;
					}
				} else {
					task.setStream(os);
					// 在这里文件并没有close()，流交给task以便再次追加时复用
				}
			}
		} catch (Exception e) {

		} finally {

			// Also closes the stream when writing threw or nothing was written; in stream mode only
			// the stream that the task holds stays open.
			if (!appendInStreamMode || os != task.getStream()) {
				if (null != os) {
					try {
						os.close();
					} catch (Exception e) {
					}
					os = null;
				}
			}
			task.notifyWaiters();
		}
		return flag;
	}

	/**
	 * 检查文件信息
	 */
	public boolean checkExists() {
		boolean flag = false;
		File file = null;
		// Without a key, the path is checked as a directory.
		if (null != task.getKey()) {
			file = resolver.getFile(task.getPath(), task.getKey(), false, task.isExternal());
		} else {
			file = resolver.getDir(task.getPath(), false, task.isExternal());
		}
		if (null != file && file.exists()) {
			flag = true;
			task.setFile(file);
			task.setFinished(true);
		}
		// Waiters are notified whether or not the file exists.
		task.notifyWaiters();
		return flag;
	}

	/**
	 * 重名名文件或文件夹
	 */
	public boolean rename() {
		boolean flag = false;
		try {
			File srcFile = resolver.getFile(task.getPath(), task.getKey(), false, task.isExternal());
			File dstFile = resolver.getFile(task.getSecondPath(), task.getSecondKey(), true, task.isExternal());
			// A missing source renames nothing and leaves the target in place.
			if (null != srcFile && srcFile.exists()) {
				if (null != dstFile) {
					// Any existing target is deleted first, so renaming overwrites it.
					dstFile.delete();
				}
				// If dstFile is null, File.renameTo throws NullPointerException, which is caught
				// and leaves the result false.
				flag = srcFile.renameTo(dstFile);
			}
		} catch (Exception e) {

		} finally {
			if (flag) {
				task.setFinished(true);
			}
			task.notifyWaiters();
		}
		return flag;
	}

	/**
	 * 执行自定义操作，接口实体对象是外部传进来的一个定义好的实例，并传递了当前类自身、文件实体（StorageFile）、文件目录操作
	 * (resolver)类。
	 */
	public boolean executeCustom() {
		boolean flag = false;
		try {
			// With no callback there is nothing to run; the result is false and the task is not
			// finished.
			if (null != task.getCallback()) {
				// The callback gets this worker, so it may call writeFile or other public methods.
				// Those notify waiters on their own, and this method then notifies once more.
				flag = task.getCallback().execute(this, task, resolver);
			}
		} catch (Exception e) {

		} finally {
			if (flag) {
				task.setFinished(true);
			}
			task.notifyWaiters();
		}
		return flag;
	}
}
