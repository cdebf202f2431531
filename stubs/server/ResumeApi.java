/*
 * Part of the backend stand-in (see BackendServer): the logged-in worker's résumé, on the tables information,
 * intentions, certificates, experiences, family, worker_imgs and resumes (keyed by worker_id); the choices the editors
 * offer come from the one row of resume_options and from categories. New certificates, experiences and family members
 * wait for review (status 0); an edit (ids) changes the row in place and sends it back to review.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

final class ResumeApi {

    private static final String[] INFORMATION = {"information_num", "information_language_level",
            "information_education", "information_religion", "information_family", "information_political",
            "information_marriage", "information_practice"};

    private ResumeApi() {
    }

    static void register(BackendServer s) {
        on(s, "workerresume/list", (r, id) -> {
            JsonObject row = s.row("resumes", "worker_id", id);
            return data("evaluate_label", option(s, "evaluate_label"), "info", row == null ? null : pick(row, "evaluate_text", "evaluate_label"));
        });
        on(s, "workerresume/add", (r, id) -> {
            JsonObject row = upsert(s, "resumes", id);
            row.addProperty("evaluate_text", r.get("evaluate_text"));
            row.add("evaluate_label", split(r.get("evaluate_label"), "\\|"));
            return BackendServer.ok("保存成功", null);
        });
        on(s, "workerinformation/list", (r, id) -> {
            JsonObject row = s.row("information", "worker_id", id);
            return data("info", row);
        });
        on(s, "workerinformation/add", (r, id) -> {
            JsonObject row = upsert(s, "information", id);
            for (String field : INFORMATION) {
                row.addProperty(field, r.get(field));
            }
            row.add("information_language_text", split(r.get("information_language_text"), "\\|"));
            return BackendServer.ok("保存成功", null);
        });
        on(s, "workerintention/list", (r, id) -> {
            JsonObject row = s.row("intentions", "worker_id", id);
            JsonObject info = null;
            if (row != null) {
                info = pick(row, "intention_content");
                info.addProperty("intention_type", Aunts.categoryName(s, row.get("intention_type").getAsInt()));
                info.add("intention_city2", row.get("intention_city"));
            }
            JsonArray classification = new JsonArray();
            for (JsonObject group : groups(s)) {
                group.add("title", group.remove("c_name"));
                group.remove("c_id");
                classification.add(group);
            }
            return data("info", info, "classification", classification);
        });
        on(s, "workerintention/add", (r, id) -> {
            if (s.row("categories", "c_id", r.getInt("intention_type")) == null) {
                return BackendServer.fail("请选择接单类型");
            }
            if (r.get("intention_city").isEmpty()) {
                return BackendServer.fail("请选择接单城市");
            }
            JsonObject row = upsert(s, "intentions", id);
            row.addProperty("intention_type", r.getInt("intention_type"));
            row.addProperty("intention_content", r.get("intention_content"));
            row.addProperty("intention_city", r.get("intention_city"));
            return BackendServer.ok("保存成功", null);
        });
        on(s, "workercertificate/list", (r, id) -> list(s, "certificates", id, "title", "time", "status"));
        on(s, "workercertificate/classification", (r, id) -> data("classification", groups(s)));
        on(s, "workercertificate/add", (r, id) -> {
            boolean idCard = r.getInt("type") == 1;
            if (r.get("name").isEmpty() || r.get("idcard").isEmpty()) {
                return BackendServer.fail(idCard ? "请填写真实姓名和身份证号" : "请填写证件名称和证件号");
            }
            if (idCard && r.getInt("c_id") == 0) {
                return BackendServer.fail("请选择服务类型");
            }
            JsonObject row = null;
            for (JsonObject mine : mine(s, "certificates", id)) {
                row = idCard && mine.get("type").getAsInt() == 1 ? mine : row;
            }
            row = row == null ? added(s, "certificates", id) : row;
            row.addProperty("type", idCard ? 1 : 0);
            row.addProperty("title", idCard ? "身份证" : r.get("name"));
            for (String field : new String[]{"name", "idcard", "items", "endtime", "img1", "img2"}) {
                row.addProperty(field, r.get(field));
            }
            row.addProperty("c_id", r.getInt("c_id"));
            row.addProperty("time", LocalDate.now().toString());
            row.addProperty("status", 0);
            return BackendServer.ok("提交成功,等待审核", null);
        });
        on(s, "workexperience/list", (r, id) -> list(s, "experiences", id, "type", "time1", "time2", "status"));
        on(s, "workexperience/info", (r, id) -> info(s, r, id, "experiences", "work_type", "type", "time1", "time2", "text", "img"));
        on(s, "workexperience/add", (r, id) -> {
            if (r.get("type").isEmpty()) {
                return BackendServer.fail("请选择工作类型");
            }
            if (r.get("time1").isEmpty() || r.get("time2").isEmpty()) {
                return BackendServer.fail("请选择工作时间");
            }
            return save(s, r, id, "experiences", "type", "time1", "time2", "text", "img");
        });
        on(s, "workerfamily/list", (r, id) -> list(s, "family", id, "name", "relationship", "phone2", "status"));
        on(s, "workerfamily/info", (r, id) -> info(s, r, id, "family", "relationship", "name", "phone", "text", "relationship"));
        on(s, "workerfamily/add", (r, id) -> {
            if (r.get("relationship").isEmpty()) {
                return BackendServer.fail("请选择与您的关系");
            }
            if (r.get("name").isEmpty() || r.get("phone").isEmpty()) {
                return BackendServer.fail("请填写姓名和电话");
            }
            return save(s, r, id, "family", "relationship", "name", "phone", "text");
        });
        on(s, "workerimg/list", (r, id) -> {
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (JsonObject row : mine(s, "worker_imgs", id)) {
                Map<String, Object> group = groups.computeIfAbsent(row.get("img_type").getAsString(), type -> {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("iw_name", type);
                    g.put("img_list", new ArrayList<String>());
                    return g;
                });
                @SuppressWarnings("unchecked")
                List<String> images = (List<String>) group.get("img_list");
                images.add(row.get("img").getAsString());
                group.put("img_num", images.size());
            }
            return data("list", new ArrayList<>(groups.values()));
        });
        on(s, "workerimg/add", (r, id) -> {
            if (!"ok_this".equals(r.get("post_type"))) {
                return data("photo_wall", option(s, "photo_wall"));
            }
            JsonArray images = split(r.get("img"), ",");
            if (r.get("img_type").isEmpty()) {
                return BackendServer.fail("请选择照片分类");
            }
            if (images.size() == 0) {
                return BackendServer.fail("请上传照片");
            }
            for (JsonElement image : images) {
                JsonObject row = added(s, "worker_imgs", id);
                row.addProperty("img_type", r.get("img_type"));
                row.add("img", image);
            }
            return BackendServer.ok("上传成功", null);
        });
    }

    /** answers path for a logged-in worker: action(request, her id) */
    private static void on(BackendServer s, String path, BiFunction<BackendServer.Request, Integer, Map<String, Object>> action) {
        s.route(path, r -> r.account() == null || !"service".equals(r.account().get("type").getAsString())
                ? BackendServer.fail("请先登录") : action.apply(r, r.account().get("id").getAsInt()));
    }

    private static Map<String, Object> data(Object... pairs) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put((String) pairs[i], pairs[i + 1]);
        }
        return BackendServer.ok("获取成功", data);
    }

    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            picked.add(field, row.get(field));
        }
        return picked;
    }

    /** "a|b|a" -> ["a","b"] */
    private static JsonArray split(String text, String separator) {
        JsonArray array = new JsonArray();
        for (String part : text.split(separator)) {
            if (!part.trim().isEmpty() && !array.contains(new JsonPrimitive(part.trim()))) {
                array.add(part.trim());
            }
        }
        return array;
    }

    private static JsonArray option(BackendServer s, String name) {
        return s.table("resume_options").get(0).getAsJsonObject().getAsJsonArray(name);
    }

    /** the top categories, each {c_id, c_name, list: its children {c_id, c_name}} */
    private static List<JsonObject> groups(BackendServer s) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement element : s.table("categories")) {
            JsonObject top = element.getAsJsonObject();
            if (top.get("parent").getAsInt() != 0) {
                continue;
            }
            JsonObject group = pick(top, "c_id", "c_name");
            JsonArray children = new JsonArray();
            for (JsonElement child : s.table("categories")) {
                if (child.getAsJsonObject().get("parent").getAsInt() == top.get("c_id").getAsInt()) {
                    children.add(pick(child.getAsJsonObject(), "c_id", "c_name"));
                }
            }
            group.add("list", children);
            groups.add(group);
        }
        return groups;
    }

    private static List<JsonObject> mine(BackendServer s, String table, int workerId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : s.table(table)) {
            if (element.getAsJsonObject().get("worker_id").getAsInt() == workerId) {
                rows.add(element.getAsJsonObject());
            }
        }
        return rows;
    }

    /** her row of a one-row-per-worker table, made when missing */
    private static JsonObject upsert(BackendServer s, String table, int workerId) {
        JsonObject row = s.row(table, "worker_id", workerId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("worker_id", workerId);
            s.table(table).add(row);
        }
        return row;
    }

    private static JsonObject added(BackendServer s, String table, int workerId) {
        JsonObject row = new JsonObject();
        row.addProperty("id", s.nextId(table));
        row.addProperty("worker_id", workerId);
        s.table(table).add(row);
        return row;
    }

    /** her row with id ids, null if none */
    private static JsonObject owned(BackendServer s, String table, int ids, int workerId) {
        JsonObject row = s.row(table, "id", ids);
        return row != null && row.get("worker_id").getAsInt() == workerId ? row : null;
    }

    /** her rows as {ids, fields...}; phone2 = the phone with its middle hidden */
    private static Map<String, Object> list(BackendServer s, String table, int workerId, String... fields) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject row : mine(s, table, workerId)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ids", row.get("id").getAsInt());
            for (String field : fields) {
                if (field.equals("phone2")) {
                    String phone = row.get("phone").getAsString();
                    item.put(field, phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
                } else {
                    item.put(field, field.equals("status") ? (Object) row.get(field).getAsInt() : row.get(field).getAsString());
                }
            }
            list.add(item);
        }
        return data("list", list);
    }

    /** the choices of an editor, and with ids the row it edits */
    private static Map<String, Object> info(BackendServer s, BackendServer.Request r, int workerId, String table,
                                            String options, String... fields) {
        if (r.getInt("ids") == 0) {
            return data(options, option(s, options));
        }
        JsonObject row = owned(s, table, r.getInt("ids"), workerId);
        return row == null ? BackendServer.fail("记录不存在") : data(options, option(s, options), "info", pick(row, fields));
    }

    /** adds a row, or with ids changes hers in place; either waits for review */
    private static Map<String, Object> save(BackendServer s, BackendServer.Request r, int workerId, String table, String... fields) {
        JsonObject row = r.getInt("ids") == 0 ? added(s, table, workerId) : owned(s, table, r.getInt("ids"), workerId);
        if (row == null) {
            return BackendServer.fail("记录不存在");
        }
        for (String field : fields) {
            row.addProperty(field, r.get(field));
        }
        row.addProperty("status", 0);
        return BackendServer.ok("保存成功", null);
    }
}
