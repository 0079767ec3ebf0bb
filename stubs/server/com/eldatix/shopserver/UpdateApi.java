/*
 * The replacement for the shop backend, update area: offers the version in data.update to the app's check
 * (CheckUpdateRequest, run by UpdateManager2), and serves at its apk_url a placeholder package (a zip holding only
 * a note of the version; there is no real build to hand out). A test changes the offer through the public field.
 */
package com.eldatix.shopserver;

import com.eldatix.shopserver.ShopServer.Call;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateApi {

    /** The offered version: version, version_name, size, apk_url, content_list (data.update). */
    public final JsonObject offer;

    UpdateApi(ShopServer server) {
        offer = server.data.getAsJsonObject("update");
        server.on("/shop/app/check_update", this::checkUpdate);
        server.files.put(offer.get("apk_url").getAsString(), placeholderPackage());
    }

    /** The package served at apk_url: a zip with one entry naming the offered version. */
    byte[] placeholderPackage() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(offer.get("version_name").getAsString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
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
