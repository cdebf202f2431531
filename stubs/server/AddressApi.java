/*
 * Part of the backend stand-in (see BackendServer): the customer's service addresses (address/index, address/add,
 * address/del_this), table addresses; the default address comes first.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AddressApi {

    private AddressApi() {
    }

    static void register(BackendServer s) {
        s.route("address/index", r -> index(s, r));
        s.route("address/add", r -> add(s, r));
        s.route("address/del_this", r -> delete(s, r));
    }

    /** the user's addresses, the default one first */
    static List<JsonObject> of(BackendServer s, int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : s.table("addresses")) {
            if (element.getAsJsonObject().get("user_id").getAsInt() == userId) {
                list.add(element.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparing(address -> !"1".equals(address.get("is_default").getAsString())));
        return list;
    }

    private static Map<String, Object> index(BackendServer s, BackendServer.Request r) {
        if (r.account() == null) {
            return BackendServer.fail("请先登录");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject address : of(s, r.account().get("id").getAsInt())) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", address.get("id").getAsInt());
            for (String field : new String[]{"contacts", "phone", "service_address", "detailed_address", "is_default", "city"}) {
                item.put(field, address.get(field).getAsString());
            }
            item.put("gender", address.get("gender").getAsInt());
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return BackendServer.ok("获取成功", data);
    }

    /** ids 0: a new address, else changes that one; is_default "1" makes the others not default */
    private static Map<String, Object> add(BackendServer s, BackendServer.Request r) {
        if (r.account() == null) {
            return BackendServer.fail("请先登录");
        }
        int userId = r.account().get("id").getAsInt();
        JsonObject address;
        if (r.getInt("ids") == 0) {
            address = new JsonObject();
            address.addProperty("id", s.nextId("addresses"));
            address.addProperty("user_id", userId);
            address.addProperty("is_default", of(s, userId).isEmpty() ? "1" : "0");
            address.addProperty("province", "");
            address.addProperty("city", "");
        } else {
            address = s.row("addresses", "id", r.getInt("ids"));
            if (address == null || address.get("user_id").getAsInt() != userId) {
                return BackendServer.fail("地址不存在");
            }
        }
        if (r.get("contacts").trim().isEmpty() || r.get("phone").trim().isEmpty()) {
            return BackendServer.fail("请填写联系人和电话");
        }
        for (String field : new String[]{"contacts", "phone", "service_address", "detailed_address", "province", "city"}) {
            if (!r.get(field).isEmpty() || !address.has(field)) {
                address.addProperty(field, r.get(field));
            }
        }
        address.addProperty("gender", r.getInt("gender"));
        for (String field : new String[]{"lng", "lat"}) {
            if (!r.get(field).isEmpty() || !address.has(field)) {
                address.addProperty(field, FindAuntApi.parse(r.get(field)));
            }
        }
        if ("1".equals(r.get("is_default"))) {
            for (JsonObject other : of(s, userId)) {
                other.addProperty("is_default", "0");
            }
        }
        if (!r.get("is_default").isEmpty()) {
            address.addProperty("is_default", r.get("is_default"));
        }
        if (r.getInt("ids") == 0) {
            s.table("addresses").add(address);
        }
        return BackendServer.ok("保存成功", null);
    }

    /** the address list sends no key: the id alone says which */
    private static Map<String, Object> delete(BackendServer s, BackendServer.Request r) {
        JsonObject address = s.row("addresses", "id", r.getInt("ids"));
        if (address == null || r.account() != null && address.get("user_id").getAsInt() != r.account().get("id").getAsInt()) {
            return BackendServer.fail("地址不存在");
        }
        s.table("addresses").remove(address);
        return BackendServer.ok("删除成功", null);
    }
}
