/*
 * Bridges the callback-based send to a blocking Future. onResponse stores the value or the error
 * and wakes any waiters, and get blocks on the same monitor until then. All state is guarded by
 * this object's lock, so onResponse can arrive from another thread while get waits.
 */
package com.eldatix.request;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 同步实体,如果发布的异步任务可以调用get的时候线程阻塞,直到有返回或者异常
 *
 */
public class SyncFuture<T> implements ResponseListener<T>, Future<T> {

    private T result;
    private RequestException error;
    private boolean done = false;
    /**
     * Only cancel and isCancelled read it; while it is null, both return false.
     */
    private HttpRequest<?> request;

    private SyncFuture() {
    }

    @SuppressWarnings("unchecked")
    public static <E> SyncFuture<E> create() {
        return new SyncFuture<E>();
    }

    private synchronized T awaitResult(Long timeout) throws InterruptedException, ExecutionException, TimeoutException {
        // The error is checked before done, because onResponse sets done in both cases and a
        // failure has to throw rather than return a null result.
        if (error != null) {
            throw new ExecutionException(error);
        }

        if (done) {
            return result;
        }

        // A null timeout waits without limit; zero or a negative value skips waiting, so an
        // unfinished result throws TimeoutException at once.
        if (timeout == null) {
            wait(0);
        } else if (timeout > 0) {
            wait(timeout);
        }

        if (error != null) {
            throw new ExecutionException(error);
        }

        if (done) {
            return result;
        }

        throw new TimeoutException();
    }

    @Override
    public synchronized void onResponse(HttpResult<T> result) {
        done = true;
        if (result.isSuccess()) {
            this.result = result.value;
        } else {
            this.error = result.error;
        }

        notifyAll();
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        boolean canceled = false;
        if (request != null && !isDone()) {
            request.cancel();
            canceled = true;
        }
        return canceled;
    }

    /**
     * 同步等待结果
     *
     * @return
     */
    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            return awaitResult(null);
        } catch (TimeoutException e) {
            // This shouldn't be possible
            throw new AssertionError(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Converts the timeout to milliseconds for wait, truncating: 2 SECONDS becomes 2000, while
        // 500 MICROSECONDS becomes 0 and does not wait at all.
        return awaitResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    @Override
    public boolean isCancelled() {
        return request == null ? false : request.isCanceled();
    }

    @Override
    public synchronized boolean isDone() {
        return this.done || error != null || isCancelled();
    }
}
