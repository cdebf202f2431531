/*
 * Part of the backend stand-in (see BackendServer): the customer's home and service tabs, search, articles, stores
 * and the booking of a fixed-price (cleaning) service, computed from categories, aunts, banners, articles and stores.
 */
package server;

import static server.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApi {

    private HomeApi() {
    }

    static void register(BackendServer s) {
        s.route("index/index", r -> index(s, r));
        s.route("index/service", r -> service(s));
        s.route("order/classification2", r -> classification2(s, r));
        s.route("index/search", r -> search(s, r));
        s.route("index/news", r -> news(s, r));
        s.route("index/stores", r -> store(s, r));
        s.route("order/add2", r -> add2(s, r));
    }

    private static List<JsonObject> rows(BackendServer s, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : s.table(table)) {
            rows.add(element.getAsJsonObject());
        }
        return rows;
    }

    private static String kfUrl(BackendServer s) {
        return str(s.table("settings").get(0).getAsJsonObject(), "kf_url");
    }

    /** the categories under parent */
    private static List<JsonObject> children(BackendServer s, int parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : rows(s, "categories")) {
            if (c.get("parent").getAsInt() == parent) {
                list.add(c);
            }
        }
        return list;
    }

    private static Map<String, Object> category(JsonObject c) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("c_id", c.get("c_id").getAsInt());
        item.put("c_name", str(c, "c_name"));
        item.put("c_img", str(c, "c_img"));
        return item;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** home: banners, sections, the second-level categories, chosen aunts, stores (nearest first when located), news */
    private static Map<String, Object> index(BackendServer s, BackendServer.Request r) {
        double lat = number(r.get("version_lat"));
        double lng = number(r.get("version_lng"));
        List<Object> banner = new ArrayList<>();
        for (JsonObject b : rows(s, "banners")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("img", str(b, "img"));
            item.put("url", str(b, "url"));
            banner.add(item);
        }
        List<Object> classification = new ArrayList<>();
        for (JsonObject top : children(s, 0)) {
            for (JsonObject c : children(s, top.get("c_id").getAsInt())) {
                classification.add(category(c));
            }
        }
        List<Object> workers = new ArrayList<>();
        for (JsonElement element : Aunts.listed(s)) {
            if (element.getAsJsonObject().get("is_selection").getAsInt() == 1) {
                workers.add(Aunts.item(s, element.getAsJsonObject()));
            }
        }
        boolean located = lat != 0 || lng != 0;
        List<JsonObject> stores = rows(s, "stores");
        if (located) {
            stores.sort(Comparator.comparingDouble(
                    st -> 1000 * FindAuntApi.distance(lat, lng, st.get("lat").getAsDouble(), st.get("lng").getAsDouble())));
        }
        List<Object> menmian = new ArrayList<>();
        for (JsonObject st : stores) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String field : new String[]{"id", "avatar", "name", "province_str", "city_str", "area_str"}) {
                item.put(field, st.get(field));
            }
            double m = 1000 * FindAuntApi.distance(lat, lng, st.get("lat").getAsDouble(), st.get("lng").getAsDouble());
            item.put("jl_m", !located ? "" : m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000));
            menmian.add(item);
        }
        List<Object> article = new ArrayList<>();
        for (JsonObject a : rows(s, "articles")) {
            if ("news".equals(str(a, "kind"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (String field : new String[]{"id", "image", "pname", "name"}) {
                    item.put(field, a.get(field));
                }
                article.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("banner", banner);
        data.put("navigation1", workers.isEmpty() ? 0 : 1);
        data.put("navigation2", children(s, 2).isEmpty() ? 0 : 1);
        data.put("navigation3", children(s, 1).isEmpty() ? 0 : 1);
        data.put("classification", classification);
        data.put("worker_list", workers);
        data.put("menmian", menmian);
        data.put("article", article);
        Map<String, Object> answer = BackendServer.ok("获取成功", data);
        answer.put("kf_url", kfUrl(s));
        return answer;
    }

    /** the service catalogue: one menu group per top-level category with its sub-services */
    private static Map<String, Object> service(BackendServer s) {
        List<Object> groups = new ArrayList<>();
        for (JsonObject top : children(s, 0)) {
            List<Object> list = new ArrayList<>();
            for (JsonObject c : children(s, top.get("c_id").getAsInt())) {
                list.add(category(c));
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("title", str(top, "title"));
            group.put("list", list);
            groups.add(group);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("classification", groups);
        return BackendServer.ok("获取成功", data);
    }

    /** a fixed-price service: its priced sub-services and the first one's page; a mainstream one opens its order form */
    private static Map<String, Object> classification2(BackendServer s, BackendServer.Request r) {
        JsonObject c = s.row("categories", "c_id", r.getInt("ids"));
        List<JsonObject> priced = new ArrayList<>();
        for (JsonObject child : children(s, r.getInt("ids"))) {
            if (child.has("c_money")) {
                priced.add(child);
            }
        }
        Map<String, Object> answer;
        if (c != null && c.get("parent").getAsInt() == 2) {
            answer = BackendServer.fail("请填写您的需求");
            answer.put("url", "order/show_info");
        } else if (priced.isEmpty()) {
            answer = BackendServer.fail("该服务暂未开放");
            answer.put("url", "");
        } else {
            List<Object> list = new ArrayList<>();
            for (JsonObject child : priced) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("c_id", child.get("c_id").getAsInt());
                list.add(item);
            }
            Map<String, Object> info = category(priced.get(0));
            info.put("c_money", priced.get(0).get("c_money").getAsInt());
            for (String field : new String[]{"c_content", "c_service_limit", "c_service_careful"}) {
                info.put(field, str(priced.get(0), field));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("info", info);
            answer = BackendServer.ok("获取成功", data);
            answer.put("url", "");
        }
        answer.put("kf_url", kfUrl(s));
        return answer;
    }

    private static Map<String, Object> found(int id, int type, String img, String name, String content) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("type", type);
        item.put("img", img);
        item.put("name", name);
        item.put("content", content);
        return item;
    }

    /** aunts by name or service type (1), articles by title (2), stores by name (3) */
    private static Map<String, Object> search(BackendServer s, BackendServer.Request r) {
        String word = r.get("goodsname").trim();
        List<Object> list = new ArrayList<>();
        for (JsonElement element : Aunts.listed(s)) {
            JsonObject w = element.getAsJsonObject();
            int id = w.get("id").getAsInt();
            String type = Aunts.categoryName(s, Aunts.type(s, id));
            if (str(w, "name").contains(word) || type.contains(word)) {
                list.add(found(id, 1, str(w, "avatar"), str(w, "name"),
                        type + " | " + str(w, "province") + str(w, "city") + " | " + Aunts.age(w) + "岁"));
            }
        }
        for (JsonObject a : rows(s, "articles")) {
            if (str(a, "title").contains(word)) {
                list.add(found(a.get("id").getAsInt(), 2, str(a, "image"), str(a, "title"), str(a, "name")));
            }
        }
        for (JsonObject st : rows(s, "stores")) {
            if (str(st, "name").contains(word)) {
                list.add(found(st.get("id").getAsInt(), 3, str(st, "avatar"), str(st, "name"), address(st)));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return BackendServer.ok("获取成功", data);
    }

    private static String address(JsonObject store) {
        return str(store, "province_str") + str(store, "city_str") + str(store, "area_str") + str(store, "address");
    }

    private static Map<String, Object> news(BackendServer s, BackendServer.Request r) {
        JsonObject a = s.row("articles", "id", r.getInt("ids"));
        if (a == null) {
            return BackendServer.fail("文章不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("title", str(a, "title"));
        info.put("content", str(a, "content"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("info", info);
        return BackendServer.ok("获取成功", data);
    }

    private static Map<String, Object> store(BackendServer s, BackendServer.Request r) {
        JsonObject st = s.row("stores", "id", r.getInt("ids"));
        if (st == null) {
            return BackendServer.fail("门店不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", str(st, "name"));
        data.put("avatar", str(st, "avatar"));
        data.put("address", address(st));
        data.put("phone", str(st, "phone"));
        return BackendServer.ok("获取成功", data);
    }

    /** books a priced sub-service at one of the customer's addresses: an order awaiting payment */
    private static Map<String, Object> add2(BackendServer s, BackendServer.Request r) {
        if (r.account() == null) {
            return BackendServer.fail("请先登录");
        }
        JsonObject c = s.row("categories", "c_id", r.getInt("c_id"));
        if (c == null || !c.has("c_money")) {
            return BackendServer.fail("服务不存在");
        }
        JsonObject address = s.row("addresses", "id", r.getInt("address_id"));
        int userId = r.account().get("id").getAsInt();
        if (address == null || address.get("user_id").getAsInt() != userId) {
            return BackendServer.fail("请选择服务地址");
        }
        if (r.get("or_time").isEmpty()) {
            return BackendServer.fail("请选择服务时间");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", s.nextId("orders"));
        order.addProperty("user_id", userId);
        order.addProperty("c_id", c.get("c_id").getAsInt());
        order.addProperty("kind", "cleaning");
        order.addProperty("address_id", address.get("id").getAsInt());
        order.addProperty("or_user_demand", r.get("or_user_demand"));
        order.addProperty("or_time", r.get("or_time"));
        order.addProperty("time", PayApi.now());
        order.addProperty("money", c.get("c_money").getAsDouble());
        order.addProperty("status", 2);
        order.addProperty("worker_id", 0);
        s.table("orders").add(order);
        return BackendServer.ok("预约成功", null);
    }
}
