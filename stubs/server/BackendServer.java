/*
 * Stand-in for the housekeeping app's backend server, which cannot be had. Plain Java (com.sun.net.httpserver + Gson),
 * one process, state in memory, loaded at start from seed.json. It answers the app's form-encoded POSTs to
 * api/<controller>/<action> with {"code":..,"msg":..,"data":..}, computed from the state and the request.
 * Run alone: java -cp <classes> server.BackendServer [port]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

public class BackendServer {

    private static final Gson GSON = new Gson();

    private final HttpServer httpServer;
    private final Map<String, Function<Map<String, String>, Map<String, Object>>> routes = new HashMap<>();

    /** accounts by phone */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** logged-in accounts by key */
    private final Map<String, Account> sessions = new HashMap<>();

    static class Account {
        String phone;
        String password;
        String type;
        String name;
        final transient Set<LocalDate> signDays = new HashSet<>();
    }

    public BackendServer(int port) throws IOException {
        routes.put("user/login", this::login);
        routes.put("user/sign_in", this::signIn);
        reset();
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/api/", this::handle);
        httpServer.start();
    }

    public int port() {
        return httpServer.getAddress().getPort();
    }

    /** back to the seed data */
    public synchronized void reset() {
        accounts.clear();
        sessions.clear();
        JsonObject seed = GSON.fromJson(new InputStreamReader(
                BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        JsonArray list = seed.getAsJsonArray("accounts");
        for (JsonElement element : list) {
            Account account = GSON.fromJson(element, Account.class);
            accounts.put(account.phone, account);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().substring("/api/".length());
        Function<Map<String, String>, Map<String, Object>> action = routes.get(route);
        Map<String, Object> answer;
        int status = 200;
        if (action == null) {
            status = 404;
            answer = fail("接口不存在: " + route);
        } else {
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            answer = action.apply(params);
        }
        System.out.println("[backend] " + route + " -> " + GSON.toJson(answer));
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- endpoints ----

    /** phone + password -> key and the account's type (user / service) */
    private Map<String, Object> login(Map<String, String> p) {
        Account account = accounts.get(p.getOrDefault("phone", ""));
        if (account == null || !account.password.equals(p.get("password"))) {
            return fail("账号或密码错误");
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("key", key);
        data.put("type", account.type);
        return ok("登录成功", data);
    }

    /** daily sign-in: once a day */
    private Map<String, Object> signIn(Map<String, String> p) {
        Account account = sessions.get(p.get("key"));
        if (account == null) {
            return fail("请先登录");
        }
        if (!account.signDays.add(LocalDate.now())) {
            return fail("今天已经签到过了");
        }
        return ok("签到成功", null);
    }

    // ---- helpers ----

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 1);
        answer.put("msg", msg);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", msg);
        return answer;
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening on http://127.0.0.1:" + server.port() + "/");
    }
}
