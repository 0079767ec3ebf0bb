/*
 * The replacement for the shop backend, order area: each user's orders in data.orders, with their states
 * (1 pending payment, 2 pending shipment, 6 shipped, 5 done, 3 cancelled), the order view, the check before paying
 * (stock of the order's goods), the lists by type and page, cancelling (only while pending payment), confirming
 * receipt (only once shipped), the pay parameters for Alipay and WeChat pay, and the share report. The payment
 * services themselves are stand-ins (stubs/sdk) that never notify this server, so paying leaves the state alone.
 */
package com.eldatix.shopserver;

import com.eldatix.shopserver.ShopServer.Call;
import com.eldatix.shopserver.ShopServer.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OrderApi {

    public static final int PENDING_PAYMENT = 1, PENDING_SHIPMENT = 2, CANCELLED = 3, DONE = 5, SHIPPED = 6;

    /** "user_id:share_promo_id" of each share already rewarded. */
    public final Set<String> reportedShares = ConcurrentHashMap.newKeySet();
    private final ShopServer server;

    OrderApi(ShopServer server) {
        this.server = server;
        server.on("/ucenter/order_view_json", this::view);
        server.on("/site/mobile_check_order", this::check);
        server.on("/ucenter/get_order_list_json", this::list);
        server.on("/ucenter/cancel_order_json", this::cancel);
        server.on("/ucenter/confirm_order_receipt_json", this::confirmReceipt);
        server.on("/site/mobile_ali_pay", this::aliPay);
        server.on("/site/mobile_wx_pay", this::wechatPay);
        server.on("/activity/share_report_json", this::shareReport);
    }

    /** The session user's order with this id; answers an error for another user's or an unknown order. */
    public JsonObject order(Call call, String idParam) {
        JsonObject user = call.user();
        JsonObject order = server.find("orders", "id", call.intParam(idParam, 0));
        if (order == null || order.get("user_id").getAsInt() != user.get("user_id").getAsInt()) {
            throw new Failure("订单不存在");
        }
        return order;
    }

    JsonObject view(Call call) {
        JsonObject order = order(call, "order_id");
        int status = order.get("status").getAsInt();
        JsonObject data = ShopServer.pick(order, "order_no", "status", "status_name", "create_time", "pay_type_no",
                "postscript", "address", "gift");
        data.addProperty("delivery_type", "快递");
        data.addProperty("pay_type", order.get("pay_type_no").getAsInt() == 16 ? "支付宝" : "微信支付");
        data.addProperty("payable_amount", money(goodsSum(order, "goods_price")));
        data.addProperty("activity_reduce", money(goodsSum(order, "goods_price") - goodsSum(order, "real_price")));
        data.addProperty("member_reduce", money(0));
        data.addProperty("point_reduce", money(0));
        data.addProperty("real_amount", money(goodsSum(order, "real_price")));
        data.addProperty("use_coupon", call.user().get("coupon").getAsInt() > 0 ? 1 : 0);
        JsonArray goods = new JsonArray();
        int index = 0;
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            boolean refund = item.has("is_refund") && item.get("is_refund").getAsBoolean();
            item.addProperty("order_goods_id", order.get("id").getAsInt() * 100 + ++index);
            item.addProperty("delivery_id", status == SHIPPED || status == DONE ? order.get("id").getAsInt() : 0);
            item.addProperty("is_refund", refund);
            item.addProperty("allow_refund", !refund && (status == PENDING_SHIPMENT || status == SHIPPED || status == DONE));
            item.addProperty("status_name", refund ? "退款中" : order.get("status_name").getAsString());
            goods.add(item);
        }
        data.add("goods", goods);
        if (status == PENDING_SHIPMENT || status == SHIPPED || status == DONE) {
            JsonObject share = new JsonObject();
            share.addProperty("share_link", server.getBaseUrl() + "/activity/packet?order_id=" + order.get("id"));
            share.addProperty("share_title", "一点儿红包");
            share.addProperty("share_description", "下单就送红包，快来领取");
            share.addProperty("share_img", server.getBaseUrl() + "/img/packet.png");
            share.addProperty("share_put_num", 10);
            share.addProperty("share_promo_id", order.get("id").getAsInt());
            data.add("wechat_share", share);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** Before paying: the order must await payment and each of its goods be on sale with the stock ordered. */
    JsonObject check(Call call) {
        JsonObject order = pendingPayment(call, "order_id");
        JsonArray exceed = new JsonArray(), soldOut = new JsonArray(), arrival = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = server.find("goods", "id", item.get("goods_id").getAsInt());
            JsonObject product = item.get("product_id").getAsInt() == 0 || goods == null ? goods
                    : findIn(goods.getAsJsonArray("products"), item.get("product_id").getAsInt());
            JsonObject problem = ShopServer.pick(item, "name", "spec", "goods_id");
            if (goods == null || product == null || goods.get("off_shelf").getAsInt() == 1) {
                soldOut.add(problem);
            } else if (product.get("store_nums").getAsInt() == 0) {
                arrival.add(problem);
            } else if (product.get("store_nums").getAsInt() < item.get("goods_nums").getAsInt()) {
                exceed.add(problem);
            }
        }
        JsonObject answer = new JsonObject();
        if (exceed.size() + soldOut.size() + arrival.size() > 0) {
            answer.addProperty("error", "部分商品库存不足");
            answer.add("exceed_products", exceed);
            answer.add("sold_out_products", soldOut);
            answer.add("arrival_products", arrival);
        }
        return answer;
    }

    JsonObject list(Call call) {
        int userId = call.user().get("user_id").getAsInt();
        String type = call.param("type") == null ? "" : call.param("type");
        int page = call.intParam("page", 1), size = call.intParam("page_size", 20);
        List<JsonObject> matching = new ArrayList<JsonObject>();
        for (JsonElement e : server.data.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("user_id").getAsInt() == userId && ofType(order, type)) {
                matching.add(0, order);
            }
        }
        JsonArray orders = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(matching.size(), page * size); i++) {
            JsonObject order = matching.get(i);
            JsonObject item = ShopServer.pick(order, "id", "order_no", "status_name", "pay_type_no");
            item.addProperty("order_amount", money(goodsSum(order, "real_price")));
            JsonArray goods = new JsonArray();
            for (JsonElement g : order.getAsJsonArray("goods")) {
                goods.add(ShopServer.pick(g.getAsJsonObject(), "spec", "img", "name", "real_price", "goods_price",
                        "goods_nums"));
            }
            item.add("goods", goods);
            orders.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalPages", (matching.size() + size - 1) / size);
        answer.add("orders", orders);
        return answer;
    }

    JsonObject cancel(Call call) {
        JsonObject order = order(call, "id");
        if (order.get("status").getAsInt() != PENDING_PAYMENT) {
            throw new Failure("只有待付款的订单可以取消");
        }
        setStatus(order, CANCELLED, "已取消");
        return new JsonObject();
    }

    JsonObject confirmReceipt(Call call) {
        JsonObject order = order(call, "id");
        if (order.get("status").getAsInt() != SHIPPED) {
            throw new Failure("只有已发货的订单可以确认收货");
        }
        setStatus(order, DONE, "已完成");
        return new JsonObject();
    }

    /** The order string handed to Alipay: the order's number, subject and amount, then its signature. */
    JsonObject aliPay(Call call) {
        JsonObject order = pendingPayment(call, "order_id");
        String info = "out_trade_no=\"" + order.get("order_no").getAsString() + "\"&subject=\"一点儿订单\"&total_fee=\""
                + money(goodsSum(order, "real_price")) + "\"";
        JsonObject answer = new JsonObject();
        answer.addProperty("data", info + "&sign=\"" + md5(info) + "\"");
        return answer;
    }

    /** A prepay id for the order and the signed parameters WeChat pay takes. */
    JsonObject wechatPay(Call call) {
        JsonObject order = pendingPayment(call, "order_id");
        JsonObject data = new JsonObject();
        data.addProperty("mch_id", "1000000001");
        data.addProperty("prepay_id", "wx" + order.get("order_no").getAsString());
        data.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.addProperty("sign", md5(data.toString()));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** The first report of a share by a user gives a coupon. */
    JsonObject shareReport(Call call) {
        JsonObject user = call.user();
        boolean first = reportedShares.add(user.get("user_id") + ":" + call.param("share_promo_id"));
        if (first) {
            user.addProperty("coupon", user.get("coupon").getAsInt() + 1);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("give", first ? "yes" : "no");
        return answer;
    }

    private JsonObject pendingPayment(Call call, String idParam) {
        JsonObject order = order(call, idParam);
        if (order.get("status").getAsInt() != PENDING_PAYMENT) {
            throw new Failure("订单不是待付款状态");
        }
        return order;
    }

    static boolean ofType(JsonObject order, String type) {
        int status = order.get("status").getAsInt();
        switch (type) {
            case "pending_payment":
                return status == PENDING_PAYMENT;
            case "pending_shipment":
                return status == PENDING_SHIPMENT;
            case "shipped":
                return status == SHIPPED;
            case "refund":
                for (JsonElement g : order.getAsJsonArray("goods")) {
                    if (g.getAsJsonObject().has("is_refund") && g.getAsJsonObject().get("is_refund").getAsBoolean()) {
                        return true;
                    }
                }
                return false;
            default:
                return true;
        }
    }

    private static void setStatus(JsonObject order, int status, String name) {
        order.addProperty("status", status);
        order.addProperty("status_name", name);
    }

    private static JsonObject findIn(JsonArray array, int id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double goodsSum(JsonObject order, String priceField) {
        double sum = 0;
        for (JsonElement e : order.getAsJsonArray("goods")) {
            sum += e.getAsJsonObject().get(priceField).getAsDouble() * e.getAsJsonObject().get("goods_nums").getAsInt();
        }
        return sum;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
