/*
 * The replacement for the shop backend, user-centre area: the summary of the logged-in user (data.users, with the
 * order counts of data.orders and whether a reminded goods is back in stock), the user info read and updated (a
 * profile made complete pays its task points once), the sex, the job list (data.jobs), the restock reminders
 * (data.reminders) listed and deleted, and feedback, kept in the public list below. Logout is PassportApi's.
 */
package com.eldatix.shopserver;

import com.eldatix.shopserver.ShopServer.Call;
import com.eldatix.shopserver.ShopServer.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UcenterApi {

    /** Each feedback received: user_id, content, imgs. */
    public final List<JsonObject> feedbacks = new CopyOnWriteArrayList<JsonObject>();
    private final ShopServer server;

    UcenterApi(ShopServer server) {
        this.server = server;
        server.on("/shop/app/ucenter_index", this::summary);
        server.on("/shop/app/ucenter_info", call -> info(call.user(), ""));
        server.on("/shop/app/ucenter_update_info", this::updateInfo);
        server.on("/ucenter/user_update_sex_json", call -> {
            setSex(call.user(), call.param("sex"));
            return new JsonObject();
        });
        server.on("/shop/app/job_list", call -> server.data.getAsJsonObject("jobs").deepCopy());
        server.on("/shop/app/arrival_notice_list", this::reminders);
        server.on("/shop/app/arrival_notice_del", this::deleteReminder);
        server.on("/shop/app/feedback", this::feedback);
    }

    JsonObject summary(Call call) {
        JsonObject user = call.user();
        JsonObject answer = ShopServer.pick(user, "user_id", "user_name", "nickname", "group_name", "coupon", "gift",
                "point", "today_signed", "task_point");
        for (String type : new String[] {"pending_payment", "pending_shipment", "shipped", "refund"}) {
            int count = 0;
            for (JsonElement e : server.data.getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("user_id").equals(user.get("user_id")) && OrderApi.ofType(order, type)) {
                    count++;
                }
            }
            answer.addProperty(type, count);
        }
        int arrived = 0;
        for (JsonElement e : reminders(call).getAsJsonArray("list")) {
            arrived |= e.getAsJsonObject().get("replenish").getAsInt();
        }
        answer.addProperty("arrival_notice", arrived);
        return answer;
    }

    private JsonObject info(JsonObject user, String taskDone) {
        JsonObject answer = ShopServer.pick(user, "nickname", "group_name", "sex", "birthday", "job_id");
        JsonObject job = job(user.get("job_id").getAsInt());
        answer.addProperty("job_name", job == null ? "" : job.get("name").getAsString());
        answer.addProperty("task_done", taskDone);
        return answer;
    }

    /** Only the fields sent change; the answer is the whole user info. */
    JsonObject updateInfo(Call call) {
        JsonObject user = call.user();
        String nickname = call.param("nickname");
        if (nickname != null) {
            if (nickname.trim().isEmpty()) {
                throw new Failure("昵称不能为空");
            }
            user.addProperty("nickname", nickname.trim());
        }
        if (call.param("sex") != null) {
            setSex(user, call.param("sex"));
        }
        String birthday = call.param("birthday");
        if (birthday != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            try {
                user.addProperty("birthday", format.format(format.parse(birthday)));
            } catch (ParseException e) {
                throw new Failure("请选择生日");
            }
        }
        if (call.param("job_id") != null) {
            int jobId = call.intParam("job_id", 0);
            if (job(jobId) == null) {
                throw new Failure("请选择职业");
            }
            user.addProperty("job_id", jobId);
        }
        String taskDone = "";
        int taskPoint = user.get("task_point").getAsInt();
        if (taskPoint > 0 && user.get("sex").getAsInt() > 0 && !user.get("birthday").getAsString().isEmpty()
                && user.get("job_id").getAsInt() > 0) {
            user.addProperty("point", user.get("point").getAsInt() + taskPoint);
            user.addProperty("task_point", 0);
            taskDone = "资料已完善，获得" + taskPoint + "积分";
        }
        return info(user, taskDone);
    }

    private static void setSex(JsonObject user, String sex) {
        if (!"1".equals(sex) && !"2".equals(sex)) {
            throw new Failure("请选择性别");
        }
        user.addProperty("sex", Integer.parseInt(sex));
    }

    private JsonObject job(int id) {
        JsonObject jobs = server.data.getAsJsonObject("jobs");
        for (String group : new String[] {"common", "professional"}) {
            for (JsonElement e : jobs.getAsJsonArray(group)) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The user's reminded goods; replenish 1 when the goods (or the reminded product) is in stock again. */
    JsonObject reminders(Call call) {
        JsonObject user = call.user();
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("reminders")) {
            JsonObject reminder = e.getAsJsonObject();
            JsonObject goods = server.find("goods", "id", reminder.get("goods_id").getAsInt());
            if (!reminder.get("user_id").equals(user.get("user_id")) || goods == null) {
                continue;
            }
            int productId = reminder.get("product_id").getAsInt();
            JsonObject stocked = goods;
            for (JsonElement p : goods.has("products") ? goods.getAsJsonArray("products") : new JsonArray()) {
                if (p.getAsJsonObject().get("id").getAsInt() == productId) {
                    stocked = p.getAsJsonObject();
                }
            }
            JsonObject item = ShopServer.pick(goods, "img", "name", "sell_price", "market_price");
            item.addProperty("goods_id", goods.get("id").getAsInt());
            item.addProperty("replenish", stocked.get("store_nums").getAsInt() > 0 ? 1 : 0);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    JsonObject deleteReminder(Call call) {
        JsonObject user = call.user();
        boolean found = false;
        for (Iterator<JsonElement> it = server.data.getAsJsonArray("reminders").iterator(); it.hasNext(); ) {
            JsonObject reminder = it.next().getAsJsonObject();
            if (reminder.get("user_id").equals(user.get("user_id"))
                    && reminder.get("goods_id").getAsInt() == call.intParam("goods_id", 0)) {
                it.remove();
                found = true;
            }
        }
        if (!found) {
            throw new Failure("该提醒不存在");
        }
        return new JsonObject();
    }

    JsonObject feedback(Call call) {
        JsonObject user = call.user();
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Failure("请填写反馈内容");
        }
        JsonObject feedback = ShopServer.pick(user, "user_id");
        feedback.addProperty("content", content.trim());
        feedback.addProperty("imgs", call.param("imgs") == null ? "" : call.param("imgs"));
        feedbacks.add(feedback);
        return new JsonObject();
    }
}
