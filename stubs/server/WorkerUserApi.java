/*
 * Part of the backend stand-in (see BackendServer): the worker's account overview (workeruser/index), shown by her
 * mine tab and her résumé tab, computed from her account, her résumé, her orders, coupons and courses.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

final class WorkerUserApi {

    /** the résumé sections that count for its completeness */
    private static final String[] SECTIONS = {"information", "intentions", "certificates", "experiences", "family",
            "worker_imgs", "resumes"};

    private WorkerUserApi() {
    }

    static void register(BackendServer s) {
        s.route("workeruser/index", r -> index(s, r));
    }

    /** rows of a table that belong to worker / user id (field user_id or worker_id) */
    static int count(BackendServer s, String table, String field, int id) {
        int n = 0;
        for (JsonElement element : s.table(table)) {
            if (element.getAsJsonObject().get(field).getAsInt() == id) {
                n++;
            }
        }
        return n;
    }

    /** 0-100: the share of résumé sections she has filled */
    static int resumeScore(BackendServer s, int workerId) {
        int filled = 0;
        for (String section : SECTIONS) {
            if (count(s, section, "worker_id", workerId) > 0) {
                filled++;
            }
        }
        return filled * 100 / SECTIONS.length;
    }

    /** her to-do: interviews booked with her and hired orders awaiting service */
    static int workbench(BackendServer s, int workerId) {
        int n = 0;
        for (JsonElement element : s.table("ows")) {
            JsonObject ow = element.getAsJsonObject();
            if (ow.get("worker_id").getAsInt() == workerId && ow.get("ms_type").getAsInt() == 1) {
                n++;
            }
        }
        for (JsonElement element : s.table("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.has("worker_id") && order.get("worker_id").getAsInt() == workerId && order.get("status").getAsInt() == 3) {
                n++;
            }
        }
        return n;
    }

    /** 客服电话, 阿姨招募, 加盟商招募 from the settings */
    static Map<String, Object> bottomArr(BackendServer s) {
        JsonObject settings = s.table("settings").get(0).getAsJsonObject();
        Map<String, Object> bottom = new LinkedHashMap<>();
        for (String name : new String[]{"kf_phone", "ayzm", "jmszm"}) {
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("value", settings.get(name).getAsString());
            bottom.put(name, value);
        }
        return bottom;
    }

    private static Map<String, Object> index(BackendServer s, BackendServer.Request r) {
        JsonObject account = r.account();
        if (account == null || !"service".equals(account.get("type").getAsString())) {
            Map<String, Object> answer = BackendServer.fail("请先登录");
            answer.put("is_login", 0);
            return answer;
        }
        int id = account.get("id").getAsInt();
        int score = resumeScore(s, id);
        int others = 0;
        int lower = 0;
        for (JsonElement element : s.table("accounts")) {
            JsonObject other = element.getAsJsonObject();
            if ("service".equals(other.get("type").getAsString()) && other.get("id").getAsInt() != id) {
                others++;
                if (resumeScore(s, other.get("id").getAsInt()) < score) {
                    lower++;
                }
            }
        }
        int sons = 0;
        for (JsonElement element : s.table("accounts")) {
            if (account.get("code").getAsString().equals(element.getAsJsonObject().get("f_code").getAsString())) {
                sons++;
            }
        }
        int unused = 0;
        for (JsonElement element : s.table("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("user_id").getAsInt() == id && coupon.get("status").getAsInt() == 0) {
                unused++;
            }
        }
        String phone = account.get("phone").getAsString();
        Map<String, Object> userinfo = new LinkedHashMap<>();
        userinfo.put("mobile2", phone.substring(0, 3) + "****" + phone.substring(7));
        userinfo.put("money", String.format("%.2f", account.get("money").getAsDouble()));
        userinfo.put("son_num", sons);
        userinfo.put("avatar", account.get("avatar").getAsString());
        userinfo.put("is_order", account.get("is_order").getAsInt());
        userinfo.put("is_resume_score", score);
        userinfo.put("is_resume_score_lower", others == 0 ? 100 : lower * 100 / others);
        userinfo.put("is_qd", account.has("sign_day") && LocalDate.now().toString().equals(account.get("sign_day").getAsString()) ? 1 : 0);
        userinfo.put("is_wo", Aunts.certified(s, id) ? 1 : 0);
        JsonArray stores = new JsonArray();
        for (JsonElement element : s.table("stores")) {
            JsonObject store = new JsonObject();
            store.add("name", element.getAsJsonObject().get("name"));
            store.add("phone", element.getAsJsonObject().get("phone"));
            stores.add(store);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userinfo", userinfo);
        data.put("workbench", workbench(s, id));
        data.put("order_num", count(s, "ows", "worker_id", id));
        data.put("coupon_num", unused);
        data.put("curriculum_num", count(s, "course_orders", "worker_id", id));
        data.put("stro", stores);
        data.put("bottom_arr", bottomArr(s));
        Map<String, Object> answer = BackendServer.ok("获取成功", data);
        answer.put("is_login", 1);
        return answer;
    }
}
