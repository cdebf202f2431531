/*
 * Stand-in for the housekeeping app's backend server, which cannot be had. Plain Java (com.sun.net.httpserver + Gson),
 * one process, state in memory, loaded at start from seed.json. It answers the app's form-encoded POSTs to
 * api/<controller>/<action> with {"code":..,"msg":..,"data":..}, computed from the state and the request. The state is
 * one array of rows (JSON objects) per table; each part of the app has its endpoints in a class of its own here.
 * Run alone: java -cp <classes> server.BackendServer [port]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class BackendServer {

    static final Gson GSON = new Gson();

    private final HttpServer httpServer;
    private final Map<String, Function<Request, Map<String, Object>>> routes = new HashMap<>();

    /** the data: one array of rows (JSON objects) per table, loaded from seed.json */
    private JsonObject db;
    /** logged-in accounts (rows of "accounts") by key */
    private final Map<String, JsonObject> sessions = new HashMap<>();

    /** one request: its form parameters and the account its key belongs to (null if none) */
    public static final class Request {
        final Map<String, String> params;
        final JsonObject account;

        Request(Map<String, String> params, JsonObject account) {
            this.params = params;
            this.account = account;
        }

        /** the parameter, "" when it was not sent */
        public String get(String name) {
            return params.getOrDefault(name, "");
        }

        /** the parameter as a number, 0 when it was not sent or is no number */
        public int getInt(String name) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public JsonObject account() {
            return account;
        }
    }

    public BackendServer(int port) throws IOException {
        route("user/login", this::login);
        route("user/sign_in", this::signIn);
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/api/", this::handle);
        UploadApi.register(this);
        PayApi.register(this);
        WorkerUserApi.register(this);
        MineApi.register(this);
        WorkerApi.register(this);
        OrderApi.register(this);
        ClassroomApi.register(this);
        HomeApi.register(this);
        FindAuntApi.register(this);
        AddressApi.register(this);
        ResumeApi.register(this);
        httpServer.start();
        reset();
    }

    public int port() {
        return httpServer.getAddress().getPort();
    }

    /** the address the app reaches this server at, ending with "/" */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** answers api/{path} with action; returns the action it answered with before */
    public Function<Request, Map<String, Object>> route(String path, Function<Request, Map<String, Object>> action) {
        return routes.put(path, action);
    }

    /** serves every request under path (e.g. "/files/") with handler, outside the api/ routes */
    public void context(String path, HttpHandler handler) {
        httpServer.createContext(path, handler);
    }

    /** back to the seed data; "http://BASE/" in it stands for this server's address */
    public synchronized void reset() {
        sessions.clear();
        String seed = new String(readAll(BackendServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8);
        db = GSON.fromJson(seed.replace("http://BASE/", base()), JsonObject.class);
    }

    /** the rows of a table (made empty when the seed has none) */
    public synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** the first row of the table whose field has the value, or null */
    public synchronized JsonObject row(String table, String field, Object value) {
        for (JsonElement element : table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** the next free id of a table */
    public synchronized int nextId(String table) {
        int max = 0;
        for (JsonElement element : table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has("id")) {
                max = Math.max(max, row.get("id").getAsInt());
            }
        }
        return max + 1;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().substring("/api/".length());
        Function<Request, Map<String, Object>> action = routes.get(route);
        Map<String, Object> answer;
        int status = 200;
        if (action == null) {
            status = 404;
            answer = fail("接口不存在: " + route);
        } else {
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            answer = action.apply(new Request(params, sessions.get(params.get("key"))));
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
    private Map<String, Object> login(Request r) {
        JsonObject account = row("accounts", "phone", r.get("phone"));
        if (account == null || !account.get("password").getAsString().equals(r.get("password"))) {
            return fail("账号或密码错误");
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("key", key);
        data.put("type", account.get("type").getAsString());
        return ok("登录成功", data);
    }

    /** daily sign-in: once a day */
    private Map<String, Object> signIn(Request r) {
        if (r.account() == null) {
            return fail("请先登录");
        }
        String today = LocalDate.now().toString();
        if (r.account().has("sign_day") && today.equals(r.account().get("sign_day").getAsString())) {
            return fail("今天已经签到过了");
        }
        r.account().addProperty("sign_day", today);
        return ok("签到成功", null);
    }

    // ---- helpers ----

    /** the field as text, "" when the row or the field is missing */
    static String str(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? "" : row.get(field).getAsString();
    }

    /** the field as a number, 0 when missing */
    static int num(JsonObject row, String field) {
        return str(row, field).isEmpty() ? 0 : row.get(field).getAsInt();
    }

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

    static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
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

    static byte[] readAll(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening on http://127.0.0.1:" + server.port() + "/");
    }
}
