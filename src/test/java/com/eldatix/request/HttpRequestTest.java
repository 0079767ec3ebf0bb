/*
 * Drives the request layer end to end against a loopback HttpServer. Its /echo path counts every
 * hit and returns, as JSON, the method, raw query, body, Cookie, X-Page and User-Agent it
 * received. Requests go out through sendWithTask and are awaited by idling the main looper until
 * the task completes; echo then parses the answer. An interceptor registered once through
 * RequestInterceptors adds a cookie and a header to each request and keeps the Set-Cookie value
 * that comes back.
 */
package com.eldatix.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.eldatix.common.base.CommonBaseApplication;
import com.eldatix.common.util.GsonUtils;
import com.eldatix.common.util.StreamUtils;
import com.eldatix.task.TaskRunner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonBaseApplication.class)
public class HttpRequestTest {

  /** Sends a cookie and a header with each request and keeps the cookies that come back. */
  static class CookieInterceptor implements RequestInterceptor {
    /**
     * Volatile so that a value written while the response is handled is visible to the test thread
     * that reads it later.
     */
    static volatile String setCookie;

    @Override public void onRequest(RequestConfig requestConfig) {}
    @Override public <T> HttpResult<T> intercept(HttpResult<T> result, HttpRequest<T> request) {
      return result;
    }
    @Override public void onRequestHeaders(HttpHeaders headers, HttpRequest request) {
      // The space in "a b" goes out encoded, which the test checks as TID=a+b.
      headers.putCookie("TID", "a b");
      headers.putHeader("X-Page", "home");
    }
    @Override public void onParams(RequestParams params, HttpRequest request) {}
    @Override public void onResponseHeaders(Map<String, String> headers) {
      setCookie = headers.get("Set-Cookie");
    }
    @Override public boolean isEnabled() {
      return true;
    }
  }

  /**
   * Method 0 goes out as GET and 1 as POST. Params and parsing are fixed, so only the URL and the
   * method vary between requests.
   */
  static class EchoRequest extends StringRequest {
    final String url;
    final int method;

    EchoRequest(String url, int method) {
      this.url = url;
      this.method = method;
    }
    @Override protected String url() {
      return url;
    }
    @Override protected int method() {
      return method;
    }
    @Override protected RequestParams params() {
      RequestParams params = new RequestParams();
      // The space and the int show how values are encoded: they arrive as name=a+b and page=2.
      params.putStringParam("name", "a b");
      params.putIntParam("page", 2);
      return params;
    }
    @Override protected String parseHttpResponse(NetworkResponse response) {
      return ResponseDecoder.decodeResponse(response);
    }
  }

  /** Posts the echo params with these files to upload. */
  static class UploadRequest extends EchoRequest {
    final File[] files;

    UploadRequest(String url, File... files) {
      // Always method 1, a POST, so the files go in the request body.
      super(url, 1);
      this.files = files;
    }
    @Override protected RequestParams params() {
      RequestParams params = super.params();
      for (File file : files) {
        params.fileParams.put(file.getName(), file);
      }
      return params;
    }
  }

  /**
   * Static, so the interceptor is added once for the tests in this class rather than again before
   * each test.
   */
  private static boolean interceptorAdded;
  private HttpServer server;
  /**
   * Counts the requests that reached the server. Tests read it to show that a request went out
   * once or not at all.
   */
  private final AtomicInteger hits = new AtomicInteger();

  @Before
  public void start() throws IOException {
    NetworkManager.init(RuntimeEnvironment.getApplication(), " Test/1");
    if (!interceptorAdded) {
      RequestInterceptors.addInterceptor(new CookieInterceptor());
      interceptorAdded = true;
    }
    // Port 0 lets the system choose a free port, and echoUrl reads it back.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/echo", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        hits.incrementAndGet();
        Map<String, String> echo = new HashMap<>();
        echo.put("method", exchange.getRequestMethod());
        // getRawQuery keeps the client's encoding, so the tests see a+b rather than a decoded
        // space. It is null when the request has no query.
        echo.put("query", exchange.getRequestURI().getRawQuery());
        echo.put("body", new String(StreamUtils.readAllBytes(exchange.getRequestBody()), "UTF-8"));
        echo.put("cookie", exchange.getRequestHeaders().getFirst("Cookie"));
        echo.put("page", exchange.getRequestHeaders().getFirst("X-Page"));
        echo.put("agent", exchange.getRequestHeaders().getFirst("User-Agent"));
        // Two separate Set-Cookie headers, to show how the client combines repeated headers.
        exchange.getResponseHeaders().add("Set-Cookie", "TID=1; Path=/");
        exchange.getResponseHeaders().add("Set-Cookie", "TL=1");
        byte[] out = GsonUtils.getGson().toJson(echo).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
      }
    });
    server.start();
  }

  @After
  public void stop() {
    server.stop(0);
  }

  private String echoUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
  }

  static HttpResult<String> send(HttpRequest<String> request) throws InterruptedException {
    return await(request.sendWithTask());
  }

  static HttpResult<String> await(TaskRunner<HttpResult<String>> task) throws InterruptedException {
    // Up to 1000 rounds of 10 ms, about ten seconds. Each round idles the main looper so that a
    // result delivered there can complete the task.
    for (int i = 0; i < 1000 && !task.isCompleted(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    // Fails with "answered" if the task has not finished in time, before getResult is read.
    assertTrue("answered", task.isCompleted());
    return task.getResult();
  }

  @SuppressWarnings("unchecked")
  static Map<String, String> echo(HttpResult<String> result) {
    assertTrue(result.isSuccess());
    // Parsed into a plain Map. A null in the echo, such as the query of a POST, reads back as
    // null.
    return GsonUtils.getGson().fromJson(result.value, Map.class);
  }

  @Test
  public void getAndPostCarryParamsHeadersAndCookies() throws Exception {
    String url = echoUrl();
    Map<String, String> get = echo(send(new EchoRequest(url, 0)));
    assertEquals("GET", get.get("method"));
    // Each pair is checked on its own, so the order of the query parameters does not matter.
    assertTrue(get.get("query").contains("name=a+b") && get.get("query").contains("page=2"));
    assertTrue(get.get("cookie").contains("TID=a+b"));
    assertEquals("home", get.get("page"));
    // Expects the http.agent system property, or okhttp when it is unset, followed by a space.
    assertTrue(get.get("agent").startsWith(System.getProperty("http.agent", "okhttp") + " "));
    // Both Set-Cookie values reach the interceptors in one header, joined by "$".
    assertEquals("TID=1; Path=/$TL=1", CookieInterceptor.setCookie);

    Map<String, String> post = echo(send(new EchoRequest(url, 1)));
    assertEquals("POST", post.get("method"));
    // POST params travel in the body, leaving no query string.
    assertNull(post.get("query"));
    assertTrue(post.get("body").contains("name=a+b") && post.get("body").contains("page=2"));
    assertTrue(post.get("cookie").contains("TID=a+b"));
    // Each request went out once.
    assertEquals(2, hits.get());
  }

  @Test
  public void anUnreachableServerGivesAnError() throws Exception {
    // Binding port 0 and closing the socket gives a local port that most likely has nothing
    // listening, so the connection is refused.
    ServerSocket closed = new ServerSocket(0);
    closed.close();
    HttpResult<String> result = send(new EchoRequest("http://127.0.0.1:" + closed.getLocalPort() + "/echo", 0));
    assertFalse(result.isSuccess());
    // A failed request carries no value.
    assertNull(result.value);
  }

  @Test
  public void anUploadSendsEveryFile() throws Exception {
    File dir = RuntimeEnvironment.getApplication().getCacheDir();
    // Files.write creates or overwrites the file in the app cache and returns its path.
    File first = Files.write(new File(dir, "first.txt").toPath(), "one".getBytes("UTF-8")).toFile();
    File second = Files.write(new File(dir, "second.txt").toPath(), "two".getBytes("UTF-8")).toFile();
    String body = echo(send(new UploadRequest(echoUrl(), first, second))).get("body");
    // Each file appears in the multipart body with its name as filename, together with its
    // content.
    assertTrue(body.contains("filename=\"first.txt\"") && body.contains("one"));
    assertTrue(body.contains("filename=\"second.txt\"") && body.contains("two"));
  }

  @Test
  public void anUploadWhoseFileCannotBeReadFailsAndSendsNothing() throws Exception {
    // Never created, so it cannot be read.
    File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.txt");
    HttpResult<String> result = send(new UploadRequest(echoUrl(), missing));
    assertFalse(result.isSuccess());
    // Zero hits: nothing reached the server.
    assertEquals(0, hits.get());
  }

  @Test
  public void theConditionalAndTheCacheSendsGoOutOnADebuggableBuild() throws Exception {
    // Marks the running application debuggable by changing the flags of its ApplicationInfo in
    // place, before either request is built.
    RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    String url = echoUrl();
    // The condition returns true, and echo checks that the answer was a success.
    echo(await(new EchoRequest(url, 1).conditionAsync(new Callable<Boolean>() {
      @Override public Boolean call() {
        return true;
      }
    })));
    // The callback ignores any cached text; only the network send is checked here.
    echo(await(new EchoRequest(url, 1).loadCacheAsync(new Callback<String>() {
      @Override public void onResponse(String cached) {}
    })));
    // The conditional call and the cache-loading call each reached the server once.
    assertEquals(2, hits.get());
  }
}
