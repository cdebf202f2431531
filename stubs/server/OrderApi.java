/*
 * Part of the backend stand-in (see BackendServer): the customer's orders. order/list (by status, 10 a page),
 * order/info (progress, service information, payments, candidates or the hired aunt, evaluation, next step),
 * coupon/list (coupons usable for an order), order/money_pay (paid from the balance through PayApi), order/evaluate
 * and order/interview (an interview booked with a candidate), computed from orders, ows, coupons and the aunts.
 */
package server;

import static server.BackendServer.num;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderApi {

    static final String[] STATUS = {"", "已创建", "待支付", "待服务", "待评价", "已完结"};

    private OrderApi() {
    }

    static void register(BackendServer s) {
        s.route("order/list", r -> r.account() == null ? BackendServer.fail("请先登录") : list(s, r));
        s.route("order/info", r -> withOrder(s, r, order -> info(s, order)));
        s.route("coupon/list", r -> withOrder(s, r, order -> coupons(s, order)));
        s.route("order/money_pay", r -> moneyPay(s, r));
        s.route("order/evaluate", r -> withOrder(s, r, order -> evaluate(order, r)));
        s.route("order/interview", r -> withOrder(s, r, order -> interview(s, order, r)));
    }

    interface Action {
        Map<String, Object> apply(JsonObject order);
    }

    /** the logged-in customer's order or_id */
    private static Map<String, Object> withOrder(BackendServer s, BackendServer.Request r, Action action) {
        if (r.account() == null) {
            return BackendServer.fail("请先登录");
        }
        JsonObject order = s.row("orders", "id", r.getInt("or_id"));
        if (order == null || order.get("user_id").getAsInt() != r.account().get("id").getAsInt()) {
            return BackendServer.fail("订单不存在");
        }
        return action.apply(order);
    }

    private static String yuan(double money) {
        return String.format("¥%.2f", money);
    }

    private static String address(BackendServer s, int id) {
        JsonObject a = s.row("addresses", "id", id);
        return a == null ? "" : (str(a, "city") + " " + str(a, "service_address") + str(a, "detailed_address")).trim();
    }

    private static String typeName(BackendServer s, JsonObject order) {
        String name = Aunts.categoryName(s, num(order, "c_id"));
        return name.isEmpty() ? "预约面试" : name;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> list(BackendServer s, BackendServer.Request r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : s.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsInt() == r.account().get("id").getAsInt()
                    && (r.getInt("this_type") == 0 || o.get("status").getAsInt() == r.getInt("this_type"))) {
                mine.add(0, o);
            }
        }
        List<Object> page = new ArrayList<>();
        int from = (Math.max(r.getInt("page"), 1) - 1) * 10;
        for (JsonObject o : mine.subList(Math.min(from, mine.size()), Math.min(from + 10, mine.size()))) {
            JsonObject category = s.row("categories", "c_id", num(o, "c_id"));
            String time = str(o, "or_time");
            page.add(map("or_id", o.get("id").getAsInt(), "or_img", str(category, "c_img"), "or_type2", typeName(s, o),
                    "estimate_time", time.isEmpty() ? str(o, "time") : time,
                    "specifications", (address(s, num(o, "address_id")) + " " + str(o, "or_user_demand")).trim(),
                    "or_status_str", STATUS[o.get("status").getAsInt()]));
        }
        return BackendServer.ok("获取成功", map("list", page));
    }

    private static Map<String, Object> info(BackendServer s, JsonObject o) {
        int status = o.get("status").getAsInt();
        List<Object> steps = new ArrayList<>();
        String[] names = {"下单", "支付", "服务", "评价"};
        for (int k = 1; k <= names.length; k++) {
            steps.add(map("status", k < status || status == 5 ? 4 : k == status ? 2 : 1, "name", names[k - 1]));
        }
        List<Object> infos = new ArrayList<>();
        String[][] rows = {{"订单编号", o.get("id").getAsString()}, {"服务类型", typeName(s, o)},
                {"服务时间", str(o, "or_time")}, {"服务地址", address(s, num(o, "address_id"))},
                {"服务需求", str(o, "or_user_demand")}, {"预算工资", str(o, "or_user_estimate_money")},
                {"下单时间", str(o, "time")}};
        for (String[] row : rows) {
            if (!row[1].isEmpty()) {
                infos.add(map("name", row[0], "content", row[1]));
            }
        }
        List<Object> pays = new ArrayList<>();
        if (!str(o, "money").isEmpty() && o.get("money").getAsDouble() > 0) {
            pays.add(map("name", "订单金额", "money", yuan(o.get("money").getAsDouble())));
        }
        if (o.has("paid_money")) {
            pays.add(map("name", "实付金额", "money", yuan(o.get("paid_money").getAsDouble())));
        }
        List<Object> candidates = new ArrayList<>();
        for (JsonElement e : s.table("ows")) {
            JsonObject ow = e.getAsJsonObject();
            if (ow.get("or_id").getAsInt() == o.get("id").getAsInt()) {
                JsonObject w = s.row("accounts", "id", ow.get("worker_id").getAsInt());
                int ms = num(ow, "ms_type");
                String time = str(ow, "interview_time");
                candidates.add(map("worker_id", ow.get("worker_id").getAsInt(), "ow_id", ow.get("id").getAsInt(),
                        "avatar", str(w, "avatar"), "name", str(w, "name"), "time", time.isEmpty() ? str(ow, "time") : time,
                        "ms_type", ms, "ms_type_title", new String[]{"约面试", "面试结果", "已面试"}[ms],
                        "is_selection", num(w, "is_selection"),
                        "is_resume", Aunts.certified(s, ow.get("worker_id").getAsInt()) ? 1 : 0));
            }
        }
        JsonObject hired = s.row("accounts", "id", num(o, "worker_id"));
        Map<String, Object> worker = null;
        if (hired != null) {
            int id = hired.get("id").getAsInt();
            worker = map("id", id, "avatar", str(hired, "avatar"), "name", str(hired, "name"),
                    "age", Aunts.age(hired) + "岁", "address", str(hired, "province") + str(hired, "city"),
                    "worker_age", "从业" + Aunts.practiceYears(s, id) + "年", "is_selection", num(hired, "is_selection"),
                    "skill_text", Aunts.labels(s, id));
        }
        JsonArray labels = new JsonArray();
        for (JsonElement e : s.table("evaluate_labels")) {
            labels.add(e.getAsJsonObject().get("label"));
        }
        List<Object> process = new ArrayList<>();
        String[][] service = {{"提交订单", str(o, "time")}, {"支付订单", str(o, "pay_time")},
                {"阿姨上门服务", str(o, "or_time")}, {"评价订单", str(o, "evaluate_time")}};
        for (int k = 0; k < service.length; k++) {
            process.add(map("key", k + 1, "name", service[k][0], "time", service[k][1],
                    "status", k == 0 || status >= k + 2 ? 1 : 0));
        }
        int button = status == 2 ? 1 : status == 4 ? 2 : status == 5 ? 0 : -1;
        return BackendServer.ok("获取成功", map("status_arr", steps, "order_info", infos,
                "adviser", o.has("adviser") ? o.get("adviser") : null, "pay_arr", pays,
                "worker_type", hired != null ? 1 : candidates.isEmpty() ? -1 : 0, "worker_list", candidates,
                "worker_info", worker, "evaluate", o.has("evaluate") ? 1 : 0,
                "evaluate_arr", o.has("evaluate") ? o.get("evaluate") : null, "evaluate_label", labels,
                "service_arr", process, "bottom_button", button,
                "bottom_button_text", new String[]{"", "匹配阿姨中", "立即支付", "等待阿姨上门服务", "去评价", "已完结"}[status]));
    }

    private static Map<String, Object> coupons(BackendServer s, JsonObject order) {
        List<Object> list = new ArrayList<>();
        double price = str(order, "money").isEmpty() ? 0 : order.get("money").getAsDouble();
        for (JsonElement e : s.table("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("user_id").getAsInt() == order.get("user_id").getAsInt() && c.get("status").getAsInt() == 0
                    && c.get("sy_money").getAsDouble() <= price) {
                list.add(map("id", c.get("id").getAsInt(), "status_title", "未使用", "endtime", str(c, "endtime"),
                        "money", str(c, "money"), "sy_money", str(c, "sy_money")));
            }
        }
        return BackendServer.ok("获取成功", map("list", list));
    }

    private static Map<String, Object> moneyPay(BackendServer s, BackendServer.Request r) {
        if (r.account() == null) {
            return BackendServer.fail("请先登录");
        }
        PayApi.Due due = PayApi.due(s, r.account(), "order", r.get("or_id"), r.get("coupon_id"));
        if (due.error != null) {
            return BackendServer.fail(due.error);
        }
        double money = r.account().get("money").getAsDouble();
        if (money < due.amount) {
            return BackendServer.fail("余额不足");
        }
        r.account().addProperty("money", Math.round((money - due.amount) * 100) / 100.0);
        PayApi.settle(s, r.account(), due);
        return BackendServer.ok("支付成功", null);
    }

    private static Map<String, Object> evaluate(JsonObject order, BackendServer.Request r) {
        if (order.get("status").getAsInt() != 4) {
            return BackendServer.fail("订单不是待评价状态");
        }
        JsonArray labels = new JsonArray();
        for (String label : r.get("evaluate_label").split("\\|")) {
            if (!label.isEmpty()) {
                labels.add(label);
            }
        }
        JsonObject evaluate = new JsonObject();
        evaluate.addProperty("evaluate_star", r.getInt("evaluate_star"));
        evaluate.add("evaluate_label", labels);
        evaluate.addProperty("evaluate_content", r.get("evaluate_content"));
        order.add("evaluate", evaluate);
        order.addProperty("evaluate_time", PayApi.now());
        order.addProperty("status", 5);
        return BackendServer.ok("评价成功", null);
    }

    private static Map<String, Object> interview(BackendServer s, JsonObject order, BackendServer.Request r) {
        JsonObject ow = null;
        for (JsonElement e : s.table("ows")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("or_id").getAsInt() == order.get("id").getAsInt()
                    && row.get("worker_id").getAsInt() == r.getInt("worker_id")) {
                ow = row;
            }
        }
        if (ow == null) {
            return BackendServer.fail("该阿姨不是此订单的候选人");
        }
        if (r.get("interview_time").isEmpty()) {
            return BackendServer.fail("请选择面试时间");
        }
        if (r.getInt("interview_address") == 0) {
            return BackendServer.fail("请选择面试地址");
        }
        ow.addProperty("interview_time", r.get("interview_time"));
        ow.addProperty("interview_address", r.getInt("interview_address"));
        ow.addProperty("interview_url", s.base() + "interview/" + ow.get("id").getAsInt());
        ow.addProperty("ms_type", 1);
        return BackendServer.ok("预约成功", null);
    }
}
