/*
 * Part of the backend stand-in (see BackendServer): what the customer side shows of an aunt (a worker account),
 * computed from her account row and her résumé tables. Shared by every list and page that shows aunts.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

final class Aunts {

    private Aunts() {
    }

    /** the worker accounts that customers see: certified and taking orders */
    static JsonArray listed(BackendServer s) {
        JsonArray list = new JsonArray();
        for (JsonElement element : s.table("accounts")) {
            JsonObject worker = element.getAsJsonObject();
            if ("service".equals(worker.get("type").getAsString()) && worker.get("is_order").getAsInt() == 1
                    && certified(s, worker.get("id").getAsInt())) {
                list.add(worker);
            }
        }
        return list;
    }

    /** her ID card certificate is approved */
    static boolean certified(BackendServer s, int workerId) {
        for (JsonElement element : s.table("certificates")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("worker_id").getAsInt() == workerId && row.get("type").getAsInt() == 1) {
                return row.get("status").getAsInt() == 1;
            }
        }
        return false;
    }

    /** age in years from her birthday "yyyy-M-d" */
    static int age(JsonObject worker) {
        return LocalDate.now().getYear() - Integer.parseInt(worker.get("birthday").getAsString().split("-")[0]);
    }

    /** years since the start of her career (information_practice "yyyy年M月d日"), 0 if not given */
    static int practiceYears(BackendServer s, int workerId) {
        JsonObject info = s.row("information", "worker_id", workerId);
        if (info == null || !info.get("information_practice").getAsString().contains("年")) {
            return 0;
        }
        return LocalDate.now().getYear() - Integer.parseInt(info.get("information_practice").getAsString().split("年")[0]);
    }

    /** her service type (c_id) from her order-taking intention, 0 if none */
    static int type(BackendServer s, int workerId) {
        JsonObject intention = s.row("intentions", "worker_id", workerId);
        return intention == null ? 0 : intention.get("intention_type").getAsInt();
    }

    /** the name of a category */
    static String categoryName(BackendServer s, int cId) {
        JsonObject category = s.row("categories", "c_id", cId);
        return category == null ? "" : category.get("c_name").getAsString();
    }

    /** her education from her basic information, "" if none */
    static String education(BackendServer s, int workerId) {
        JsonObject info = s.row("information", "worker_id", workerId);
        return info == null ? "" : info.get("information_education").getAsString();
    }

    /** the labels of her self-evaluation */
    static JsonArray labels(BackendServer s, int workerId) {
        JsonObject resume = s.row("resumes", "worker_id", workerId);
        return resume == null ? new JsonArray() : resume.getAsJsonArray("evaluate_label");
    }

    /** the orders she was hired for that reached service (paid) */
    static int serviceNum(BackendServer s, int workerId) {
        int n = 0;
        for (JsonElement element : s.table("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.has("worker_id") && order.get("worker_id").getAsInt() == workerId && order.get("status").getAsInt() >= 3) {
                n++;
            }
        }
        return n;
    }

    /** per cent of her evaluations with 4 stars or more; 100 while she has none */
    static int favorable(BackendServer s, int workerId) {
        int all = 0;
        int good = 0;
        for (JsonElement element : s.table("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.has("evaluate") && order.has("worker_id") && order.get("worker_id").getAsInt() == workerId) {
                all++;
                if (order.getAsJsonObject("evaluate").get("evaluate_star").getAsInt() >= 4) {
                    good++;
                }
            }
        }
        return all == 0 ? 100 : good * 100 / all;
    }

    /** one aunt of a list (home recommendations, collections, history): UserPageRes...WorkerListBean / CollectionRes */
    static Map<String, Object> item(BackendServer s, JsonObject worker) {
        int id = worker.get("id").getAsInt();
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("worker_id", id);
        item.put("avatar", worker.get("avatar").getAsString());
        item.put("img", worker.get("avatar").getAsString());
        item.put("title", worker.get("name").getAsString() + " · " + categoryName(s, type(s, id)));
        item.put("age", age(worker) + "岁");
        item.put("province", worker.get("province").getAsString());
        item.put("city", worker.get("city").getAsString());
        item.put("practice", "从业" + practiceYears(s, id) + "年");
        item.put("service_num", serviceNum(s, id));
        item.put("favorable", favorable(s, id));
        item.put("evaluate_label", labels(s, id));
        return item;
    }
}
