/*
 * The replacement for the shop backend, home area: the home screen's slides, buttons and themes (data.home) with
 * the zones (data.zones), the home feed by tab and page, the latest goods and a zone's goods, all from data.goods
 * less what is off the shelf. Pages are counted from 1; a page past the last answers an empty list.
 */
package com.eldatix.shopserver;

import com.eldatix.shopserver.ShopServer.Call;
import com.eldatix.shopserver.ShopServer.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HomeApi {

    private final ShopServer server;

    HomeApi(ShopServer server) {
        this.server = server;
        server.on("/shop/app/home_info", this::homeInfo);
        server.on("/shop/app/home_goods", this::homeGoods);
        server.on("/shop/app/goods_latest", this::latest);
        server.on("/shop/app/goods_zone", this::zone);
    }

    JsonObject homeInfo(Call call) {
        JsonObject home = server.data.getAsJsonObject("home");
        JsonObject answer = ShopServer.pick(home, "slide", "btns", "theme");
        JsonArray zones = new JsonArray();
        for (JsonElement zone : server.data.getAsJsonArray("zones")) {
            zones.add(ShopServer.pick(zone.getAsJsonObject(), "id", "img", "name"));
        }
        answer.add("zone", zones);
        return answer;
    }

    /** Params tab (latest: newest first, hot: best sold first), pn, ps. */
    JsonObject homeGoods(Call call) {
        List<JsonObject> goods = onShelf(0);
        goods.sort("hot".equals(call.param("tab")) ? Comparator.comparingInt((JsonObject g) -> -g.get("sales").getAsInt())
                : Comparator.comparing((JsonObject g) -> g.get("time").getAsString()).reversed());
        int ps = call.intParam("ps", 20);
        JsonObject data = new JsonObject();
        data.addProperty("total_pages", (goods.size() + ps - 1) / ps);
        data.add("goods_list", page(goods, call.intParam("pn", 1), ps, "goods_id"));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** Params pn, ps: the goods newest first, with their count and the banner of the list. */
    JsonObject latest(Call call) {
        List<JsonObject> goods = onShelf(0);
        goods.sort(Comparator.comparing((JsonObject g) -> g.get("time").getAsString()).reversed());
        JsonObject answer = new JsonObject();
        answer.add("banner", server.data.getAsJsonObject("home").get("latest_banner"));
        answer.addProperty("count", goods.size());
        answer.add("goods", page(goods, call.intParam("pn", 1), call.intParam("ps", 20), "id"));
        return answer;
    }

    /** Params id, pn, ps: the zone's goods, with their count and the zone's banner. */
    JsonObject zone(Call call) {
        JsonObject zone = server.find("zones", "id", call.intParam("id", 0));
        if (zone == null) {
            throw new Failure("专区不存在");
        }
        List<JsonObject> goods = onShelf(zone.get("id").getAsInt());
        JsonObject answer = new JsonObject();
        answer.add("banner", zone.get("banner"));
        answer.addProperty("count", goods.size());
        answer.add("list", page(goods, call.intParam("pn", 1), call.intParam("ps", 20), "goods_id"));
        return answer;
    }

    /** The goods on the shelf, of the zone when zone is not 0. */
    private List<JsonObject> onShelf(int zone) {
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonElement e : server.data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("off_shelf").getAsInt() == 0 && (zone == 0 || g.get("zone").getAsInt() == zone)) {
                goods.add(g);
            }
        }
        return goods;
    }

    /** Page pn of ps items as list entries, the goods id under idField; arrival_notice 1 marks sold out. */
    private static JsonArray page(List<JsonObject> goods, int pn, int ps, String idField) {
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, (pn - 1) * ps); i < Math.min(goods.size(), pn * ps); i++) {
            JsonObject g = goods.get(i);
            JsonObject item = ShopServer.pick(g, "img", "name", "sell_price", "market_price");
            item.add(idField, g.get("id"));
            item.addProperty("arrival_notice", g.get("store_nums").getAsInt() == 0 ? 1 : 0);
            items.add(item);
        }
        return items;
    }
}
