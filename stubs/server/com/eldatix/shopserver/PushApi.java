/*
 * The replacement for the shop backend, push area: records the push channels the app registers
 * (MsgRegisterRequest, sent by YPushReceiver on bind and by DefaultUserSession after login) and the clicks on
 * push notifications (MsgClickRequest, sent by YPushReceiver).
 */
package com.eldatix.shopserver;

import com.eldatix.shopserver.ShopServer.Call;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushApi {

    /** Each registration received: channel_id, device_type, version and the session's user_id (0 without one). */
    public final List<JsonObject> channels = new CopyOnWriteArrayList<JsonObject>();

    /** The push_id of each notification click reported, in order. */
    public final List<String> clicks = new CopyOnWriteArrayList<String>();

    PushApi(ShopServer server) {
        server.on("/shop/app/msg_register", this::register);
        server.on("/shop/app/msg_click", this::click);
    }

    JsonObject register(Call call) {
        JsonObject user = call.userOrNull();
        JsonObject channel = new JsonObject();
        channel.addProperty("channel_id", call.param("channel_id"));
        channel.addProperty("device_type", call.param("device_type"));
        channel.addProperty("version", call.param("version"));
        channel.addProperty("user_id", user == null ? 0 : user.get("user_id").getAsInt());
        channels.add(channel);
        return new JsonObject();
    }

    JsonObject click(Call call) {
        clicks.add(call.param("push_id"));
        return new JsonObject();
    }
}
