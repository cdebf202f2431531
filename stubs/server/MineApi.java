/*
 * Part of the backend stand-in (see BackendServer): the customer's mine tab and what it opens. The dashboard
 * (member/index), personal information (user/myinfo; sex is read 0 女 / 1 男 but written 1 男 / 2 女), the avatar
 * (member/avatar: an upload record id), the login password (user/resetpwd), the aunts who served me, my favourites
 * and my history (aunt/order_worker, aunt/mycollect, aunt/browse), coupons, the wallet (member/recharge, the payment
 * itself is apppay/*), wallet records (memberlog/list), the bank card (user/savebank) and invitations
 * (index/recommendation: the accounts whose f_code is my code, their reward = my coupons with their son_id).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class MineApi {

    private MineApi() {
    }

    static void register(BackendServer s) {
        s.route("member/index", r -> logged(r, a -> index(s, a)));
        s.route("user/myinfo", r -> logged(r, a -> myinfo(r, a)));
        s.route("member/avatar", r -> logged(r, a -> avatar(s, r, a)));
        s.route("user/resetpwd", r -> logged(r, a -> resetPassword(r, a)));
        s.route("aunt/order_worker", r -> logged(r, a -> aunts(s, r, served(s, a))));
        s.route("aunt/mycollect", r -> logged(r, a -> aunts(s, r, workers(s, a, "collections"))));
        s.route("aunt/browse", r -> logged(r, a -> aunts(s, r, workers(s, a, "browses"))));
        s.route("coupon/index", r -> logged(r, a -> list(r, coupons(s, a))));
        s.route("member/recharge", r -> logged(r, a -> recharge(s, a)));
        s.route("memberlog/list", r -> logged(r, a -> list(r, logs(s, a, r.getInt("type")))));
        s.route("user/savebank", r -> logged(r, a -> saveBank(r, a)));
        s.route("index/recommendation", r -> logged(r, a -> recommendation(s, r, a)));
    }

    private static Map<String, Object> logged(BackendServer.Request r, Function<JsonObject, Map<String, Object>> action) {
        if (r.account() == null) {
            Map<String, Object> answer = BackendServer.fail("请先登录");
            answer.put("is_login", 0);
            return answer;
        }
        return action.apply(r.account());
    }

    private static int intField(JsonObject row, String field) {
        return row.get(field).getAsInt();
    }

    /** the rows of table whose field is id */
    private static List<JsonObject> rows(BackendServer s, String table, String field, int id) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : s.table(table)) {
            if (element.getAsJsonObject().has(field) && intField(element.getAsJsonObject(), field) == id) {
                rows.add(element.getAsJsonObject());
            }
        }
        return rows;
    }

    /** page r.page (1-based, 10 a page) of items as data.list */
    private static Map<String, Object> list(BackendServer.Request r, List<?> items) {
        Map<String, Object> data = new LinkedHashMap<>();
        int from = Math.max(0, (Math.max(1, r.getInt("page")) - 1) * 10);
        data.put("list", items.subList(Math.min(from, items.size()), Math.min(from + 10, items.size())));
        return BackendServer.ok("获取成功", data);
    }

    /** aunts hired on my orders that reached service, the latest first */
    private static Set<Integer> served(BackendServer s, JsonObject account) {
        Set<Integer> workers = new LinkedHashSet<>();
        List<JsonObject> orders = rows(s, "orders", "user_id", intField(account, "id"));
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            if (order.has("worker_id") && intField(order, "worker_id") > 0 && intField(order, "status") >= 3) {
                workers.add(intField(order, "worker_id"));
            }
        }
        return workers;
    }

    /** the aunts of my rows in collections / browses, the latest first */
    private static Set<Integer> workers(BackendServer s, JsonObject account, String table) {
        List<JsonObject> rows = rows(s, table, "user_id", intField(account, "id"));
        if (table.equals("browses")) {
            rows.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        } else {
            Collections.reverse(rows);
        }
        Set<Integer> workers = new LinkedHashSet<>();
        for (JsonObject row : rows) {
            workers.add(intField(row, "worker_id"));
        }
        return workers;
    }

    private static Map<String, Object> aunts(BackendServer s, BackendServer.Request r, Set<Integer> workers) {
        List<Object> items = new ArrayList<>();
        for (int worker : workers) {
            items.add(Aunts.item(s, s.row("accounts", "id", worker)));
        }
        return list(r, items);
    }

    /** my unused coupons */
    private static List<Object> coupons(BackendServer s, JsonObject account) {
        List<Object> items = new ArrayList<>();
        for (JsonObject coupon : rows(s, "coupons", "user_id", intField(account, "id"))) {
            if (intField(coupon, "status") == 0) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", intField(coupon, "id"));
                item.put("status_title", coupon.get("title").getAsString());
                item.put("endtime", coupon.get("endtime").getAsString());
                item.put("money", coupon.get("money").getAsString());
                item.put("sy_money", coupon.get("sy_money").getAsString());
                items.add(item);
            }
        }
        return items;
    }

    /** my wallet records of type (0 income / 1 expense / 2 withdrawal), the latest first */
    private static List<Object> logs(BackendServer s, JsonObject account, int type) {
        List<Object> items = new ArrayList<>();
        for (JsonObject log : rows(s, "logs", "user_id", intField(account, "id"))) {
            if (intField(log, "type") == type) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("memo", log.get("memo").getAsString());
                item.put("money", log.get("money").getAsString());
                item.put("time", log.get("time").getAsString());
                item.put("status", intField(log, "status"));
                items.add(0, item);
            }
        }
        return items;
    }

    private static List<JsonObject> invited(BackendServer s, JsonObject account) {
        List<JsonObject> sons = new ArrayList<>();
        for (JsonElement element : s.table("accounts")) {
            if (account.get("code").getAsString().equals(element.getAsJsonObject().get("f_code").getAsString())) {
                sons.add(element.getAsJsonObject());
            }
        }
        return sons;
    }

    private static String money(JsonObject account) {
        return String.format("%.2f", account.get("money").getAsDouble());
    }

    private static Map<String, Object> index(BackendServer s, JsonObject account) {
        String phone = account.get("phone").getAsString();
        Map<String, Object> userinfo = new LinkedHashMap<>();
        userinfo.put("username2", phone.substring(0, 3) + "****" + phone.substring(7));
        userinfo.put("money", money(account));
        userinfo.put("son_num", invited(s, account).size());
        userinfo.put("avatar", account.get("avatar").getAsString());
        userinfo.put("is_qd", account.has("sign_day") && LocalDate.now().toString().equals(account.get("sign_day").getAsString()) ? 1 : 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userinfo", userinfo);
        data.put("coupon", coupons(s, account).size());
        data.put("ow_num", served(s, account).size());
        data.put("collect_num", workers(s, account, "collections").size());
        data.put("browse_num", workers(s, account, "browses").size());
        data.put("bottom_arr", WorkerUserApi.bottomArr(s));
        Map<String, Object> answer = BackendServer.ok("获取成功", data);
        answer.put("is_login", 1);
        return answer;
    }

    private static Map<String, Object> myinfo(BackendServer.Request r, JsonObject account) {
        if ("save_this".equals(r.get("post_type"))) {
            if (!r.get("img").isEmpty()) {
                account.addProperty("avatar", r.get("img"));
            }
            account.addProperty("sex", r.getInt("sex") == 2 ? 2 : 1);
            if (!r.get("birthday").isEmpty()) {
                account.addProperty("birthday", r.get("birthday"));
            }
            for (String[] field : new String[][]{{"nickname", "name"}, {"mobile", "mobile"}, {"wx", "wx"}}) {
                if (!r.get(field[0]).isEmpty()) {
                    account.addProperty(field[1], r.get(field[0]));
                }
            }
            account.addProperty("f_code", r.get("f_code"));
            return BackendServer.ok("保存成功", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("img", account.get("avatar").getAsString());
        data.put("sex", intField(account, "sex") == 2 ? 0 : 1);
        data.put("birthday", account.get("birthday").getAsString());
        data.put("mobile", (account.has("mobile") ? account.get("mobile") : account.get("phone")).getAsString());
        data.put("wx", account.get("wx").getAsString());
        data.put("code", account.get("code").getAsString());
        data.put("f_code", account.get("f_code").getAsString());
        return BackendServer.ok("获取成功", data);
    }

    /** the avatar becomes the image of my upload record r.avatar */
    private static Map<String, Object> avatar(BackendServer s, BackendServer.Request r, JsonObject account) {
        JsonObject upload = s.row("uploads", "id", r.getInt("avatar"));
        if (upload == null || intField(upload, "account") != intField(account, "id") || !upload.has("data")) {
            return BackendServer.fail("图片不存在");
        }
        account.addProperty("avatar", upload.get("img").getAsString());
        return BackendServer.ok("头像修改成功", null);
    }

    private static Map<String, Object> resetPassword(BackendServer.Request r, JsonObject account) {
        if (!account.get("password").getAsString().equals(r.get("password"))) {
            return BackendServer.fail("原密码错误");
        }
        if (r.get("new_password").isEmpty()) {
            return BackendServer.fail("请输入新密码");
        }
        account.addProperty("password", r.get("new_password"));
        return BackendServer.ok("密码修改成功", null);
    }

    private static Map<String, Object> recharge(BackendServer s, JsonObject account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("money", money(account));
        data.put("recharge", s.table("recharges"));
        return BackendServer.ok("获取成功", data);
    }

    private static Map<String, Object> saveBank(BackendServer.Request r, JsonObject account) {
        String[] fields = {"realname", "idcard", "bank", "bank_name", "bank_card"};
        if ("ok_this".equals(r.get("post_type"))) {
            JsonObject bank = new JsonObject();
            for (String field : fields) {
                bank.addProperty(field, r.get(field));
            }
            account.add("bank", bank);
            account.addProperty("payword", r.get("payword"));
            return BackendServer.ok("绑定成功", null);
        }
        Map<String, Object> bank = new LinkedHashMap<>();
        for (String field : fields) {
            JsonObject saved = account.getAsJsonObject("bank");
            bank.put(field, saved.has(field) ? saved.get(field).getAsString() : "");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bank", bank);
        return BackendServer.ok("获取成功", data);
    }

    private static Map<String, Object> recommendation(BackendServer s, BackendServer.Request r, JsonObject account) {
        List<Object> items = new ArrayList<>();
        double total = 0;
        for (JsonObject son : invited(s, account)) {
            double reward = 0;
            String time = "";
            for (JsonObject coupon : rows(s, "coupons", "user_id", intField(account, "id"))) {
                if (coupon.has("son_id") && intField(coupon, "son_id") == intField(son, "id")) {
                    reward += coupon.get("money").getAsDouble();
                    time = coupon.get("time").getAsString();
                }
            }
            total += reward;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("img", son.get("avatar").getAsString());
            item.put("username", son.get("name").getAsString());
            item.put("time", time);
            item.put("money", String.format("%.2f", reward));
            items.add(item);
        }
        Map<String, Object> answer = list(r, items);
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) answer.get("data");
        data.put("num", items.size());
        data.put("money", String.format("%.2f", total));
        List<String> rules = new ArrayList<>();
        for (JsonElement rule : s.table("invite_rules")) {
            rules.add(rule.getAsJsonObject().get("text").getAsString());
        }
        data.put("jl_list", rules);
        return answer;
    }
}
