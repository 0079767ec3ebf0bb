/*
 * Turns each Volley request into an OkHttp call and turns the OkHttp response back into an Apache
 * HttpResponse for Volley's network layer. performRequest copies the client with the request's
 * timeout and sets the headers and body. It then runs the call synchronously on the calling thread
 * and wraps the status, body stream and headers.
 */
package com.eldatix.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley's HttpStack over OkHttp. The user agent is appended to the system's; repeated Set-Cookie
 * values are joined with "$" into one header, since Volley keeps one value per name.
 */
public class OkHttpStack implements HttpStack {
  /**
   * Indexed by Volley's Request.Method constants, GET 0 through PATCH 7, so the order must match
   * them.
   */
  private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};
  private final OkHttpClient client;
  private final String userAgent;

  public OkHttpStack(OkHttpClient client, String userAgent) {
    this.client = client;
    // No separator is inserted, so the suffix must carry its own leading space if it needs one.
    this.userAgent = System.getProperty("http.agent", "okhttp") + userAgent;
  }

  @Override
  public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
      throws IOException, AuthFailureError {
    // Each request gets its own copy, so setting this request's timeouts leaves the shared client
    // unchanged; one value serves connect, read and write.
    OkHttpClient timedClient = client.clone();
    int timeout = request.getTimeoutMs();
    timedClient.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
    timedClient.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
    timedClient.setWriteTimeout(timeout, TimeUnit.MILLISECONDS);

    com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder()
        .url(request.getUrl()).header("User-Agent", userAgent);
    for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
      builder.header(header.getKey(), header.getValue());
    }
    // header replaces any earlier value with the same name, so additionalHeaders win over the
    // request's own headers.
    for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
      builder.header(header.getKey(), header.getValue());
    }
    // Only POST, PUT and PATCH carry the body; a GET has its query in the url already.
    int method = request.getMethod();
    RequestBody body = null;
    if (method == Request.Method.POST || method == Request.Method.PUT || method == Request.Method.PATCH) {
      byte[] bytes = request.getBody();
      // A null body becomes zero bytes, because OkHttp rejects POST, PUT and PATCH without a body.
      body = RequestBody.create(MediaType.parse(request.getBodyContentType()), bytes != null ? bytes : new byte[0]);
    }
    builder.method(METHODS[method], body);

    Response response = timedClient.newCall(builder.build()).execute();
    BasicHttpResponse result = new BasicHttpResponse(new BasicStatusLine(
        new ProtocolVersion("HTTP", 1, 1), response.code(), response.message()));
    BasicHttpEntity entity = new BasicHttpEntity();
    entity.setContent(response.body().byteStream());
    // OkHttp reports -1 when the length is unknown.
    entity.setContentLength(response.body().contentLength());
    result.setEntity(entity);
    Headers headers = response.headers();
    for (String name : headers.names()) {
      List<String> values = headers.values(name);
      // For every other name only the last value is kept; for example, Set-Cookie values a=1 and
      // b=2 become the single header a=1$b=2.
      result.addHeader(name, "Set-Cookie".equalsIgnoreCase(name)
          ? TextUtils.join("$", values) : values.get(values.size() - 1));
    }
    return result;
  }
}
