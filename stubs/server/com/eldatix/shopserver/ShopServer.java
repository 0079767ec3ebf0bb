/*
 * The replacement for the shop backend (a stand-in; the real backend can't be had): a small HTTP server on
 * 127.0.0.1 with its state in memory, seeded from shop-data.json, answering the paths the app's request classes call.
 *
 * Wire: GET takes its parameters from the query string, POST from an x-www-form-urlencoded body (UTF-8); every answer
 * is a JSON object holding "error", "" on success, a message otherwise. Login sets one Set-Cookie value,
 * "YDRUSS=<session>$YDRL=1", which the app splits on '$'; later requests carry "Cookie: YDRUSS=..;YDRL=..".
 *
 * Adding an endpoint: in the area's class (e.g. PassportApi) add one line to its constructor,
 *     server.on("/shop/app/some_path", this::someMethod);
 * and a method JsonObject someMethod(Call call) that reads call.param(..), call.user() (answers "需要登录" when the
 * request has no session) and server.data, and returns the answer ("error":"" is added when it holds none). Throw
 * new ShopServer.Failure("text") to answer an error. A new area gets a class like PassportApi and one field below.
 * State a test checks lives in public fields of the area classes or in server.data.
 */
package com.eldatix.shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class ShopServer {

    /** The text the app takes as "not logged in" (WebRequestInterceptor). */
    public static final String NEED_LOGIN = "需要登录";

    public interface Handler {
        JsonObject handle(Call call) throws Exception;
    }

    /** Thrown by a handler to answer {"error": message}. */
    public static class Failure extends RuntimeException {
        public Failure(String message) {
            super(message);
        }
    }

    private static final Gson GSON = new Gson();

    /** All shop state, seeded from shop-data.json; handlers read and change it (one request at a time). */
    public final JsonObject data;
    /** Session id (cookie YDRUSS) -> the logged-in user's object in data.users. */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<String, JsonObject>();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    /** Paths answered with these bytes as they are, not with JSON (the update's package, UpdateApi). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private HttpServer http;

    public final PassportApi passport;
    public final PushApi push;
    public final UpdateApi update;
    public final HomeApi home;
    public final OrderApi orders;
    public final StatApi stat;
    public final ImApi im;
    public final CartApi cart;
    public final UcenterApi ucenter;
    public final GoodsApi goods;
    public final CategoryApi category;

    public ShopServer() {
        InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json");
        data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        passport = new PassportApi(this);
        push = new PushApi(this);
        update = new UpdateApi(this);
        home = new HomeApi(this);
        orders = new OrderApi(this);
        stat = new StatApi(this);
        im = new ImApi(this);
        cart = new CartApi(this);
        ucenter = new UcenterApi(this);
        goods = new GoodsApi(this);
        category = new CategoryApi(this);
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one) and answers the base URL, e.g. "http://127.0.0.1:8360". */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void log(String message) {
        System.out.println("[shop-server] " + message);
    }

    /** The element of the array data[key] whose field equals value (compared as text), or null. */
    public JsonObject find(String key, String field, Object value) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new object holding copies of the named fields of from (those it has). */
    public static JsonObject pick(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String f : fields) {
            if (from.has(f)) {
                to.add(f, from.get(f).deepCopy());
            }
        }
        return to;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath());
        if (file != null) {
            log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + file.length + " bytes");
            send(exchange, 200, "application/octet-stream", file);
            return;
        }
        Call call = new Call(exchange);
        Handler handler = handlers.get(exchange.getRequestURI().getPath());
        JsonObject answer;
        int status = 200;
        if (handler == null) {
            status = 404;
            answer = new JsonObject();
            answer.addProperty("error", "no such path");
        } else {
            try {
                answer = handler.handle(call);
            } catch (Failure f) {
                answer = new JsonObject();
                answer.addProperty("error", f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                answer = new JsonObject();
                answer.addProperty("error", String.valueOf(e));
            }
            if (!answer.has("error")) {
                answer.addProperty("error", "");
            }
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + call.params + " -> "
                + answer.get("error"));
        send(exchange, status, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** One request: its parameters (query and form body), its cookies and its session. */
    public class Call {
        public final HttpExchange exchange;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, String> cookies = new HashMap<String, String>();

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            decode(exchange.getRequestURI().getRawQuery(), "&", params);
            if ("POST".equals(exchange.getRequestMethod())) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                decode(new String(body.toByteArray(), StandardCharsets.UTF_8), "&", params);
            }
            for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList())) {
                decode(header, ";", cookies);
            }
        }

        /** The parameter as sent, or null when it wasn't. */
        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        /** The session's user, or null. */
        public JsonObject userOrNull() {
            String sid = cookies.get("YDRUSS");
            return sid == null ? null : sessions.get(sid);
        }

        /** The session's user; answers NEED_LOGIN when the request has none. */
        public JsonObject user() {
            JsonObject user = userOrNull();
            if (user == null) {
                throw new Failure(NEED_LOGIN);
            }
            return user;
        }

        /** Sends the cookies in one Set-Cookie header, joined by '$' as the app splits them. */
        public void setCookies(String... cookies) {
            exchange.getResponseHeaders().set("Set-Cookie", String.join("$", cookies));
        }
    }

    private static void decode(String text, String separator, Map<String, String> into)
            throws UnsupportedEncodingException {
        if (text == null) {
            return;
        }
        for (String pair : text.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq).trim(), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1).trim(), "UTF-8"));
            }
        }
    }

    /** Runs the server alone: the port is the first argument, 8360 by default. */
    public static void main(String[] args) throws Exception {
        ShopServer server = new ShopServer();
        log("listening at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8360));
        new CountDownLatch(1).await();
    }
}
