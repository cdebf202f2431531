/*
 * Part of the backend stand-in (see BackendServer): the customer finds an aunt (index/aunt, aunt/info, aunt/collect),
 * posts a hiring demand (order/show_info, order/add) and interviews aunts (order/worker_interview_order,
 * index/interview, order/interview_save). Orders and ows rows as seed.json holds them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FindAuntApi {

    /** the filter menus of index/aunt: title and key ("min-max", min inclusive) */
    private static final String[][] EXPERIENCE = {{"1年以下", "0-1"}, {"1-3年", "1-3"}, {"3-5年", "3-5"},
            {"5-10年", "5-10"}, {"10年以上", "10-99"}};
    private static final String[][] AGE = {{"30岁以下", "0-30"}, {"30-40岁", "30-40"}, {"40-50岁", "40-50"},
            {"50岁以上", "50-99"}};
    private static final String[][] EDUCATION = {{"小学", "小学"}, {"初中", "初中"}, {"高中/中专", "高中/中专"},
            {"大专", "大专"}, {"本科", "本科"}};
    /** the monthly wage of a hire when the demand named none, by type */
    private static final Map<Integer, Integer> WAGE = new LinkedHashMap<>();

    static {
        WAGE.put(201, 5000);
        WAGE.put(202, 12000);
        WAGE.put(203, 6000);
        WAGE.put(204, 5500);
    }

    private FindAuntApi() {
    }

    static void register(BackendServer s) {
        s.route("index/aunt", r -> aunts(s, r));
        s.route("aunt/info", r -> info(s, r));
        s.route("aunt/collect", r -> collect(s, r));
        s.route("order/show_info", r -> showInfo(s, r));
        s.route("order/add", r -> add(s, r));
        s.route("order/worker_interview_order", r -> interviewOrder(s, r));
        s.route("index/interview", r -> interviews(s, r));
        s.route("order/interview_save", r -> interviewSave(s, r));
    }

    static int intField(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsInt() : 0;
    }

    /** the comma-joined values of a parameter, empty when not sent */
    private static Set<String> values(BackendServer.Request r, String name) {
        Set<String> set = new LinkedHashSet<>();
        for (String v : r.get(name).split(",")) {
            if (!v.trim().isEmpty()) {
                set.add(v.trim());
            }
        }
        return set;
    }

    /** n falls in one of the "min-max" keys (none chosen: any) */
    private static boolean inRanges(Set<String> keys, int n) {
        for (String key : keys) {
            String[] range = key.split("-");
            if (n >= Integer.parseInt(range[0]) && n < Integer.parseInt(range[1])) {
                return true;
            }
        }
        return keys.isEmpty();
    }

    private static List<Map<String, String>> menu(String[][] items) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] item : items) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("title", item[0]);
            m.put("key", item[1]);
            list.add(m);
        }
        return list;
    }

    /** km between two points */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** 找阿姨: listed aunts of the type, filtered, sorted, 10 a page */
    private static Map<String, Object> aunts(BackendServer s, BackendServer.Request r) {
        double lat = parse(r.get("version_lat"));
        double lng = parse(r.get("version_lng"));
        int liveHome = r.getInt("is_livehome");
        String[] hours = r.get("is_livehome_time").split(",");
        int from = hours.length == 2 ? (int) parse(hours[0]) : 0;
        int to = hours.length == 2 ? (int) parse(hours[1]) : 0;
        Set<String> places = values(r, "native_place");
        Set<String> experience = values(r, "work_experience");
        Set<String> ages = values(r, "age");
        Set<String> education = values(r, "education");
        Set<String> zodiac = values(r, "chinese_zodiac");
        Set<String> allPlaces = new LinkedHashSet<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : Aunts.listed(s)) {
            JsonObject w = element.getAsJsonObject();
            int id = w.get("id").getAsInt();
            allPlaces.add(w.get("province").getAsString());
            String[] time = w.get("livehome_time").getAsString().split(",");
            if (Aunts.type(s, id) == r.getInt("c_id")
                    && (liveHome == 0 || w.get("is_livehome").getAsInt() == liveHome)
                    && (liveHome != 2 || to == 0 || Integer.parseInt(time[0]) <= from && Integer.parseInt(time[1]) >= to)
                    && (places.isEmpty() || places.contains(w.get("province").getAsString()))
                    && inRanges(experience, Aunts.practiceYears(s, id)) && inRanges(ages, Aunts.age(w))
                    && (education.isEmpty() || education.contains(Aunts.education(s, id)))
                    && (zodiac.isEmpty() || zodiac.contains(w.get("zodiac").getAsString()))) {
                found.add(w);
            }
        }
        Comparator<JsonObject> order;
        switch (r.getInt("orderby")) {
            case 1:
                order = Comparator.comparingInt(w -> -w.get("active").getAsInt());
                break;
            case 2:
                order = Comparator.comparingDouble(w -> distance(lat, lng, w.get("lat").getAsDouble(), w.get("lng").getAsDouble()));
                break;
            case 3:
                order = Comparator.comparingInt(w -> -Aunts.favorable(s, w.get("id").getAsInt()));
                break;
            case 4:
                order = Comparator.comparingInt(w -> -Aunts.practiceYears(s, w.get("id").getAsInt()));
                break;
            default:
                order = Comparator.comparingInt(w -> -w.get("is_selection").getAsInt());
        }
        found.sort(order);
        List<Map<String, Object>> list = new ArrayList<>();
        int page = Math.max(1, r.getInt("page"));
        for (JsonObject w : found.subList(Math.min(found.size(), (page - 1) * 10), Math.min(found.size(), page * 10))) {
            int id = w.get("id").getAsInt();
            JsonObject intention = s.row("intentions", "worker_id", id);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("worker_id", id);
            item.put("avatar", w.get("avatar").getAsString());
            item.put("title1", w.get("name").getAsString() + " " + Aunts.age(w) + "岁 " + w.get("province").getAsString()
                    + "人 从业" + Aunts.practiceYears(s, id) + "年");
            item.put("title2", intention.get("intention_content").getAsString());
            item.put("active", String.valueOf(w.get("active").getAsInt()));
            item.put("distance", lat == 0 && lng == 0 ? "未知"
                    : String.format("%.1fkm", distance(lat, lng, w.get("lat").getAsDouble(), w.get("lng").getAsDouble())));
            item.put("evaluate_label", Aunts.labels(s, id));
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("native_place_arr", allPlaces);
        data.put("work_experience_arr", menu(EXPERIENCE));
        data.put("age_arr", menu(AGE));
        data.put("education_arr", menu(EDUCATION));
        return BackendServer.ok("获取成功", data);
    }

    static double parse(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> pair(String nameField, Object name, String valueField, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(nameField, name);
        m.put(valueField, value);
        return m;
    }

    /** 阿姨详情: her profile; records the customer's browse */
    private static Map<String, Object> info(BackendServer s, BackendServer.Request r) {
        int id = r.getInt("ids");
        JsonObject w = s.row("accounts", "id", id);
        if (w == null || !"service".equals(w.get("type").getAsString())) {
            return BackendServer.fail("阿姨不存在");
        }
        JsonObject account = r.account();
        boolean collected = false;
        if (account != null) {
            int userId = account.get("id").getAsInt();
            collected = collection(s, userId, id) != null;
            JsonArray browses = s.table("browses");
            for (int i = browses.size() - 1; i >= 0; i--) {
                JsonObject b = browses.get(i).getAsJsonObject();
                if (b.get("user_id").getAsInt() == userId && b.get("worker_id").getAsInt() == id) {
                    browses.remove(i);
                }
            }
            JsonObject browse = new JsonObject();
            browse.addProperty("user_id", userId);
            browse.addProperty("worker_id", id);
            browse.addProperty("time", PayApi.now());
            browses.add(browse);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("avatar", w.get("avatar").getAsString());
        info.put("name", w.get("name").getAsString());
        info.put("c_name", Aunts.categoryName(s, Aunts.type(s, id)));
        info.put("place", w.get("province").getAsString() + w.get("city").getAsString());
        info.put("age", String.valueOf(Aunts.age(w)));
        info.put("education", Aunts.education(s, id));
        info.put("label", Aunts.labels(s, id));
        List<Object> header = Arrays.asList(pair("name", "从业经验", "value", Aunts.practiceYears(s, id) + "年"),
                pair("name", "服务家庭", "value", String.valueOf(Aunts.serviceNum(s, id))),
                pair("name", "好评率", "value", Aunts.favorable(s, id) + "%"),
                pair("name", "活跃度", "value", String.valueOf(w.get("active").getAsInt())),
                pair("name", "属相", "value", w.get("zodiac").getAsString()));
        List<String> certificates = new ArrayList<>();
        for (JsonElement element : s.table("certificates")) {
            JsonObject c = element.getAsJsonObject();
            if (c.get("worker_id").getAsInt() == id && c.get("status").getAsInt() == 1) {
                certificates.add(c.get("title").getAsString());
            }
        }
        List<String> courses = new ArrayList<>();
        for (JsonElement element : s.table("course_orders")) {
            JsonObject c = element.getAsJsonObject();
            JsonObject course = s.row("courses", "id", intField(c, "course_id"));
            if (c.get("worker_id").getAsInt() == id && course != null) {
                courses.add(course.get("name").getAsString());
            }
        }
        List<Object> information = new ArrayList<>();
        JsonObject inf = s.row("information", "worker_id", id);
        if (inf != null) {
            String[][] fields = {{"语言", "information_language_level"}, {"学历", "information_education"},
                    {"宗教", "information_religion"}, {"家庭", "information_family"},
                    {"政治面貌", "information_political"}, {"婚姻", "information_marriage"}};
            for (String[] f : fields) {
                information.add(pair("title", f[0], "content", inf.get(f[1]).getAsString()));
            }
        }
        List<String> imgs = new ArrayList<>();
        for (JsonElement element : s.table("worker_imgs")) {
            if (element.getAsJsonObject().get("worker_id").getAsInt() == id) {
                imgs.add(element.getAsJsonObject().get("img").getAsString());
            }
        }
        List<Object> evaluate = new ArrayList<>();
        for (JsonElement element : s.table("orders")) {
            JsonObject o = element.getAsJsonObject();
            if (intField(o, "worker_id") == id && o.has("evaluate")) {
                JsonObject e = o.getAsJsonObject("evaluate");
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("or_uname", s.row("accounts", "id", intField(o, "user_id")).get("name").getAsString());
                m.put("or_user_matron", o.has("or_user_matron") ? o.get("or_user_matron").getAsString()
                        : Aunts.categoryName(s, intField(o, "c_id")));
                m.put("ow_evaluate_content", e.get("evaluate_content").getAsString());
                m.put("ow_evaluate_star", e.get("evaluate_star").getAsDouble());
                m.put("ow_evaluate_label", e.get("evaluate_label"));
                evaluate.add(m);
            }
        }
        JsonObject resume = s.row("resumes", "worker_id", id);
        String self = resume == null ? "" : resume.get("evaluate_text").getAsString();
        String teacher = w.get("teacher_evaluate_text").getAsString();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_collect", collected ? 1 : 0);
        data.put("info", info);
        data.put("header", header);
        data.put("teacher_evaluate", teacher.isEmpty() ? 0 : 1);
        data.put("teacher_evaluate_text", teacher);
        data.put("worker_evaluate", self.isEmpty() ? 0 : 1);
        data.put("worker_evaluate_text", self);
        data.put("certificate_arr", certificates);
        data.put("curriculum_arr", courses);
        data.put("information_arr", information);
        data.put("worker_img", imgs);
        data.put("evaluate", evaluate);
        Map<String, Object> answer = BackendServer.ok("获取成功", data);
        answer.put("is_login", account == null ? 0 : 1);
        return answer;
    }

    private static JsonObject collection(BackendServer s, int userId, int workerId) {
        for (JsonElement element : s.table("collections")) {
            JsonObject c = element.getAsJsonObject();
            if (c.get("user_id").getAsInt() == userId && c.get("worker_id").getAsInt() == workerId) {
                return c;
            }
        }
        return null;
    }

    /** 收藏 (ok_collect) / 取消收藏 (del_collect) */
    private static Map<String, Object> collect(BackendServer s, BackendServer.Request r) {
        if (r.account() == null) {
            return BackendServer.fail("请先登录");
        }
        int userId = r.account().get("id").getAsInt();
        int workerId = r.getInt("ids");
        JsonObject row = collection(s, userId, workerId);
        if ("ok_collect".equals(r.get("post_type"))) {
            if (row == null) {
                row = new JsonObject();
                row.addProperty("user_id", userId);
                row.addProperty("worker_id", workerId);
                s.table("collections").add(row);
            }
            return BackendServer.ok("收藏成功", null);
        }
        if ("del_collect".equals(r.get("post_type"))) {
            s.table("collections").remove(row);
            return BackendServer.ok("取消收藏成功", null);
        }
        return BackendServer.fail("请稍后再试");
    }

    /** the types of a demand: the children of category ids, with their form items */
    private static Map<String, Object> showInfo(BackendServer s, BackendServer.Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : s.table("categories")) {
            JsonObject c = element.getAsJsonObject();
            if (c.get("parent").getAsInt() == r.getInt("ids") && c.has("c_name3")) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("c_id", c.get("c_id").getAsInt());
                item.put("c_name3", c.get("c_name3").getAsString());
                item.put("c_service_items", c.get("c_service_items").getAsString());
                list.add(item);
            }
        }
        list.sort(Comparator.comparingInt(m -> (Integer) m.get("c_id")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return BackendServer.ok("获取成功", data);
    }

    private static JsonObject order(BackendServer s, JsonObject account, int cId, String kind, int addressId) {
        JsonObject order = new JsonObject();
        order.addProperty("id", s.nextId("orders"));
        order.addProperty("user_id", account.get("id").getAsInt());
        order.addProperty("c_id", cId);
        order.addProperty("kind", kind);
        order.addProperty("address_id", addressId);
        order.addProperty("time", PayApi.now());
        order.addProperty("money", 0);
        order.addProperty("status", 1);
        order.addProperty("worker_id", 0);
        s.table("orders").add(order);
        return order;
    }

    /** 发布需求: the customer's order (status 1 已创建) with the form's fields */
    private static Map<String, Object> add(BackendServer s, BackendServer.Request r) {
        if (r.account() == null) {
            return BackendServer.fail("请先登录");
        }
        JsonObject category = s.row("categories", "c_id", r.getInt("c_id"));
        if (category == null || !category.has("c_name3")) {
            return BackendServer.fail("请选择服务类型");
        }
        JsonObject order = order(s, r.account(), r.getInt("c_id"), "main", r.getInt("address_id"));
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            if (p.getKey().startsWith("or_user_")) {
                order.addProperty(p.getKey(), p.getValue());
            }
        }
        order.addProperty("or_user_estimate_money", r.getInt("or_user_estimate_money"));
        return BackendServer.ok("发布成功", null);
    }

    /** the customer's default address id, 0 without one */
    private static int defaultAddress(BackendServer s, int userId) {
        List<JsonObject> list = AddressApi.of(s, userId);
        return list.isEmpty() ? 0 : list.get(0).get("id").getAsInt();
    }

    /** 约面试 from her profile: an order (kind interview) and an ow with the interview booked */
    private static Map<String, Object> interviewOrder(BackendServer s, BackendServer.Request r) {
        if (r.account() == null) {
            return BackendServer.fail("请先登录");
        }
        JsonObject w = s.row("accounts", "id", r.getInt("worker_id"));
        if (w == null || !"service".equals(w.get("type").getAsString()) || w.get("is_order").getAsInt() != 1) {
            return BackendServer.fail("该阿姨暂不接单");
        }
        if (r.get("interview_time").isEmpty()) {
            return BackendServer.fail("请选择面试时间");
        }
        int address = defaultAddress(s, r.account().get("id").getAsInt());
        JsonObject order = order(s, r.account(), Aunts.type(s, w.get("id").getAsInt()), "interview", address);
        int owId = s.nextId("ows");
        JsonObject ow = new JsonObject();
        ow.addProperty("id", owId);
        ow.addProperty("or_id", order.get("id").getAsInt());
        ow.addProperty("worker_id", w.get("id").getAsInt());
        ow.addProperty("ms_type", 1);
        ow.addProperty("interview_time", r.get("interview_time"));
        ow.addProperty("interview_address", address);
        ow.addProperty("interview_url", s.base() + "interview/" + owId);
        ow.addProperty("ow_status", 0);
        ow.addProperty("ow_content", "");
        ow.addProperty("time", PayApi.now());
        s.table("ows").add(ow);
        return BackendServer.ok("预约成功", null);
    }

    /** 面试阿姨: the customer's booked interviews (ms_type 1), 10 a page */
    private static Map<String, Object> interviews(BackendServer s, BackendServer.Request r) {
        if (r.account() == null) {
            return BackendServer.fail("请先登录");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement element : s.table("ows")) {
            JsonObject ow = element.getAsJsonObject();
            JsonObject order = s.row("orders", "id", intField(ow, "or_id"));
            if (ow.get("ms_type").getAsInt() != 1 || order == null || intField(order, "user_id") != r.account().get("id").getAsInt()) {
                continue;
            }
            JsonObject category = s.row("categories", "c_id", intField(order, "c_id"));
            JsonObject address = s.row("addresses", "id", intField(ow, "interview_address"));
            String url = ow.get("interview_url").getAsString();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("or_id", order.get("id").getAsInt());
            item.put("ow_id", ow.get("id").getAsInt());
            item.put("or_img", category == null ? "" : category.get("c_img").getAsString());
            item.put("or_type", category == null ? "" : category.get("c_name").getAsString());
            item.put("ow_realname", s.row("accounts", "id", intField(ow, "worker_id")).get("name").getAsString());
            item.put("ow_time", ow.get("interview_time").getAsString());
            item.put("estimate_time", order.has("or_time") ? order.get("or_time").getAsString() : "待定");
            item.put("specifications", address == null ? "" : address.get("city").getAsString()
                    + address.get("service_address").getAsString() + address.get("detailed_address").getAsString());
            item.put("interview", url.isEmpty() ? 0 : 1);
            item.put("interview_url", url);
            all.add(item);
        }
        int page = Math.max(1, r.getInt("page"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10)));
        return BackendServer.ok("获取成功", data);
    }

    /** 提交面试: ms_type 2 and the result; satisfied hires her: the order awaits payment of her wage */
    private static Map<String, Object> interviewSave(BackendServer s, BackendServer.Request r) {
        if (r.account() == null) {
            return BackendServer.fail("请先登录");
        }
        JsonObject order = s.row("orders", "id", r.getInt("or_id"));
        JsonObject ow = s.row("ows", "id", r.getInt("ow_id"));
        if (order == null || ow == null || intField(order, "user_id") != r.account().get("id").getAsInt()
                || intField(ow, "or_id") != order.get("id").getAsInt()) {
            return BackendServer.fail("面试不存在");
        }
        if (ow.get("ms_type").getAsInt() != 1) {
            return BackendServer.fail("该面试已提交过");
        }
        int status = r.getInt("ow_status") == -1 ? -1 : 1;
        ow.addProperty("ms_type", 2);
        ow.addProperty("ow_status", status);
        ow.addProperty("ow_content", r.get("ow_content"));
        if (status == 1) {
            int wage = intField(order, "or_user_estimate_money");
            order.addProperty("worker_id", ow.get("worker_id").getAsInt());
            order.addProperty("status", 2);
            order.addProperty("money", wage > 0 ? wage : WAGE.getOrDefault(Aunts.type(s, intField(ow, "worker_id")), 5000));
        }
        return BackendServer.ok("提交成功", null);
    }
}
