/*
 * Runs HttpClient.execute against a JDK HttpServer on the loopback address, started before each
 * test and stopped after, so every request goes over a real socket. /echo answers 200 with the
 * request method and body, and /empty answers 204 with no body. Port 0 lets the system pick a free
 * port, which url reads back from the bound address.
 */
package com.eldatix.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.eldatix.common.util.StreamUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;

public class HttpClientTest {

  private HttpServer server;

  @Before
  public void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/echo", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        byte[] out = (exchange.getRequestMethod() + " "
            + new String(StreamUtils.readAllBytes(exchange.getRequestBody()), "UTF-8")).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
      }
    });
    server.createContext("/empty", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        // A length of -1 tells the JDK server that no body follows.
        exchange.sendResponseHeaders(204, -1);
        exchange.close();
      }
    });
    server.start();
  }

  @After
  public void stop() {
    // A delay of 0 closes the server at once, without waiting for open exchanges.
    server.stop(0);
  }

  private String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  @Test
  public void theRequestGoesOutWithItsMethodAndBody() throws Exception {
    HttpResponse response = HttpClient.execute(new HttpRequestBuilder().setUrl(url("/echo"))
        .setMethod("PUT").setBody("a=1".getBytes("UTF-8")).build());
    assertEquals(200, response.getResponseCode());
    assertEquals("PUT a=1", new String(response.getBody(), "UTF-8"));
  }

  @Test
  public void anAnswerWithNoBodyGivesItsStatus() {
    HttpResponse response = HttpClient.execute(new HttpRequestBuilder().setUrl(url("/empty")).setMethod("GET").build());
    assertEquals(204, response.getResponseCode());
    // A response without a body gives an empty array, not null.
    assertArrayEquals(new byte[0], response.getBody());
  }
}
