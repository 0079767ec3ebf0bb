/*
 * The replacement for the shop backend, goods area: a goods' details from data.goods, with its specs, its products'
 * stock and the restock state for the asking user (data.reminders); joining the cart, checked against the stock, in
 * CartApi's store (the user's cart, or the guest session's); the cart's count; adding a restock reminder.
 * Restock state (arrival_notice): 0 in stock, 1 sold out and remindable, 2 reminded, 3 off the shelf.
 */
package com.eldatix.shopserver;

import com.eldatix.shopserver.ShopServer.Call;
import com.eldatix.shopserver.ShopServer.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GoodsApi {

    private final ShopServer server;

    GoodsApi(ShopServer server) {
        this.server = server;
        server.on("/shop/app/goods_detail", this::detail);
        server.on("/simple/cart_join_json", this::joinCart);
        server.on("/simple/cart_num_json", this::cartNum);
        server.on("/shop/app/arrival_notice_add", this::addReminder);
    }

    /** Param id. The spec values whose products all share one restock state go into that state's list. */
    JsonObject detail(Call call) {
        JsonObject goods = server.find("goods", "id", call.intParam("id", 0));
        if (goods == null) {
            throw new Failure("商品不存在");
        }
        JsonObject user = call.userOrNull();
        int id = goods.get("id").getAsInt();
        JsonObject answer = ShopServer.pick(goods, "id", "name", "sell_price", "market_price", "off_shelf", "store_nums",
                "intro");
        JsonArray slide = new JsonArray();
        slide.add(goods.get("img"));
        answer.add("slide", goods.has("slide") ? goods.get("slide") : slide);
        double min = Double.MAX_VALUE, max = 0;
        JsonArray products = new JsonArray();
        for (JsonElement e : products(goods)) {
            JsonObject product = ShopServer.pick(e.getAsJsonObject(), "id", "store_nums", "sell_price", "spec_array");
            product.addProperty("arrival_notice", state(goods, product, user));
            products.add(product);
            min = Math.min(min, product.get("sell_price").getAsDouble());
            max = Math.max(max, product.get("sell_price").getAsDouble());
        }
        answer.add("products", products);
        answer.addProperty("min_sell_price", products.size() == 0 ? goods.get("sell_price").getAsDouble() : min);
        answer.addProperty("max_sell_price", products.size() == 0 ? goods.get("sell_price").getAsDouble() : max);
        answer.add("min_market_price", goods.get("market_price"));
        answer.add("max_market_price", goods.get("market_price"));
        answer.addProperty("arrival_notice", state(goods, goods, user));
        JsonArray spec = goods.has("spec") ? goods.getAsJsonArray("spec") : new JsonArray();
        answer.add("spec", spec);
        JsonArray[] lists = {new JsonArray(), new JsonArray(), new JsonArray()};
        for (JsonElement s : spec) {
            for (JsonElement value : s.getAsJsonObject().getAsJsonArray("value")) {
                int shared = -1;
                for (JsonElement p : products) {
                    if (has(p.getAsJsonObject(), s.getAsJsonObject(), value)) {
                        int state = p.getAsJsonObject().get("arrival_notice").getAsInt();
                        shared = shared == -1 || shared == state ? state : 0;
                    }
                }
                if (shared > 0) {
                    JsonObject item = ShopServer.pick(s.getAsJsonObject(), "id", "type", "name");
                    item.add("value", value);
                    lists[shared - 1].add(item);
                }
            }
        }
        answer.add("arrival_spec", lists[0]);
        answer.add("notice_spec", lists[1]);
        answer.add("sold_out_spec", lists[2]);
        JsonArray promotion = new JsonArray();
        for (JsonElement p : server.data.getAsJsonArray("promotions")) {
            JsonObject one = new JsonObject();
            one.add("name", p.getAsJsonObject().get("info"));
            promotion.add(one);
        }
        answer.add("promotion", promotion);
        String base = server.getBaseUrl();
        JsonObject tabs = new JsonObject();
        tabs.addProperty("detail", base + "/shop/goods_detail?id=" + id);
        tabs.addProperty("property", base + "/shop/goods_property?id=" + id);
        tabs.addProperty("recommend", base + "/shop/goods_recommend?id=" + id);
        answer.add("tab_link", tabs);
        JsonObject share = new JsonObject();
        share.add("title", goods.get("name"));
        share.addProperty("description", "¥" + goods.get("sell_price").getAsString());
        share.addProperty("link", base + "/shop/goods?id=" + id);
        share.addProperty("img", base + goods.get("img").getAsString());
        answer.add("share", share);
        return answer;
    }

    /** Params goods_id, product_id (0: goods without specs), num; the cart's line of it grows by num. */
    JsonObject joinCart(Call call) {
        JsonObject goods = server.find("goods", "id", call.intParam("goods_id", 0));
        if (goods == null || goods.get("off_shelf").getAsInt() == 1) {
            throw new Failure("商品已下架");
        }
        JsonObject stocked = products(goods).size() == 0 ? goods : null;
        for (JsonElement p : products(goods)) {
            if (p.getAsJsonObject().get("id").getAsInt() == call.intParam("product_id", 0)) {
                stocked = p.getAsJsonObject();
            }
        }
        if (stocked == null) {
            throw new Failure("请选择规格");
        }
        int productId = stocked == goods ? 0 : stocked.get("id").getAsInt();
        String owner = server.cart.owner(call);
        JsonObject line = null;
        for (JsonObject l : server.cart.lines(owner)) {
            if (l.get("goods_id").equals(goods.get("id")) && l.get("product_id").getAsInt() == productId) {
                line = l;
            }
        }
        int store = stocked.get("store_nums").getAsInt();
        int num = (line == null ? 0 : line.get("num").getAsInt()) + Math.max(1, call.intParam("num", 1));
        if (store == 0) {
            throw new Failure(CartApi.SOLD_OUT);
        } else if (num > store) {
            throw new Failure("库存不足，仅剩" + store + "件");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("owner", owner);
            line.add("goods_id", goods.get("id"));
            line.addProperty("product_id", productId);
            server.data.getAsJsonArray("carts").add(line);
        }
        line.addProperty("num", num);
        return new JsonObject();
    }

    /** The number of pieces in the caller's cart. */
    JsonObject cartNum(Call call) {
        int num = 0;
        for (JsonObject line : server.cart.lines(server.cart.owner(call))) {
            num += line.get("num").getAsInt();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("num", num);
        return answer;
    }

    /** Param product_id: a product, or a goods without specs by its id. */
    JsonObject addReminder(Call call) {
        JsonObject user = call.user();
        int id = call.intParam("product_id", 0);
        JsonObject owning = null;
        for (JsonElement e : server.data.getAsJsonArray("goods")) {
            JsonObject goods = e.getAsJsonObject();
            for (JsonElement p : products(goods)) {
                owning = p.getAsJsonObject().get("id").getAsInt() == id ? goods : owning;
            }
        }
        JsonObject reminder = new JsonObject();
        reminder.add("user_id", user.get("user_id"));
        if (owning != null) {
            reminder.add("goods_id", owning.get("id"));
            reminder.addProperty("product_id", id);
        } else {
            owning = server.find("goods", "id", id);
            if (owning == null || products(owning).size() > 0) {
                throw new Failure("商品不存在");
            }
            reminder.addProperty("goods_id", id);
            reminder.addProperty("product_id", 0);
        }
        if (server.data.getAsJsonArray("reminders").contains(reminder)) {
            throw new Failure("已设置到货提醒");
        }
        server.data.getAsJsonArray("reminders").add(reminder);
        return new JsonObject();
    }

    private static JsonArray products(JsonObject goods) {
        return goods.has("products") ? goods.getAsJsonArray("products") : new JsonArray();
    }

    /** The restock state of the goods (stocked == goods) or of one of its products, for the user (null: a guest). */
    private int state(JsonObject goods, JsonObject stocked, JsonObject user) {
        if (goods.get("off_shelf").getAsInt() == 1) {
            return 3;
        } else if (stocked.get("store_nums").getAsInt() > 0) {
            return 0;
        }
        int productId = stocked == goods ? 0 : stocked.get("id").getAsInt();
        for (JsonElement e : server.data.getAsJsonArray("reminders")) {
            JsonObject r = e.getAsJsonObject();
            if (user != null && r.get("user_id").equals(user.get("user_id")) && r.get("goods_id").equals(goods.get("id"))
                    && r.get("product_id").getAsInt() == productId) {
                return 2;
            }
        }
        return 1;
    }

    /** Whether the product's spec_array holds the spec's value. */
    private static boolean has(JsonObject product, JsonObject spec, JsonElement value) {
        for (JsonElement e : product.getAsJsonArray("spec_array")) {
            if (e.getAsJsonObject().get("id").equals(spec.get("id")) && e.getAsJsonObject().get("value").equals(value)) {
                return true;
            }
        }
        return false;
    }
}
