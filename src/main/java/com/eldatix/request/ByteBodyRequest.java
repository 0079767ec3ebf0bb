package com.eldatix.request;

import com.a.a.z;

import java.io.UnsupportedEncodingException;

public abstract class ByteBodyRequest<T> extends com.a.a.n<T> {

    private final com.a.a.t<T> listener;
    private byte[] bodyBytes;

    /**
     * A null body throws NullPointerException here; GET requests still pass the query string.
     */
    public ByteBodyRequest(int method, String url, String body,
                           com.a.a.t<T> listener, com.a.a.s errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        try {
            this.bodyBytes = body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            z.d("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
        }
    }


    @Override
    protected void b(T response) {
        listener.a(response);
    }

    /**
     * Both content-type getters return o(), so overriding o() changes both.
     */
    @Override
    public String k() {
        return o();
    }

    /**
     * Both body getters return p(), so subclasses need to override only p().
     */
    @Override
    public byte[] l() {
        return p();
    }

    @Override
    protected abstract com.a.a.r<T> a(com.a.a.k response);

    // 传入的参数类型
    @Override
    public String o() {
        return "application/x-www-form-urlencoded;charset=utf-8";
    }

    /**
     * 传入的参数字节，可以填二进制的内容
     *
     * @return
     */
    @Override
    public byte[] p() {
        return bodyBytes;
    }

}
