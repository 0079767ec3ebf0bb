package com.eldatix.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

/**
 * 发送请求的执行者，具体完成请求的过程
 */
public class HttpClient {

    /**
     * Returns null when an IOException or AssertionError is thrown; callers must check for null
     * rather than for an error code.
     */
    public static HttpResponse execute(HttpRequest request) {
        HttpResponse response = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(request.getUrl());
            Proxy proxy = request.getProxy();
            if (proxy == null) {
                conn = (HttpURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection(proxy);
            }
            // Connect timeout is 40 s and read timeout is 60 s, both in milliseconds.
            conn.setConnectTimeout(40 * 1000);
            conn.setReadTimeout(60 * 1000);
            // The request's method goes out as set; a request with a body enables output.
            conn.setRequestMethod(request.getMethod());
            if (request.getBody() != null)
                conn.setDoOutput(true);
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
            // Redirects are not followed, so a 3xx arrives as its own response code.
            conn.setInstanceFollowRedirects(false);
            conn.setUseCaches(request.isUseCache());
            conn.connect();
            byte[] body = request.getBody();
            if (body != null) {
                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                os.write(body);
                os.flush();
                os.close();
            }
            InputStream is;
            // Any status other than 200 is read from the error stream, which HttpURLConnection
            // returns as null when there is no body (e.g. 204 or a redirect); that reads as empty.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BufferedInputStream bis = new BufferedInputStream(is != null ? is : new ByteArrayInputStream(new byte[0]));
            byte[] tmp = new byte[1024];
            int len;
            while ((len = bis.read(tmp)) != -1) {
                out.write(tmp, 0, len);
            }
            out.close();
            bis.close();
            response = new HttpResponse(conn.getResponseCode(), out.toByteArray());
        } catch (IOException e) {
        } catch (AssertionError e){
        } finally {
            // Every path drops the connection, which also closes its streams after a failed write
            // or read.
            if (conn != null)
                conn.disconnect();
        }

        return response;
    }


}
