/*
 * Volley request whose body is a string turned into UTF-8 bytes once, at construction, and sent as
 * a form-encoded body unless a subclass overrides getBody or getBodyContentType. The subclass
 * produces the parsed value in parseNetworkResponse, and the listener receives it.
 */
package com.eldatix.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

public abstract class ByteBodyRequest<T> extends Request<T> {

    private final Response.Listener<T> listener;
    private byte[] bodyBytes;

    public ByteBodyRequest(int method, String url, String body,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // If the charset is rejected, only a log line is written and bodyBytes stays null, so
        // getBody then returns null.
        try {
            this.bodyBytes = body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
        }
    }


    @Override
    protected void deliverResponse(T response) {
        // Volley calls this only with a successfully parsed value; failures go to the error
        // listener passed to super.
        listener.onResponse(response);
    }

    /**
     * Both content-type getters return getBodyContentType(), so overriding it changes both.
     */
    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    /**
     * Both body getters return getBody(), so subclasses need to override only getBody().
     */
    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    // 传入的参数类型
    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded;charset=utf-8";
    }

    /**
     * 传入的参数字节，可以填二进制的内容
     *
     * @return
     */
    @Override
    public byte[] getBody() {
        return bodyBytes;
    }

}
