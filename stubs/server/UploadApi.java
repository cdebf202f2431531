/*
 * Part of the backend stand-in (see BackendServer): image uploads, in place of Qiniu's cloud.
 * - api/upload/token (Authority.IMG_URL): makes an upload record {id, name, token, img, account} in table "uploads"
 *   and answers it (QiniuTokenRes); img is the absolute URL the file will be served at: base() + "files/" + name.
 * - api/upload/put?key=<name>&token=<token>: the file as the raw POST body (what the Qiniu stand-in UploadManager
 *   sends); stored (base64) in the record of that token. An unknown token, or a key not of that token, is refused.
 * - GET files/<name>: the stored file.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class UploadApi {

    private UploadApi() {
    }

    static void register(BackendServer s) {
        s.route("upload/token", r -> token(s, r));
        s.context("/api/upload/put", exchange -> put(s, exchange));
        s.context("/files/", exchange -> file(s, exchange));
    }

    /** a fresh upload record for the logged-in account */
    private static Map<String, Object> token(BackendServer s, BackendServer.Request r) {
        if (r.account() == null) {
            return BackendServer.fail("请先登录");
        }
        JsonObject upload = new JsonObject();
        upload.addProperty("id", s.nextId("uploads"));
        upload.addProperty("name", UUID.randomUUID().toString().replace("-", ""));
        upload.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        upload.addProperty("img", s.base() + "files/" + upload.get("name").getAsString());
        upload.addProperty("account", r.account().get("id").getAsInt());
        s.table("uploads").add(upload);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", upload.get("id").getAsInt());
        data.put("name", upload.get("name").getAsString());
        data.put("token", upload.get("token").getAsString());
        data.put("img", upload.get("img").getAsString());
        return BackendServer.ok("获取成功", data);
    }

    private static void put(BackendServer s, HttpExchange exchange) throws IOException {
        Map<String, String> query = BackendServer.parseForm(exchange.getRequestURI().getRawQuery());
        byte[] bytes = BackendServer.readAll(exchange.getRequestBody());
        Map<String, Object> answer;
        int status;
        synchronized (s) {
            JsonObject upload = s.row("uploads", "token", query.getOrDefault("token", ""));
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                answer = BackendServer.fail("请用 POST 上传");
            } else if (upload == null || !upload.get("name").getAsString().equals(query.get("key"))) {
                status = 401;
                answer = BackendServer.fail("上传凭证无效");
            } else {
                upload.addProperty("data", Base64.getEncoder().encodeToString(bytes));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("key", upload.get("name").getAsString());
                data.put("size", bytes.length);
                status = 200;
                answer = BackendServer.ok("上传成功", data);
            }
        }
        System.out.println("[backend] upload/put -> " + BackendServer.GSON.toJson(answer));
        send(exchange, status, "application/json; charset=utf-8",
                BackendServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void file(BackendServer s, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = null;
        synchronized (s) {
            JsonObject upload = s.row("uploads", "name", name);
            if (upload != null && upload.has("data")) {
                bytes = Base64.getDecoder().decode(upload.get("data").getAsString());
            }
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        send(exchange, 200, type != null ? type : "application/octet-stream", bytes);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
