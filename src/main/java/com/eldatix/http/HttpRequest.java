/*
 * Bundles one HTTP call's settings, set once by the constructor and only read afterwards by
 * HttpClient.execute.
 */
package com.eldatix.http;

import java.net.Proxy;
import java.util.Map;

public class HttpRequest {
    private String  url;
    private byte[]  body;
    private String  method;
    private boolean useCache;
    private Proxy proxy;
    private Map<String, String> headers;

    /**
     * body and headers are kept as given, not copied; headers must be non-null because execute
     * iterates over it, while a null body or proxy is allowed.
     */
    public HttpRequest(String url, byte[] body, String method, boolean useCache, Proxy proxy, Map<String, String> headers) {
        this.url = url;
        this.body = body;
        this.method = method;
        this.useCache = useCache;
        this.proxy = proxy;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBody() {
        return body;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }
}
