/*
 * Part of the backend stand-in (see BackendServer): the worker's classroom. The course catalogue by category, a
 * course's detail (its lessons open when the course is free or she bought it), buying it with her balance, the
 * courses she bought and her coupons usable for a course. Alipay / WeChat purchases go through PayApi (curriculum_*).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class ClassroomApi {

    private ClassroomApi() {
    }

    static void register(BackendServer s) {
        route(s, "workercurriculum/index", r -> index(s, r));
        route(s, "workercurriculum/info", r -> info(s, r));
        route(s, "workercurriculum/money_pay", r -> moneyPay(s, r));
        route(s, "workercurriculum/myorder", r -> myOrder(s, r));
        route(s, "workercoupon/list", r -> coupons(s, r));
    }

    private static void route(BackendServer s, String path, Function<BackendServer.Request, Map<String, Object>> action) {
        s.route(path, r -> r.account() == null ? BackendServer.fail("请先登录") : action.apply(r));
    }

    private static String money(JsonObject row, String field) {
        return String.format("%.2f", row.get(field).getAsDouble());
    }

    private static boolean bought(BackendServer s, JsonObject account, JsonObject course) {
        return s.row("course_orders", "key", account.get("id").getAsInt() + "-" + course.get("id").getAsInt()) != null;
    }

    private static Map<String, Object> item(JsonObject course, String money) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", course.get("id").getAsInt());
        for (String field : new String[]{"image", "name", "description"}) {
            item.put(field, course.get(field).getAsString());
        }
        item.put("money", money);
        return item;
    }

    private static Map<String, Object> list(Object list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return BackendServer.ok("获取成功", data);
    }

    /** post_type = 分类名 (不传为全部), 按分类分组 */
    private static Map<String, Object> index(BackendServer s, BackendServer.Request r) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (JsonElement element : s.table("courses")) {
            JsonObject course = element.getAsJsonObject();
            String category = course.get("cc_name").getAsString();
            if (r.get("post_type").isEmpty() || r.get("post_type").equals(category)) {
                boolean free = course.get("money").getAsDouble() == 0;
                groups.computeIfAbsent(category, k -> new ArrayList<>()).add(item(course, free ? "免费" : money(course, "money")));
            }
        }
        List<Object> list = new ArrayList<>();
        groups.forEach((name, courses) -> {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("cc_name", name);
            group.put("list", courses);
            list.add(group);
        });
        return list(list);
    }

    private static Map<String, Object> info(BackendServer s, BackendServer.Request r) {
        JsonObject course = s.row("courses", "id", r.getInt("id"));
        if (course == null) {
            return BackendServer.fail("课程不存在");
        }
        boolean open = course.get("money").getAsDouble() == 0 || bought(s, r.account(), course);
        List<Object> lessons = new ArrayList<>();
        for (JsonElement element : course.getAsJsonArray("lessons")) {
            JsonObject lesson = element.getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("kc_name", lesson.get("kc_name").getAsString());
            item.put("kc_time", lesson.get("kc_time").getAsString());
            item.put("kc_status", open ? 1 : -1);
            item.put("kc_status_title", open ? "播放" : "未解锁");
            item.put("kc_url", open ? lesson.get("kc_url").getAsString() : "");
            lessons.add(item);
        }
        Map<String, Object> info = item(course, money(course, "money"));
        info.put("introduction", course.get("introduction").getAsString());
        info.put("curriculum_arr2", lessons);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("info", info);
        return BackendServer.ok("获取成功", data);
    }

    /** 余额购买: 余额不足则拒绝, 否则扣余额并购得课程 */
    private static Map<String, Object> moneyPay(BackendServer s, BackendServer.Request r) {
        JsonObject account = r.account();
        JsonObject course = s.row("courses", "id", r.getInt("id"));
        if (course != null && course.get("money").getAsDouble() == 0) {
            return BackendServer.fail("课程免费无需购买");
        }
        PayApi.Due due = PayApi.due(s, account, "curriculum", r.get("id"), r.get("coupon_id"));
        if (due.error != null) {
            return BackendServer.fail(due.error);
        }
        if (account.get("money").getAsDouble() < due.amount) {
            return BackendServer.fail("余额不足");
        }
        account.addProperty("money", Math.round((account.get("money").getAsDouble() - due.amount) * 100) / 100.0);
        PayApi.settle(s, account, due);
        return BackendServer.ok("购买成功", null);
    }

    /** 我买的课程, 每页 10 条 */
    private static Map<String, Object> myOrder(BackendServer s, BackendServer.Request r) {
        List<Object> mine = new ArrayList<>();
        for (JsonElement element : s.table("course_orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("worker_id").getAsInt() == r.account().get("id").getAsInt()) {
                JsonObject course = s.row("courses", "id", order.get("course_id").getAsInt());
                mine.add(item(course, money(course, "money")));
            }
        }
        int from = Math.max(0, (Math.max(1, r.getInt("page")) - 1) * 10);
        return list(mine.subList(Math.min(from, mine.size()), Math.min(from + 10, mine.size())));
    }

    /** or_id = 课程 id: 我未使用且满足门槛的优惠券 */
    private static Map<String, Object> coupons(BackendServer s, BackendServer.Request r) {
        JsonObject course = s.row("courses", "id", r.getInt("or_id"));
        List<Object> list = new ArrayList<>();
        for (JsonElement element : s.table("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (course != null && coupon.get("user_id").getAsInt() == r.account().get("id").getAsInt()
                    && coupon.get("status").getAsInt() == 0
                    && coupon.get("sy_money").getAsDouble() <= course.get("money").getAsDouble()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", coupon.get("id").getAsInt());
                item.put("status_title", "未使用");
                item.put("endtime", coupon.get("endtime").getAsString());
                item.put("money", money(coupon, "money"));
                item.put("sy_money", money(coupon, "sy_money"));
                list.add(item);
            }
        }
        return list(list);
    }
}
