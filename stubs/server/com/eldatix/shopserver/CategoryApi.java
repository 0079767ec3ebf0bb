/*
 * The replacement for the shop backend, category area: the category tree (data.categories, whose first-level id "0"
 * is the client's default group) and the goods of a category (CategoryMenuRequest, CategoryGoodsRequest, sent by
 * CategoryManager). A cid is a second-level id, a first-level one (all of its children) or "0" (all goods).
 */
package com.eldatix.shopserver;

import com.eldatix.shopserver.ShopServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryApi {

    /** Goods per page; the client sends no page size. */
    public static final int PAGE_SIZE = 20;

    private final ShopServer server;

    CategoryApi(ShopServer server) {
        this.server = server;
        server.on("/shop/app/category_menu", this::menu);
        server.on("/shop/app/category_goods", this::goods);
    }

    JsonObject menu(Call call) {
        JsonObject answer = new JsonObject();
        answer.add("category", server.data.getAsJsonArray("categories").deepCopy());
        return answer;
    }

    /** Takes cid, sort (default, new, sale, low_price or high_price) and page (from 1); leaves out goods off shelf. */
    JsonObject goods(Call call) {
        Set<String> cids = categoryIds(call.param("cid"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : server.data.getAsJsonArray("goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (goods.get("off_shelf").getAsInt() == 0 && (cids == null || cids.contains(goods.get("cid").getAsString()))) {
                found.add(goods);
            }
        }
        found.sort(order(call.param("sort")));
        int page = call.intParam("page", 1);
        JsonArray product = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < found.size() && i < page * PAGE_SIZE; i++) {
            JsonObject item = ShopServer.pick(found.get(i), "img", "tags", "name", "sell_price", "market_price");
            item.addProperty("goods_id", found.get(i).get("id").getAsInt());
            item.addProperty("arrival_notice", found.get(i).get("store_nums").getAsInt() == 0 ? 1 : 0);
            product.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("product_total_pages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.add("product", product);
        return answer;
    }

    /** The second-level ids that cid stands for; null for "0" (all). */
    private Set<String> categoryIds(String cid) {
        if (cid == null || cid.equals("0")) {
            return null;
        }
        Set<String> ids = new HashSet<String>();
        ids.add(cid);
        for (JsonElement e : server.data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(cid)) {
                for (JsonElement child : e.getAsJsonObject().getAsJsonArray("children")) {
                    ids.add(child.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        return ids;
    }

    private static Comparator<JsonObject> order(String sort) {
        switch (String.valueOf(sort)) {
            case "new":
                return Comparator.comparing((JsonObject g) -> g.get("time").getAsString()).reversed();
            case "sale":
                return Comparator.comparingInt((JsonObject g) -> g.get("sales").getAsInt()).reversed();
            case "low_price":
                return Comparator.comparingDouble((JsonObject g) -> g.get("sell_price").getAsDouble());
            case "high_price":
                return Comparator.comparingDouble((JsonObject g) -> g.get("sell_price").getAsDouble()).reversed();
            default:
                return Comparator.comparingInt((JsonObject g) -> g.get("id").getAsInt());
        }
    }
}
