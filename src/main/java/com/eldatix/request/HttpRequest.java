/*
 * Base class for one HTTP call made through Volley. A subclass supplies url(), method(), params()
 * and parseHttpResponse(), and every send method funnels into _send, which acts once per instance.
 * _send assigns an id and either hands the request to RequestScheduler or tracks it and calls
 * doRequest. doRequest fixes the URL and query through setRequestParams, lets RequestInterceptors
 * adjust the config and headers, and queues a ByteBodyRequest with NetworkManager. Volley's
 * success or error returns through mVolleyCallback, is wrapped in HttpResult, passes through the
 * interceptors and reaches the listener on the I/O executor; cached responses are read back as
 * JSON keyed by the request URL.
 */
package com.eldatix.request;

import android.os.Looper;

import com.eldatix.task.Continuation;
import com.eldatix.task.IdGenerator;
import com.eldatix.task.TaskCompletionSource;
import com.eldatix.task.TaskRunner;
import com.eldatix.common.util.CharsetHolder;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.GsonUtils;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public abstract class HttpRequest<T> {

    /**
     * Receives the final HttpResult; cancel() clears it so that a result arriving later is
     * dropped.
     */
    ResponseListener<T> mListener;

    RequestScheduler mNetQueue;

    /**
     * Assigned in _send from IdGenerator; mVolleyCallback uses it to remove this request from the
     * scheduler.
     */
    long mRequestId;

    /**
     * Built lazily, once, by setRequestParams and null until then, so getBody, getBodyContentType
     * and getRequestUrl need it to have run first.
     */
    RequestParams mRequestParams;
    private RequestConfig mRequestConfig;

    /**
     * Encoded query from params(). It goes into the URL for GET and file uploads and is passed as
     * the body string otherwise.
     */
    private String mUrlParams;

    private Request mRequest;

    /**
     * Read only when requestByHttp builds the Volley request, so setRetryPolicy and setTag take
     * effect only if called before that. A null policy means the NORMAL policy.
     */
    private RetryPolicy mRetryPolicy;

    private Object mTag;

    /**
     * Recreated on each requestByHttp and filled by interceptors; the Volley request reads its
     * headers from here.
     */
    HttpHeaders mHttpHeader;

    /**
     * 从子类的泛型父类中取出T的类型,取不到时返回null
     *
     * @return
     */
    @SuppressWarnings("rawtypes")
    public Class<T> getGenericClass() {
        // Only the direct superclass is examined. A class declared as extends HttpRequest<User>
        // yields User, while one extending StringRequest sees a non-generic superclass and gets
        // null.
        Type genericSuperclass = this.getClass().getGenericSuperclass();
        if (!(genericSuperclass instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType p = (ParameterizedType) genericSuperclass;
        // The type argument must be a plain class: something like List<User> is a
        // ParameterizedType, and this cast throws ClassCastException.
        return (Class) p.getActualTypeArguments()[0];
    }

    /**
     * Serves as both the Volley success and error listener. Each path first removes the request
     * from the scheduler by id and then wraps the outcome in HttpResult, so an error reaches the
     * listener as a failed result, not as an exception.
     */
    private VolleyCallback<T> mVolleyCallback = new VolleyCallback<T>() {

        @Override
        public void onResponse(T response) {
            mNetQueue.removeRequest(mRequestId);
            deliverResponse(HttpResult.ofValue(response));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mNetQueue.removeRequest(mRequestId);
            HttpResult<T> result = HttpResult.ofError(new RequestException(error));
            deliverResponse(result);
        }

    };

    @SuppressWarnings({"unchecked"})
    final void _send(ResponseListener<T> listener) {
        // A second send throws only in debuggable builds; otherwise it is ignored and the new
        // listener is never registered.
        if (mAlreadySend) {
            if (DeviceInfo.isDebuggable()) {
                throw new IllegalArgumentException("Duplicate send request");
            }
        } else {
            mRequestId = IdGenerator.getInstance().nextId();
            mListener = listener;
            this.mAlreadySend = true;

            mNetQueue = RequestScheduler.getInstance();

            // Requests that need verification go to the scheduler's queue instead of starting
            // here; others are tracked by id and sent at once.
            if (needVerify()) {
                mNetQueue.enqueue(this);
            } else {
                mNetQueue.track(this);
                doRequest();
            }
        }
    }

    private void setRequestParams() {
        // Runs once; later calls, such as getCacheKey after doRequest, reuse the stored params and
        // URL. Example: url() "/list" with page=2 on GET gives "/list?page=2", while a POST
        // without files keeps "/list" and sends page=2 as the body. File uploads also put the
        // query in the URL, because RequestParams.buildMultipart reads the form fields back out of
        // it.
        if (mRequestParams == null) {
            String url = url();
            mRequestParams = params();
            mUrlParams = mRequestParams.buildQuery();
            if ((method() == Request.Method.GET) || mRequestParams.hasFiles()) {
                url = url + "?" + mUrlParams;
            }
            mRequestParams.setUrl(url);
            // Interceptors see the final URL and may still change the params.
            RequestInterceptors.dispatchParams(mRequestParams, this);
        }
    }

    /**
     * 发请请求的url，get/post/put/delete
     *
     * @return
     */
    protected abstract String url();

    /**
     * 请求类型
     *
     * @return
     */
    protected abstract int method();

    /**
     * 处理返回的数据
     *
     * @param response
     * @return
     */
    protected abstract T parseHttpResponse(NetworkResponse response);

    /**
     * 请求相关的路径参数
     *
     * @return
     */
    protected abstract RequestParams params();

    /**
     * 是否要验证的请求
     *
     * @return
     */
    public boolean needVerify() {
        return false;
    }

    /**
     * 取消发送,已经发送出去则无效
     *
     * @return
     */
    public void cancel() {
        // The listener is cleared first, so a response already in flight still passes through
        // deliverResponse but is dropped instead of delivered.
        mListener = null;
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    /**
     * 在某种条件的时候发送<br/>
     * <b>样例</b>
     *
     * <pre>
     * request.condition(new Callable&lt;Boolean&gt;() {
     *     public Boolean call() throws Exception {
     *         如果满足就true
     *         if (condition) {
     *             return true;
     *         }
     *         return false;
     *     }
     *
     * }, TaskRunner.ioExecutor);
     * </pre>
     *
     * @param condition 条件
     * @param executor  线程池
     * @return
     */
    public TaskRunner<HttpResult<T>> condition(Callable<Boolean> condition,
                                               Executor executor) {
        final TaskCompletionSource<HttpResult<T>> completionSource = TaskRunner
                .createSource();
        TaskRunner<Boolean> task = TaskRunner.submit(condition, executor);
        // If the condition is false or null, nothing is sent and the returned task never
        // completes. The send runs on the main thread, where sendAsync belongs.
        task.continueWith(new Continuation<Boolean, Void>() {

            @Override
            public Void then(TaskRunner<Boolean> task) {
                Boolean result = task.getResult();
                if (result != null && result) {
                    sendAsync(new ResponseListener<T>() {
                        @Override
                        public void onResponse(HttpResult<T> result) {
                            completionSource.setResult(result);
                        }
                    });
                }
                return null;
            }
        }, TaskRunner.mainExecutor);
        return completionSource.getTask();
    }

    /**
     * 使用默认线程池判断条件
     *
     * @see HttpRequest#condition(java.util.concurrent.Callable,
     * java.util.concurrent.Executor)
     */
    public TaskRunner<HttpResult<T>> conditionAsync(Callable<Boolean> condition) {
        return condition(condition, TaskRunner.ioExecutor);
    }

    protected void deliverResponse(final HttpResult<T> response) {
        // Interceptors may replace the result before any listener sees it, and this runs even when
        // the listener is null.
        final HttpResult<T> result = RequestInterceptors.intercept(response, this);
        if (mListener != null) {
            // The listener is checked again inside the task because cancel() may clear it between
            // submission and execution.
            TaskRunner.submit(new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    if (mListener != null) {
                        mListener.onResponse(result);
                    }
                    return null;
                }
            }, TaskRunner.ioExecutor);
        }
    }

    void doRequest() {
        // setRequestParams has to run first, because getRequestUrl and mUrlParams below read what
        // it stores. A fresh RequestConfig is made for each call and handed to interceptors before
        // the request is built.
        setRequestParams();
        mRequestConfig = new RequestConfig();
        RequestInterceptors.dispatchRequest(mRequestConfig);
        requestByHttp(method(), getRequestUrl(), mUrlParams);
    }

    /**
     * if file upload, return file param body Otherwise return parameters body
     */
    public byte[] getBody() {
        byte[] bodyBytes = null;
        if (mRequestParams.getBodyBytes() != null) {
            bodyBytes = mRequestParams.getBodyBytes();
        } else {
            try {
                // Without files, the query is rebuilt from the current params on every call.
                bodyBytes = mRequestParams.buildQuery().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return bodyBytes;
    }

    public String getBodyContentType() {
        String contentType = mRequestParams.getContentType();
        // A null type from params means no files, so the form-encoded default applies.
        if (contentType == null) {
            contentType = "application/x-www-form-urlencoded;charset=utf-8";
        }
        return contentType;
    }

    public String getCacheKey() {
        // Calls setRequestParams so that the key exists before any send, as loadCacheSync needs.
        // The key is the full URL, which for GET includes the query.
        setRequestParams();
        return getRequestUrl();
    }

    /**
     * 获取请求相关的配置
     *
     * @return
     */
    public RequestConfig getRequestConfig() {
        return mRequestConfig;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public String getRequestUrl() {
        return mRequestParams.getUrl();
    }

    /**
     * 获取请求路径参数
     *
     * @return
     */
    public String getUrlParams() {
        return mUrlParams;
    }

    public boolean isCanceled() {
        // Reports true whenever no Volley request exists, both before sending and after cancel().
        return (mRequest != null) ? mRequest.isCanceled() : true;
    }

    public TaskRunner<HttpResult<T>> loadCacheAsync(final Callback<T> callback) {
        final TaskCompletionSource<HttpResult<T>> completionSource = TaskRunner.createSource();
        TaskRunner.submit(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                // The network send is posted to the main executor, where sendAsync belongs, and it
                // completes the returned task. The cache read below continues in this outer task
                // without waiting for it.
                TaskRunner.submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        sendAsync(new ResponseListener<T>() {
                            @Override
                            public void onResponse(HttpResult<T> result) {
                                completionSource.setResult(result);
                            }
                        });
                        return null;
                    }
                }, TaskRunner.mainExecutor);

                Cache.Entry entry = NetworkManager.getQueue().getCache().get(getCacheKey());
                if (entry != null) {
                    String content = new String(entry.data, CharsetHolder.UTF_8);
                    // The cached value goes to the callback only if the returned task has not been
                    // cancelled; nothing here orders it against the network result.
                    if (!completionSource.getTask().isCancelled()) {
                        callback.onResponse(GsonUtils.getGson().fromJson(content, getGenericClass()));
                    }
                }
                return null;
            }
        });
        return completionSource.getTask();
    }

    public T loadCacheSync() {
        T result = null;
        // Reads Volley's cache directly on the calling thread and parses the UTF-8 JSON into
        // getGenericClass(). Returns null when nothing is cached.
        Cache.Entry entry = NetworkManager.getQueue().getCache().get(getCacheKey());
        if (entry != null) {
            String content = new String(entry.data, CharsetHolder.UTF_8);
            result = GsonUtils.getGson().fromJson(content, getGenericClass());
        }
        return result;
    }

    public void requestByHttp(int method, String url, String params) {
        // Headers are rebuilt on every call and filled by interceptors before Volley asks for
        // them.
        mHttpHeader = new HttpHeaders();
        RequestInterceptors.dispatchRequestHeaders(mHttpHeader, this);

        // The query string becomes ByteBodyRequest's default body. The overrides below swap in
        // multipart bytes and content type when the params hold files.
        mRequest = new ByteBodyRequest<T>(method, url, params, mVolleyCallback, mVolleyCallback) {

            @Override
            public byte[] getBody() {
                return (mRequestParams.getBodyBytes() != null) ? mRequestParams.getBodyBytes() : super.getBody();
            }

            @Override
            public String getBodyContentType() {
                return (mRequestParams.getContentType() != null) ? mRequestParams.getContentType() : super.getBodyContentType();
            }

            @Override
            public Map<String, String> getHeaders() {
                return mHttpHeader.getHeaders();
            }

            /**
             * 解析http请求结果
             *
             * @param volleyResponse
             * @return
             */
            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse volleyResponse) {
                // Runs on Volley's network thread, and response headers go to interceptors whether
                // or not parsing succeeds.
                RequestInterceptors.dispatchResponseHeaders(volleyResponse.headers);

                // Any exception from parseHttpResponse becomes a ParseError, which reaches
                // mVolleyCallback.onErrorResponse. The parsed cache headers decide how Volley
                // caches the response, and that cache is what loadCacheSync reads by URL.
                try {
                    T data = parseHttpResponse(volleyResponse);
                    return Response.success(data, HttpHeaderParser.parseCacheHeaders(volleyResponse));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        if (mRetryPolicy != null) {
            mRequest.setRetryPolicy(mRetryPolicy);
        } else {
            // NORMAL gives a 10 s timeout on Wi-Fi and 20 s otherwise, with no retries.
            mRequest.setRetryPolicy(RetryPolicyFactory.forType(RequestType.NORMAL));
        }

        if (mTag != null) {
            mRequest.setTag(mTag);
        }

        NetworkManager.addRequest(mRequest);
    }

    public void sendAsync() {
        sendAsync(null);
    }

    /**
     * 异步发送并侦听返回,在 {@link ResponseListener#onResponse(HttpResult)}
     * 里返回结果
     *
     * @param listener
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sendAsync(final ResponseListener<T> listener) {
        // Off the main thread, debuggable builds throw; other builds still send, running _send on
        // the I/O executor.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (DeviceInfo.isDebuggable()) {
                throw new IllegalArgumentException(
                        "request should send in UI thread");
            }
            TaskRunner.submit(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    _send(listener);
                    return null;
                }
            }, TaskRunner.ioExecutor);
        } else {
            _send(listener);
        }
    }

    /**
     * 线程同步发送,会抛出错误<br/>
     * <b>请注意该方法不可以再主线程中调用</b>
     *
     * @return
     * @throws RequestException
     */
    public T sendSync() throws RequestException {
        // Blocking on the main thread is always refused. _send runs on this thread with the
        // SyncFuture as listener, and get() waits until the result is delivered from the I/O
        // executor. A failed HttpResult surfaces as ExecutionException, and every exception is
        // rethrown wrapped in RequestException.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalArgumentException(
                    "request should not send in UI thread");
        }
        T result;
        try {
            SyncFuture<T> future = SyncFuture.create();
            this._send(future);
            result = future.get();
        } catch (Exception e) {
            throw new RequestException(e);
        }
        return result;
    }

    /**
     * 发送请求,以任务的形式返回结果
     *
     * @return
     */
    public TaskRunner<HttpResult<T>> sendWithTask() {
        final TaskCompletionSource<HttpResult<T>> completionSource = TaskRunner
                .createSource();
        // The task completes with whatever HttpResult is delivered, success or failure; it never
        // completes exceptionally from here.
        sendAsync(new ResponseListener<T>() {

            @Override
            public void onResponse(HttpResult<T> result) {
                completionSource.setResult(result);
            }

        });
        return completionSource.getTask();
    }

    /**
     * Set in _send and never reset, so an instance sends at most once.
     */
    private boolean mAlreadySend = false;

    public HttpRequest<T> setRetryPolicy(RetryPolicy policy) {
        mRetryPolicy = policy;
        return this;
    }

    /**
     * 设置请求的tag
     *
     * @param tag
     */
    public HttpRequest<T> setTag(Object tag) {
        mTag = tag;
        return this;
    }

}
