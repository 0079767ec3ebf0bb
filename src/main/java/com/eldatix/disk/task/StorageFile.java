/*
 * Describes one queued disk task: a directory and key (optionally a second pair), the
 * FileOperation to run, a priority and success policy, an optional output stream, and the bytes
 * read or to be written. save() and load() hand the object to the StorageScheduler singleton, and
 * subclasses convert bytes to and from their own form through parseContent and toBytes. Content,
 * lock and finished are volatile, and notifyWaiters wakes threads blocked on the lock object once
 * one has been set. The stream is read, replaced and closed only under this object's monitor.
 */
package com.eldatix.disk.task;

import android.util.Log;

import com.eldatix.disk.CustomOperation;
import com.eldatix.disk.DirStorage;
import com.eldatix.disk.StorageScheduler;

import java.io.File;
import java.io.OutputStream;

/**
 * 存储文件类
 */
public class StorageFile {

    /**
     * When true, getPath and getSecondPath add a hash-bucket subdirectory under the main
     * directory.
     */
    protected boolean sharded = false; //是否分桶哈希

    protected String key = null; //文件key
    protected String dir = null; //文件主目录

    protected FileOperation operation = FileOperation.READ; //操作标识符

    private int priority; //优先级
    private SuccessPolicy successPolicy = SuccessPolicy.MUST_SUCCESS; //成功标志
    private boolean cacheable = true; //是否缓存
    private DirStorage cache; //缓存
    /**
     * Guarded by this object's monitor in setStream, getStream and closeStream.
     */
    private OutputStream stream = null; //流
    private File file = null; //流对应的文件
    private boolean external = true; //是否存放在外部存储
    private String secondKey = null; //第二文件Key(用来联合目录使用)
    private String secondDir = null; //第二文件主目录(用来联合目录使用)

    private CustomOperation callback = null; //自定义回调

    /**
     * While null, notifyWaiters does nothing.
     */
    protected volatile Object lock = null; //线程锁
    protected volatile byte[] content = null; //内容
    private volatile boolean finished = false; //是否已经执行完成

    /**
     * getCacheName is called from the constructor, so a subclass override runs before that
     * subclass's own fields are initialised.
     */
    public StorageFile(String dir, String key, FileOperation operation) {
        this.dir = dir;
        this.key = key;
        this.operation = operation;
        cache = new DirStorage(getCacheName());
    }

    public StorageFile(String dir, String key, String secondDir, String secondKey, FileOperation operation) {
        this.dir = dir;
        this.key = key;
        this.secondDir = secondDir;
        this.secondKey = secondKey;
        this.operation = operation;
        cache = new DirStorage(getCacheName());
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSuccessPolicy(SuccessPolicy successPolicy) {
        this.successPolicy = successPolicy;
    }

    /**
     * Setting a different stream closes the previous one first. Passing the current stream again
     * does nothing, so it is not closed under its holder. Passing null closes and clears it.
     */
    public void setStream(OutputStream stream) {
        synchronized (this) {
            if (stream != this.stream) {
                this.closeStream();
                this.stream = stream;
            }
        }
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void onChanged(boolean successFlag) {
    }

    /**
     * Exceptions raised while notifying are logged and not rethrown.
     */
    public void notifyWaiters() {
        if (this.lock != null) {
            try {
                synchronized (this.lock) {
                    this.lock.notifyAll();
                }
            } catch (Exception ex) {
                Log.e("StorageFile", ex.getMessage());
            }
        }
    }

    public byte[] getContent() {
        return this.content;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getSecondKey() {
        return this.secondKey; //二次关键字
    }

    public String getKey() {
        return this.key; //一次关键字
    }

    public String getDir() {
        return this.dir;
    }

    public FileOperation getOperation() {
        return this.operation;
    }

    public String getPath() {
        String dir = this.dir;
        StringBuilder sbdir;

        // Worked example: if the key's hash is -237, then -237 % 100 is -37, abs gives 37, and the
        // increment makes 38, so "logs" becomes "logs/38". With a null dir the path is just "38".
        // Without sharding or with a null key, dir is returned unchanged, even if null.
        if (this.sharded && (this.key != null)) {
            // Bucket index is in 1..100: Math.abs of the hash modulo 100 gives 0..99 and the
            // increment shifts it.
            int bucket = Math.abs(this.key.hashCode() % 100);
            sbdir = new StringBuilder();
            bucket++;
            if (this.dir == null) sbdir.append(bucket);
            else sbdir.append(this.dir).append("/").append(bucket);
            dir = sbdir.toString();
        }

        return dir;
    }

    /**
     * Uses the same bucketing rule as getPath, applied to secondDir and secondKey, so the second
     * pair lands in a bucket chosen by its own key.
     */
    public String getSecondPath() {
        String dir = this.secondDir;
        StringBuilder sbdir;

        if (this.sharded && (this.secondKey != null)) {
            int bucket = Math.abs(this.secondKey.hashCode() % 100);
            sbdir = new StringBuilder();
            bucket++;
            if (this.secondDir == null) sbdir.append(bucket);
            else sbdir.append(this.secondDir).append("/").append(bucket);
            dir = sbdir.toString();
        }

        return dir;
    }

    public SuccessPolicy getSuccessPolicy() {
        return this.successPolicy;
    }

    public String getCacheName() {
        return "yidianr";
    }

    public boolean isCacheable() {
        return this.cacheable;
    }

    public OutputStream getStream() {
        synchronized (this) {
            return this.stream;
        }
    }

    /**
     * Close errors are logged and swallowed. The field is cleared either way, so a later call does
     * not close the same stream again.
     */
    public void closeStream() {
        synchronized (this) {
            if (this.stream != null) {
                try {
                    this.stream.close();
                } catch (Exception ex) {
                    Log.e("StorageFile", ex.getMessage());
                }
                this.stream = null;
            }
        }
    }

    public File getFile() {
        return this.file;
    }

    public boolean isExternal() {
        return this.external;
    }

    public DirStorage getCache() {
        return this.cache;
    }

    /**
     * The default accepts any bytes. Subclasses return false to report content they cannot decode.
     */
    public boolean parseContent(byte[] content) {
        return true;
    }

    public CustomOperation getCallback() {
        return callback;
    }

    /**
     * The default has nothing to write and returns null.
     */
    public byte[] toBytes() {
        return null;
    }

    /**
     * Both methods only delegate, and return whatever the scheduler reports.
     */
    public boolean save() {
        return StorageScheduler.getInstance().writeFile(this);
    }

    public boolean load() {
        return StorageScheduler.getInstance().enqueue(this);
    }

    /**
     * Closes any stream still held when the object is collected, in case the owner never called
     * closeStream.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.closeStream();
    }
}
