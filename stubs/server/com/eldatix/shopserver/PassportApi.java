/*
 * The replacement for the shop backend, passport area: login against data.users (the password md5-hashed, as
 * PassportManager sends it), logout, and identify codes, which are written to the server's log since no SMS
 * gateway exists here.
 */
package com.eldatix.shopserver;

import com.eldatix.shopserver.ShopServer.Call;
import com.eldatix.shopserver.ShopServer.Failure;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PassportApi {

    /** Phone -> the identify code last issued for it. */
    public final Map<String, String> identifyCodes = new ConcurrentHashMap<String, String>();
    private final ShopServer server;
    private final Random random = new Random();

    PassportApi(ShopServer server) {
        this.server = server;
        server.on("/simple/login_json", this::login);
        server.on("/simple/logout_json", this::logout);
        server.on("/simple/get_identify_code", this::getIdentifyCode);
        server.on("/simple/check_identify_code", this::checkIdentifyCode);
    }

    JsonObject login(Call call) {
        JsonObject user = server.find("users", "phone", call.param("phone"));
        if (user == null || !user.get("password").getAsString().equals(call.param("password"))) {
            throw new Failure("手机号或密码错误");
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        server.sessions.put(sid, user);
        call.setCookies("YDRUSS=" + sid, "YDRL=1");
        return new JsonObject();
    }

    JsonObject logout(Call call) {
        String sid = call.cookies.get("YDRUSS");
        if (sid != null) {
            server.sessions.remove(sid);
        }
        call.setCookies("YDRUSS=", "YDRL=2");
        return new JsonObject();
    }

    /** temp is the phone as PassportManager encrypts it (AES, key "ENCRYPTION_PASSWORD", "_yidianr" appended). */
    JsonObject getIdentifyCode(Call call) {
        String phone = decrypt(String.valueOf(call.param("temp")));
        if (phone.isEmpty()) {
            throw new Failure("请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        identifyCodes.put(phone, code);
        ShopServer.log("identify code for " + phone + " (flag " + call.param("flag") + "): " + code);
        return new JsonObject();
    }

    /** Checks the code; a password sent along becomes the phone's password, registering the phone when new. */
    JsonObject checkIdentifyCode(Call call) {
        String phone = call.param("phone");
        String code = call.param("code");
        if (code == null || !code.equals(identifyCodes.get(phone))) {
            throw new Failure("验证码错误");
        }
        identifyCodes.remove(phone);
        String password = call.param("password");
        if (password != null && !password.isEmpty()) {
            JsonObject user = server.find("users", "phone", phone);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("user_id", server.data.getAsJsonArray("users").size() + 1);
                user.addProperty("phone", phone);
                user.addProperty("user_name", phone);
                user.addProperty("nickname", phone);
                server.data.getAsJsonArray("users").add(user);
            }
            user.addProperty("password", password);
        }
        return new JsonObject();
    }

    /** The text as AESCrypt encrypts it (AES-256-CBC, key SHA-256 of "ENCRYPTION_PASSWORD", zero IV, Base64), suffix cut. */
    static String decrypt(String temp) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest("ENCRYPTION_PASSWORD".getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            temp = new String(cipher.doFinal(Base64.getDecoder().decode(temp.trim())), StandardCharsets.UTF_8);
        } catch (Exception notEncrypted) {
            throw new Failure("请输入手机号");
        }
        return temp.endsWith("_yidianr") ? temp.substring(0, temp.length() - "_yidianr".length()) : temp;
    }
}
