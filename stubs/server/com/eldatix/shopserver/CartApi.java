/*
 * The replacement for the shop backend, cart area: the cart lines in data.carts, each owned by a user ("user:<id>")
 * or by a guest session ("guest:<YDRUSS>", opened by the first cart call without one), loaded, changed, selected and
 * removed; the order confirmation from cart data or from one goods; and placing the order, which goes into
 * data.orders as OrderApi reads them and empties the ordered lines from the cart. Totals: the best promotion in
 * data.promotions that the sum reaches, then the coupon, shared out over the goods' real prices.
 */
package com.eldatix.shopserver;

import com.eldatix.shopserver.ShopServer.Call;
import com.eldatix.shopserver.ShopServer.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class CartApi {

    /** The error of a cart line whose goods are sold out; the app compares it with R.string.goods_sold_out. */
    public static final String SOLD_OUT = "已售罄";
    private final ShopServer server;

    CartApi(ShopServer server) {
        this.server = server;
        server.on("/simple/cart_json", this::load);
        server.on("/simple/cart_update_json", this::update);
        server.on("/simple/cart2_json", this::confirm);
        server.on("/site/mobile_post_order", this::createOrder);
    }

    /** The owner of the call's cart: its user, else its guest session, which is opened when the call has none. */
    public String owner(Call call) {
        JsonObject user = call.userOrNull();
        if (user != null) {
            return "user:" + user.get("user_id").getAsInt();
        }
        String sid = call.cookies.get("YDRUSS");
        if (sid == null || sid.isEmpty()) {
            sid = UUID.randomUUID().toString().replace("-", "");
            call.setCookies("YDRUSS=" + sid);
        }
        return "guest:" + sid;
    }

    /** The owner's lines in data.carts: {owner, goods_id, product_id (0: the goods itself), num, features}. */
    public List<JsonObject> lines(String owner) {
        List<JsonObject> lines = new ArrayList<JsonObject>();
        for (JsonElement e : server.data.getAsJsonArray("carts")) {
            if (e.getAsJsonObject().get("owner").getAsString().equals(owner)) {
                lines.add(e.getAsJsonObject());
            }
        }
        return lines;
    }

    JsonObject load(Call call) {
        JsonObject user = call.userOrNull();
        JsonObject answer = new JsonObject();
        JsonArray goods = new JsonArray();
        List<JsonObject> selected = new ArrayList<JsonObject>();
        for (JsonObject line : lines(owner(call))) {
            JsonObject item = item(line.get("goods_id").getAsInt(), line.get("product_id").getAsInt(),
                    line.get("num").getAsInt(), line.has("features") ? line.get("features").getAsString() : "{}");
            goods.add(item);
            if (item.get("status").getAsInt() == 1) {
                selected.add(item);
            }
        }
        answer.add("goods", goods);
        addAll(answer, price(selected, null));
        JsonArray promotions = new JsonArray();
        for (JsonElement p : server.data.getAsJsonArray("promotions")) {
            promotions.add(ShopServer.pick(p.getAsJsonObject(), "info"));
        }
        answer.add("promotion", promotions);
        answer.addProperty("discount_info", user == null ? "登录后享受会员价" : user.get("group_name").getAsString() + "无额外折扣");
        JsonArray recommend = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("tags").toString().contains("\"hot\"") && g.get("off_shelf").getAsInt() == 0 && recommend.size() < 4) {
                JsonObject r = ShopServer.pick(g, "name");
                r.addProperty("goods_id", g.get("id").getAsInt());
                r.addProperty("img_src", g.get("img").getAsString());
                r.addProperty("sell_price", money(g.get("sell_price").getAsDouble()));
                recommend.add(r);
            }
        }
        answer.add("recommend_goods", recommend);
        return answer;
    }

    /** Applies operation (update / remove / remove_all, or none) and answers the totals of the selection in state. */
    JsonObject update(Call call) {
        String owner = owner(call);
        JsonObject operation = call.param("operation") == null ? new JsonObject() : parse(call.param("operation"));
        String op = operation.has("operation") ? operation.get("operation").getAsString() : "";
        if (op.equals("remove_all")) {
            for (JsonObject line : lines(owner)) {
                server.data.getAsJsonArray("carts").remove(line);
            }
        } else if (op.equals("update") || op.equals("remove")) {
            for (JsonElement e : operation.getAsJsonArray("data")) {
                JsonObject line = line(owner, e.getAsJsonObject());
                if (line != null && op.equals("update")) {
                    line.addProperty("num", e.getAsJsonObject().get("num").getAsInt());
                } else if (line != null) {
                    server.data.getAsJsonArray("carts").remove(line);
                }
            }
        }
        JsonObject state = parse(call.param("state"));
        boolean all = state.get("operation").getAsString().equals("select_all");
        List<JsonObject> selected = new ArrayList<JsonObject>();
        for (JsonObject line : lines(owner)) {
            JsonObject item = item(line.get("goods_id").getAsInt(), line.get("product_id").getAsInt(),
                    line.get("num").getAsInt(), "{}");
            if (item.get("status").getAsInt() == 1 && (all || contains(state.getAsJsonArray("data"), item))) {
                selected.add(item);
            }
        }
        return price(selected, null);
    }

    /**
     * The confirmation of an order: of the cart data (operation "select") or of one goods (id, num, type). Errors,
     * the login one too, come with the three lists of stock problems, which the app reads with any error.
     */
    JsonObject confirm(Call call) {
        JsonObject user = call.userOrNull();
        JsonArray data;
        if ("select".equals(call.param("operation"))) {
            data = JsonParser.parseString(call.param("data")).getAsJsonArray();
        } else {
            data = new JsonArray();
            JsonObject one = new JsonObject();
            one.addProperty("id", call.intParam("id", 0));
            one.addProperty("type", call.param("type"));
            one.addProperty("num", call.intParam("num", 0));
            data.add(one);
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        JsonObject answer = check(data, items);
        if (user == null) {
            answer.addProperty("error", ShopServer.NEED_LOGIN);
        }
        if (answer.has("error")) {
            return answer;
        }
        addAll(answer, price(items, coupon(user, call.intParam("ticket_id", 0))));
        JsonArray goods = new JsonArray();
        for (JsonObject item : items) {
            JsonObject g = ShopServer.pick(item, "goods_id", "name", "img_src", "sell_price", "count");
            g.add("spec", item.get("spec_text"));
            goods.add(g);
        }
        answer.add("goods", goods);
        answer.add("address", server.find("addresses", "user_id", user.get("user_id").getAsInt()));
        return answer;
    }

    /** Places the order of the confirmation's data: a new pending order in data.orders; a cart order (type 2) leaves the cart. */
    JsonObject createOrder(Call call) {
        JsonObject user = call.user();
        int userId = user.get("user_id").getAsInt();
        JsonObject address = server.find("addresses", "id", call.intParam("address_id", 0));
        if (address == null || address.get("user_id").getAsInt() != userId) {
            throw new Failure("请选择收货地址");
        }
        JsonArray data = JsonParser.parseString(call.param("data")).getAsJsonArray();
        List<JsonObject> items = new ArrayList<JsonObject>();
        JsonObject problems = check(data, items);
        if (problems.has("error")) {
            throw new Failure(problems.get("error").getAsString());
        }
        JsonObject coupon = coupon(user, call.intParam("coupon_id", 0));
        if (price(items, coupon).has("coupon")) {
            server.data.getAsJsonArray("coupons").remove(coupon);
            user.addProperty("coupon", Math.max(0, user.get("coupon").getAsInt() - 1));
        }
        JsonArray orders = server.data.getAsJsonArray("orders");
        int id = 0;
        for (JsonElement e : orders) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        id++;
        Date now = new Date();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("user_id", userId);
        order.addProperty("order_no", new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(now) + String.format("%06d", id));
        order.addProperty("status", 1);
        order.addProperty("status_name", "待付款");
        order.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(now));
        order.addProperty("pay_type_no", call.intParam("payment", 16));
        order.add("address", ShopServer.pick(address, "accept_name", "mobile", "province", "city", "area", "address"));
        order.addProperty("postscript", call.param("message") == null ? "" : call.param("message"));
        JsonArray goods = new JsonArray();
        for (JsonObject item : items) {
            JsonObject g = ShopServer.pick(item, "goods_id", "product_id", "name", "real_price");
            g.add("img", item.get("img_src"));
            g.add("spec", item.get("spec_text"));
            g.add("goods_price", item.get("sell_price"));
            g.add("goods_nums", item.get("count"));
            goods.add(g);
            JsonObject line = line("user:" + userId, item);
            if (call.intParam("order_type", 0) == 2 && line != null) {
                server.data.getAsJsonArray("carts").remove(line);
            }
        }
        order.add("goods", goods);
        orders.add(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("order_id", id);
        return answer;
    }

    /** Adds each goods of data ({id, type, num}) to items, or answers the error and the three lists of stock problems. */
    private JsonObject check(JsonArray data, List<JsonObject> items) {
        JsonArray exceed = new JsonArray(), soldOut = new JsonArray(), arrival = new JsonArray();
        for (JsonElement e : data) {
            JsonObject wanted = e.getAsJsonObject();
            boolean product = "product".equals(wanted.get("type").getAsString());
            JsonObject goods = product ? owning(wanted.get("id").getAsInt()) : server.find("goods", "id", wanted.get("id").getAsInt());
            if (goods == null) {
                throw new Failure("商品不存在");
            }
            JsonObject item = item(goods.get("id").getAsInt(), product ? wanted.get("id").getAsInt() : 0,
                    wanted.get("num").getAsInt(), "{}");
            JsonObject problem = ShopServer.pick(item, "name", "store_nums", "goods_id");
            problem.add("spec", item.get("spec_text"));
            if (goods.get("off_shelf").getAsInt() == 1) {
                soldOut.add(problem);
            } else if (item.get("store_nums").getAsInt() == 0) {
                arrival.add(problem);
            } else if (item.get("store_nums").getAsInt() < item.get("count").getAsInt()) {
                exceed.add(problem);
            }
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        if (items.isEmpty()) {
            answer.addProperty("error", "请选择要结算的商品");
        } else if (exceed.size() + soldOut.size() + arrival.size() > 0) {
            answer.addProperty("error", "部分商品库存不足");
        }
        answer.add("exceed_products", exceed);
        answer.add("sold_out_products", soldOut);
        answer.add("arrival_products", arrival);
        return answer;
    }

    /** A cart row as the app shows it: status 1 (selected) when it can be bought, else 2 with the reason in error. */
    private JsonObject item(int goodsId, int productId, int num, String features) {
        JsonObject goods = server.find("goods", "id", goodsId);
        JsonObject product = productId == 0 ? goods : find(goods.getAsJsonArray("products"), productId);
        JsonObject item = ShopServer.pick(goods, "name", "market_price");
        item.addProperty("id", productId == 0 ? goodsId : productId);
        item.addProperty("goods_id", goodsId);
        item.addProperty("product_id", productId);
        item.addProperty("type", productId == 0 ? "goods" : "product");
        item.addProperty("count", num);
        item.addProperty("img_src", goods.get("img").getAsString());
        item.addProperty("sell_price", product.get("sell_price").getAsDouble());
        int store = goods.get("off_shelf").getAsInt() == 1 ? 0 : product.get("store_nums").getAsInt();
        item.addProperty("store_nums", store);
        item.addProperty("status", store == 0 || num > store ? 2 : 1);
        item.addProperty("error", store == 0 ? SOLD_OUT : num > store ? "库存不足，仅剩" + store + "件" : "");
        item.addProperty("encodedFeatures", URLEncoder.encode(features, StandardCharsets.UTF_8));
        JsonArray feature = new JsonArray();
        for (Map.Entry<String, JsonElement> f : parse(features).entrySet()) {
            JsonObject one = new JsonObject();
            one.addProperty("name", f.getKey());
            one.add("value", f.getValue());
            feature.add(one);
        }
        item.add("feature", feature);
        JsonArray spec = new JsonArray();
        StringBuilder specText = new StringBuilder();
        if (productId != 0) {
            for (JsonElement s : product.getAsJsonArray("spec_array")) {
                spec.add(ShopServer.pick(s.getAsJsonObject(), "type", "name", "value"));
                specText.append(specText.length() == 0 ? "" : ",").append(s.getAsJsonObject().get("value").getAsString());
            }
        }
        item.add("spec", spec);
        item.addProperty("spec_text", specText.toString());
        return item;
    }

    /**
     * Totals of the items ({sell_price, count}): the best promotion reached and the coupon, when the sum reaches its
     * least, are shared out over the goods in proportion, each getting its real_price (unrounded, so that they add up
     * to the final sum as OrderApi reads it).
     */
    private JsonObject price(List<JsonObject> items, JsonObject coupon) {
        double sum = 0, off = 0;
        for (JsonObject item : items) {
            sum += item.get("sell_price").getAsDouble() * item.get("count").getAsInt();
        }
        for (JsonElement p : server.data.getAsJsonArray("promotions")) {
            if (sum >= p.getAsJsonObject().get("least").getAsDouble()) {
                off = Math.max(off, p.getAsJsonObject().get("reduce").getAsDouble());
            }
        }
        JsonObject totals = new JsonObject();
        if (coupon != null && sum >= coupon.get("least").getAsDouble()) {
            off += coupon.get("value").getAsDouble();
            totals.add("coupon", ShopServer.pick(coupon, "id", "name"));
        }
        double finalSum = Math.max(0, sum - off);
        for (JsonObject item : items) {
            item.addProperty("real_price", sum == 0 ? 0 : item.get("sell_price").getAsDouble() * finalSum / sum);
        }
        totals.addProperty("sum", round(sum));
        totals.addProperty("reduce", round(sum - finalSum));
        totals.addProperty("final_sum", round(finalSum));
        return totals;
    }

    /** The user's coupon with this id, or null. */
    private JsonObject coupon(JsonObject user, int id) {
        JsonObject coupon = server.find("coupons", "id", id);
        return coupon != null && coupon.get("user_id").getAsInt() == user.get("user_id").getAsInt() ? coupon : null;
    }

    /** The owner's line of the goods an app item ({id, type}) names, or null. */
    private JsonObject line(String owner, JsonObject item) {
        boolean product = "product".equals(item.get("type").getAsString());
        for (JsonObject line : lines(owner)) {
            if (line.get(product ? "product_id" : "goods_id").getAsInt() == item.get("id").getAsInt()
                    && (product || line.get("product_id").getAsInt() == 0)) {
                return line;
            }
        }
        return null;
    }

    private static boolean contains(JsonArray data, JsonObject item) {
        for (JsonElement e : data) {
            JsonObject wanted = e.getAsJsonObject();
            if (wanted.get("id").getAsInt() == item.get("id").getAsInt()
                    && wanted.get("type").getAsString().equals(item.get("type").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The goods one of whose products has this id, or null. */
    private JsonObject owning(int productId) {
        for (JsonElement e : server.data.getAsJsonArray("goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (goods.has("products") && find(goods.getAsJsonArray("products"), productId) != null) {
                return goods;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray array, int id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static void addAll(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue());
        }
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
