/*
 * The replacement for the shop backend, update area: offers the version in data.update to the app's check
 * (CheckUpdateRequest, run by UpdateManager2). A test changes the offer through the public field.
 */
package com.eldatix.shopserver;

import com.eldatix.shopserver.ShopServer.Call;
import com.google.gson.JsonObject;

public class UpdateApi {

    /** The offered version: version, version_name, size, apk_url, content_list (data.update). */
    public final JsonObject offer;

    UpdateApi(ShopServer server) {
        offer = server.data.getAsJsonObject("update");
        server.on("/shop/app/check_update", this::checkUpdate);
    }

    /** Takes the param channel; every channel gets the same offer. */
    JsonObject checkUpdate(Call call) {
        return ShopServer.pick(offer, "version", "version_name", "size", "apk_url", "content_list");
    }

    /** Offers the given version code from now on. */
    public void offerVersion(int version) {
        offer.addProperty("version", version);
    }
}
