/*
 * The replacement for the shop backend, statistics area: answers the upload strategy that StatUploader applies
 * (AppConfig.strategyPath; seeded from data.stat_strategy) and keeps each event of the batches that the app's
 * LogScheduler uploads to the gif path (AppConfig.gifPath): a GET whose it[] parameters hold one event each, its
 * values URL-encoded and joined by ',' in the order uid, nt, t, event, name, then the event's name/value pairs.
 * A test changes the strategy through the public field.
 */
package com.eldatix.shopserver;

import com.eldatix.shopserver.ShopServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatApi {

    /** upload_wifi_only (1 holds uploads back without Wi-Fi), upload_interval and save_interval (s), upload_size (KB). */
    public final JsonObject strategy;
    /** Each event received: uid, nt, t, event, name, and props (the values after the name). */
    public final List<JsonObject> events = new CopyOnWriteArrayList<JsonObject>();

    StatApi(ShopServer server) {
        strategy = server.data.getAsJsonObject("stat_strategy");
        server.on("/shop/app/stat_strategy", call -> strategy.deepCopy());
        server.on("/v.gif", this::upload);
    }

    JsonObject upload(Call call) throws UnsupportedEncodingException {
        for (String pair : call.exchange.getRequestURI().getRawQuery().split("&")) {
            if (!URLDecoder.decode(pair, "UTF-8").startsWith("it[]=")) {
                continue;
            }
            String[] values = pair.substring(pair.indexOf('=') + 1).split(",", -1);
            JsonObject event = new JsonObject();
            JsonArray props = new JsonArray();
            String[] fields = {"uid", "nt", "t", "event", "name"};
            for (int i = 0; i < values.length; i++) {
                String value = URLDecoder.decode(values[i], "UTF-8");
                if (i < fields.length) {
                    event.addProperty(fields[i], value);
                } else {
                    props.add(value);
                }
            }
            event.add("props", props);
            events.add(event);
        }
        return new JsonObject();
    }
}
