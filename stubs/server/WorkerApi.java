/*
 * Part of the backend stand-in (see BackendServer): the worker's home feed of open customer orders, applying to one,
 * order-taking on/off, her orders (ows) by the nine statuses, her coupons, wallet records, bank card, withdrawals and
 * the payment password (set with an SMS code that the stand-in makes and prints to its log).
 */
package server;

import static server.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

final class WorkerApi {

    /** the labels of workerorder/list status 0-8 (its tabs); status 9 = her to-do (the workbench) */
    static final List<String> STATUSES = Arrays.asList("全部", "报名中", "待面试", "面试不通过", "面试通过", "面试通过待签约",
            "签约未开始服务", "签约开始服务", "完结服务");
    /** WorkActivity type 1-3 -> c_id; 4 = cleaning */
    private static final int[] TYPES = {0, 201, 202, 203};
    private static final String[] STEPS = {"报名", "面试", "面试通过", "签约", "完结"};

    private WorkerApi() {
    }

    static void register(BackendServer s) {
        route(s, "workerindex/index", r -> index(s, r));
        route(s, "workerindex/info", r -> info(s, r));
        route(s, "workerindex/apply", r -> apply(s, r));
        route(s, "workerindex/single_switch", WorkerApi::singleSwitch);
        route(s, "workerorder/list", r -> orderList(s, r));
        route(s, "workerorder/info", r -> orderInfo(s, r));
        route(s, "workercoupon/index", r -> coupons(s, r));
        route(s, "workerlog/list", r -> logs(s, r));
        route(s, "workerlog/withdrawal", r -> withdrawal(s, r));
        route(s, "workeruser/savebank", r -> saveBank(s, r));
        // 用户端的设置也能改支付密码
        s.route("workeruser/changepwd", r -> r.account() == null ? BackendServer.fail("请先登录") : changePwd(s, r));
    }

    /** answered for a logged-in worker only */
    private static void route(BackendServer s, String path, Function<BackendServer.Request, Map<String, Object>> action) {
        s.route(path, r -> r.account() == null || !"service".equals(r.account().get("type").getAsString())
                ? BackendServer.fail("请先登录") : action.apply(r));
    }

    private static int id(JsonObject row) {
        return row.get("id").getAsInt();
    }

    private static int hired(JsonObject order) {
        return order.has("worker_id") ? order.get("worker_id").getAsInt() : 0;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** rows of a table matching, newest (highest id) first, page r.page of 10 */
    private static List<JsonObject> page(BackendServer s, String table, BackendServer.Request r, Predicate<JsonObject> keep) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : s.table(table)) {
            if (keep.test(element.getAsJsonObject())) {
                rows.add(0, element.getAsJsonObject());
            }
        }
        rows.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        int from = (Math.max(r.getInt("page"), 1) - 1) * 10;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size()));
    }

    private static JsonObject category(BackendServer s, JsonObject order) {
        JsonObject category = s.row("categories", "c_id", str(order, "c_id"));
        return category == null ? new JsonObject() : category;
    }

    /** the badge of an order: its category's picture, else its parent's */
    private static String label(BackendServer s, JsonObject order) {
        JsonObject category = category(s, order);
        JsonObject parent = s.row("categories", "c_id", str(category, "parent"));
        return category.has("c_img") || parent == null ? str(category, "c_img") : str(parent, "c_img");
    }

    private static String money(JsonObject order) {
        return order.has("or_user_estimate_money") ? str(order, "or_user_estimate_money") : str(order, "money");
    }

    private static JsonObject address(BackendServer s, JsonObject order) {
        JsonObject address = s.row("addresses", "id", str(order, "address_id"));
        return address == null ? new JsonObject() : address;
    }

    private static boolean open(JsonObject order) {
        return order.get("status").getAsInt() == 1 && hired(order) == 0 && !"interview".equals(str(order, "kind"));
    }

    /** type 0 all, 1-3 nanny / maternity / childcare (c_id), 4 cleaning; city "" = everywhere */
    private static boolean fits(BackendServer s, JsonObject order, int type, String city) {
        boolean kind = type == 0 || (type == 4 ? "cleaning".equals(str(order, "kind"))
                : type < 4 && str(order, "c_id").equals(String.valueOf(TYPES[type])));
        return kind && (city.isEmpty() || str(address(s, order), "city").contains(city));
    }

    /** home (and WorkActivity with type/city): open orders, newest first */
    private static Map<String, Object> index(BackendServer s, BackendServer.Request r) {
        int me = id(r.account());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject order : page(s, "orders", r, o -> open(o) && fits(s, o, r.getInt("type"), r.get("city")))) {
            list.add(map("or_id", id(order), "label", label(s, order), "or_user_demand", str(order, "or_user_demand"),
                    "money", money(order), "time", str(order, "time")));
        }
        JsonObject card = idCard(s, me);
        JsonObject intention = s.row("intentions", "worker_id", me);
        Map<String, Object> answer = BackendServer.ok("获取成功", map("workbench", WorkerUserApi.workbench(s, me),
                "is_order", r.account().get("is_order").getAsInt(),
                "is_authentication", card == null ? "未认证" : new String[]{"认证未通过", "审核中", "已认证"}[card.get("status").getAsInt() + 1],
                "is_city", intention == null ? "未设置" : str(intention, "intention_city"), "list", list));
        answer.put("kf_url", str(s.table("settings").get(0).getAsJsonObject(), "kf_url"));
        return answer;
    }

    private static List<Map<String, Object>> rows(String... pairs) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            rows.add(map("name", pairs[i], "content", pairs[i + 1]));
        }
        return rows;
    }

    private static List<Map<String, Object>> service(BackendServer s, JsonObject order) {
        JsonObject address = address(s, order);
        return rows("服务类型", str(category(s, order), "c_name"), "服务要求", str(order, "or_user_demand"),
                "到手收入", money(order) + "元左右", "服务时间", str(order, "or_time"),
                "服务地址", str(address, "city") + str(address, "service_address"));
    }

    private static JsonObject ow(BackendServer s, int orderId, int workerId) {
        for (JsonElement element : s.table("ows")) {
            JsonObject ow = element.getAsJsonObject();
            if (ow.get("or_id").getAsInt() == orderId && ow.get("worker_id").getAsInt() == workerId) {
                return ow;
            }
        }
        return null;
    }

    /** an open order (ServicePageOrderDetailActivity): what it asks, and whether she can still apply */
    private static Map<String, Object> info(BackendServer s, BackendServer.Request r) {
        JsonObject order = s.row("orders", "id", r.getInt("or_id"));
        if (order == null) {
            return BackendServer.fail("订单不存在");
        }
        boolean applied = ow(s, id(order), id(r.account())) != null;
        List<Map<String, Object>> rows = service(s, order);
        rows.addAll(rows("订单编号", String.valueOf(id(order)), "发布时间", str(order, "time")));
        return BackendServer.ok("获取成功", map("service_information", rows,
                "bottom", map("button", applied || !open(order) ? 0 : 1, "button_text", "报名接单", "button_phone", "")));
    }

    /** she applies to an open order: an ows row, no interview yet */
    private static Map<String, Object> apply(BackendServer s, BackendServer.Request r) {
        JsonObject order = s.row("orders", "id", r.getInt("or_id"));
        if (order == null || !open(order)) {
            return BackendServer.fail("该订单已停止报名");
        }
        if (ow(s, id(order), id(r.account())) != null) {
            return BackendServer.fail("您已报名该订单");
        }
        JsonObject ow = new JsonObject();
        ow.addProperty("id", s.nextId("ows"));
        ow.addProperty("or_id", id(order));
        ow.addProperty("worker_id", id(r.account()));
        ow.addProperty("ms_type", 0);
        ow.addProperty("interview_time", "");
        ow.addProperty("interview_address", 0);
        ow.addProperty("interview_url", "");
        ow.addProperty("ow_status", 0);
        ow.addProperty("ow_content", "");
        ow.addProperty("time", PayApi.now());
        s.table("ows").add(ow);
        return BackendServer.ok("报名成功", null);
    }

    private static Map<String, Object> singleSwitch(BackendServer.Request r) {
        int on = r.getInt("switch");
        if (on != 1 && on != -1) {
            return BackendServer.fail("参数错误");
        }
        r.account().addProperty("is_order", on);
        return BackendServer.ok(on == 1 ? "开启成功" : "关闭接单成功", null);
    }

    /** 1-8: where her ow record stands (STATUSES) */
    static int status(BackendServer s, JsonObject ow) {
        JsonObject order = s.row("orders", "id", ow.get("or_id").getAsInt());
        int orderStatus = order.get("status").getAsInt();
        boolean hired = hired(order) == ow.get("worker_id").getAsInt();
        if (ow.get("ow_status").getAsInt() == -1) {
            return 3;
        } else if (hired && orderStatus >= 4) {
            return 8;
        } else if (hired && orderStatus == 3) {
            return !str(order, "or_time").isEmpty() && str(order, "or_time").compareTo(PayApi.now()) <= 0 ? 7 : 6;
        } else if (hired || ow.get("ow_status").getAsInt() == 1) {
            return hired || orderStatus == 2 ? 5 : 4;
        }
        return ow.get("ms_type").getAsInt() == 1 ? 2 : 1;
    }

    private static Map<String, Object> orderList(BackendServer s, BackendServer.Request r) {
        int me = id(r.account());
        int tab = r.getInt("status");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject ow : page(s, "ows", r, o -> o.get("worker_id").getAsInt() == me && (tab == 0 || tab == status(s, o)
                || tab == 9 && (o.get("ms_type").getAsInt() == 1 || status(s, o) == 6 || status(s, o) == 7)))) {
            JsonObject order = s.row("orders", "id", ow.get("or_id").getAsInt());
            JsonObject address = address(s, order);
            list.add(map("ow_id", id(ow), "or_id", id(order), "img", label(s, order),
                    "or_user_matron", order.has("or_user_matron") ? str(order, "or_user_matron") : str(category(s, order), "c_name"),
                    "time", str(ow, "time"), "or_address_service", str(address, "service_address"),
                    "or_address_detailed", str(address, "detailed_address"), "ow_status", STATUSES.get(status(s, ow))));
        }
        return BackendServer.ok("获取成功", map("list", list));
    }

    private static Map<String, Object> orderInfo(BackendServer s, BackendServer.Request r) {
        JsonObject ow = s.row("ows", "id", r.getInt("ow_id"));
        if (ow == null || ow.get("worker_id").getAsInt() != id(r.account())) {
            return BackendServer.fail("订单不存在");
        }
        JsonObject order = s.row("orders", "id", ow.get("or_id").getAsInt());
        int status = status(s, ow);
        int step = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4}[status];
        List<Map<String, Object>> steps = new ArrayList<>();
        List<Map<String, Object>> process = new ArrayList<>();
        for (int i = 0; i < STEPS.length; i++) {
            String name = i == 1 && status == 3 ? "面试不通过" : STEPS[i];
            steps.add(map("status", i < step ? 4 : i == step ? 2 : 0, "name", name));
            process.add(map("key", i + 1, "name", name, "status", i <= step ? 1 : 0,
                    "time", i == 0 ? str(ow, "time") : i == 1 ? str(ow, "interview_time") : ""));
        }
        JsonObject adviser = order.has("adviser") ? order.getAsJsonObject("adviser") : null;
        Object interview = ow.get("ms_type").getAsInt() == 0 ? null : map("status_title", STATUSES.get(status),
                "mode", str(ow, "interview_url").isEmpty() ? "线下面试" : "视频面试", "time", str(ow, "interview_time"),
                "adviser", adviser == null ? "" : str(adviser, "name"), "adviser_phone", adviser == null ? "" : str(adviser, "phone"));
        String kf = str(s.table("settings").get(0).getAsJsonObject(), "kf_phone");
        Map<String, Object> data = map("status_arr", steps, "service_information", service(s, order),
                "order_info", rows("订单编号", String.valueOf(id(order)), "报名时间", str(ow, "time"), "订单状态", STATUSES.get(status)),
                "interview", interview, "or_adviser", adviser, "bottom", map("button", 1, "button_text", "联系客服", "button_phone", kf),
                "service_arr", process);
        return BackendServer.ok("获取成功", data);
    }

    private static Map<String, Object> coupons(BackendServer s, BackendServer.Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject coupon : page(s, "coupons", r, c -> c.get("user_id").getAsInt() == id(r.account()))) {
            list.add(map("id", id(coupon), "status_title", coupon.get("status").getAsInt() == 0 ? "未使用" : "已使用",
                    "endtime", str(coupon, "endtime"), "money", str(coupon, "money"), "sy_money", str(coupon, "sy_money")));
        }
        return BackendServer.ok("获取成功", map("list", list));
    }

    private static Map<String, Object> logs(BackendServer s, BackendServer.Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject log : page(s, "logs", r, l -> l.get("user_id").getAsInt() == id(r.account())
                && l.get("type").getAsInt() == r.getInt("type"))) {
            list.add(map("memo", str(log, "memo"), "money", str(log, "money"), "time", str(log, "time"),
                    "status", log.get("status").getAsInt()));
        }
        return BackendServer.ok("获取成功", map("list", list));
    }

    /** her ID card certificate, or null */
    private static JsonObject idCard(BackendServer s, int workerId) {
        for (JsonElement element : s.table("certificates")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("worker_id").getAsInt() == workerId && row.get("type").getAsInt() == 1) {
                return row;
            }
        }
        return null;
    }

    /** her ID card number: her ID card certificate's, else the one on her bank card */
    private static String idCardNumber(BackendServer s, JsonObject account) {
        JsonObject card = idCard(s, id(account));
        return card != null ? str(card, "idcard") : str(account.getAsJsonObject("bank"), "idcard");
    }

    /** no post_type: her bank card (name and ID card number from her ID card); ok_this: save bank, card, payword */
    private static Map<String, Object> saveBank(BackendServer s, BackendServer.Request r) {
        JsonObject account = r.account();
        JsonObject bank = account.getAsJsonObject("bank");
        if (!"ok_this".equals(r.get("post_type"))) {
            if (str(bank, "bank_card").isEmpty()) {
                return BackendServer.fail("请先绑定银行卡");
            }
            return BackendServer.ok("获取成功", map("bank", bank));
        }
        if (r.get("bank").isEmpty() || r.get("bank_card").isEmpty()) {
            return BackendServer.fail("请填写开户银行和银行卡号");
        }
        String payword = str(account, "payword");
        if (payword.isEmpty() ? !r.get("payword").matches("\\d{6}") : !payword.equals(r.get("payword"))) {
            return BackendServer.fail(payword.isEmpty() ? "请设置6位数字提现密码" : "提现密码错误");
        }
        account.addProperty("payword", r.get("payword"));
        bank.addProperty("realname", str(account, "name"));
        bank.addProperty("idcard", idCardNumber(s, account));
        bank.addProperty("bank", r.get("bank"));
        bank.addProperty("bank_name", r.get("bank"));
        bank.addProperty("bank_card", r.get("bank_card"));
        return BackendServer.ok("保存成功", null);
    }

    private static Map<String, Object> withdrawal(BackendServer s, BackendServer.Request r) {
        JsonObject account = r.account();
        String card = str(account.getAsJsonObject("bank"), "bank_card");
        double money;
        try {
            money = Double.parseDouble(r.get("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (card.isEmpty()) {
            return BackendServer.fail("请先绑定银行卡");
        } else if (str(account, "payword").isEmpty() || !str(account, "payword").equals(r.get("payword"))) {
            return BackendServer.fail("支付密码错误");
        } else if (money <= 0) {
            return BackendServer.fail("请输入正确的提现金额");
        } else if (money > account.get("money").getAsDouble()) {
            return BackendServer.fail("提现金额超过余额");
        }
        account.addProperty("money", Math.round((account.get("money").getAsDouble() - money) * 100) / 100.0);
        PayApi.log(s, id(account), 2, "提现到" + str(account.getAsJsonObject("bank"), "bank")
                + "(尾号" + card.substring(Math.max(0, card.length() - 4)) + ")", money);
        return BackendServer.ok("提现申请已提交", null);
    }

    /** no post_type: her phone; phone_code: an SMS code to it; ok_this: the new payment password */
    private static Map<String, Object> changePwd(BackendServer s, BackendServer.Request r) {
        JsonObject account = r.account();
        String phone = str(account, "phone");
        if (r.get("post_type").isEmpty()) {
            return BackendServer.ok("获取成功", map("phone", phone));
        } else if ("phone_code".equals(r.get("post_type"))) {
            String code = String.format("%06d", new Random().nextInt(1_000_000));
            account.addProperty("sms_code", code);
            System.out.println("[backend] sms " + phone + " 验证码 " + code);
            return BackendServer.ok("验证码已发送", null);
        } else if (str(account, "sms_code").isEmpty() || !str(account, "sms_code").equals(r.get("code"))) {
            return BackendServer.fail("验证码错误");
        } else if (idCardNumber(s, account).isEmpty() || !idCardNumber(s, account).equals(r.get("idcard"))) {
            return BackendServer.fail("身份证号码不正确");
        } else if (!r.get("password").matches("\\d{6}") || !r.get("password").equals(r.get("password2"))) {
            return BackendServer.fail("请输入6位数字支付密码");
        }
        account.addProperty("payword", r.get("password"));
        account.remove("sms_code");
        return BackendServer.ok("修改成功", null);
    }
}
