/*
 * Stand-in for the app's backend server (which can't be had here): one program for every path the
 * app posts to, under both of its roots. State lives in memory, seeded at start from the JSON files
 * in stubs/server/data; every answer is computed from that state and the request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** A path's work: the request's form params in, the reply's data out. */
    public interface Route {
        Object handle(Map<String, String> params);
    }

    /** Thrown by a route to refuse a request: the app shows the message. */
    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(String message) {
            this(1, message);
        }

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final String[] ROOTS = {"/aladingshop-storeManager-app/", "/aladingshop-wap/"};
    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> data = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, String[]> smsByKey = new ConcurrentHashMap<>();
    private final Map<String, String> lastSmsCode = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Path dataDir;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StubServer server = start(port);
        System.out.println("Stand-in server on " + server.baseUrl()
                + " (run the app with -Dmerchant.server=" + server.baseUrl() + ")");
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        dataDir = Paths.get(System.getProperty("stub.data", "stubs/server/data"));
        StartApi.register(this);
        IncomeApi.register(this);
        SettingsApi.register(this);
        SkuApi.register(this);
        OrdersApi.register(this);
        CategoryApi.register(this);
        GroupBuyApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The in-memory state seeded from data/NAME.json, loaded on first use. */
    public JsonObject data(String name) {
        return data.computeIfAbsent(name, n -> {
            try {
                String text = new String(Files.readAllBytes(dataDir.resolve(n + ".json")), StandardCharsets.UTF_8);
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("seed file " + n + ".json: " + e);
            }
        });
    }

    /** The account that the request's storeSid names; refused when none does. */
    public JsonObject account(Map<String, String> params) {
        String sid = params.get("storeSid");
        for (JsonElement account : data("start").getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("storeSid").getAsString().equals(sid)) {
                return account.getAsJsonObject();
            }
        }
        throw new Refusal(201, "登录已失效，请重新登录");
    }

    /** Keeps an uploaded base64 image and gives the URL it is served back from. */
    public String saveImage(String base64) {
        byte[] bytes = Base64.getMimeDecoder().decode(base64.trim());
        String name = "img" + (images.size() + 1) + "-" + Integer.toHexString(random.nextInt()) + ".jpg";
        images.put(name, bytes);
        return baseUrl() + "/images/" + name;
    }

    /** Sends an SMS code to the phone (printed here) and gives the key it is bound to. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        String key = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        smsByKey.put(key, new String[]{phone, code});
        lastSmsCode.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return key;
    }

    /** Refuses a code that is not the one sent to this phone under this key. */
    public void checkSms(String phone, String key, String code) {
        String[] sent = key == null ? null : smsByKey.get(key);
        if (sent == null || !sent[0].equals(phone) || !sent[1].equals(code)) {
            throw new Refusal("验证码错误");
        }
    }

    /** The last code sent to a phone, as the SMS gateway would have shown it. */
    public String lastSmsCode(String phone) {
        return lastSmsCode.get(phone);
    }

    /** A page of a list: pageIndex counts from 1, pageSize rows a page. */
    public static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    public static int maxPage(int count, int pageSize) {
        return Math.max(1, (count + pageSize - 1) / pageSize);
    }

    public static int intParam(Map<String, String> params, String name, int defaultValue) {
        String value = params.get(name);
        try {
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("参数错误：" + name);
        }
    }

    /** A required param; refused with the message when empty. */
    public static String required(Map<String, String> params, String name, String message) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal(message);
        }
        return value.trim();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            byte[] bytes = images.get(path.substring("/images/".length()));
            if (bytes == null) {
                send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "image/jpeg", bytes);
            }
            return;
        }
        JsonObject reply = new JsonObject();
        try {
            String name = null;
            for (String root : ROOTS) {
                if (path.startsWith(root)) {
                    name = path.substring(root.length());
                }
            }
            Route route = name == null ? null : routes.get(name);
            if (route == null) {
                throw new Refusal(404, "未知的接口：" + path);
            }
            Map<String, String> params = form(exchange);
            Object result;
            synchronized (this) {
                result = route.handle(params);
            }
            reply.addProperty("responseCode", 0);
            reply.addProperty("msg", "成功");
            reply.add("data", result == null ? JsonNull.INSTANCE
                    : result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        } catch (Refusal refusal) {
            reply.addProperty("responseCode", refusal.code);
            reply.addProperty("msg", refusal.getMessage());
            reply.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.addProperty("responseCode", 500);
            reply.addProperty("msg", "服务器错误：" + e);
            reply.add("data", JsonNull.INSTANCE);
        }
        send(exchange, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        String text = body.toString(StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null && !query.isEmpty()) {
            text = query + (text.isEmpty() ? "" : "&" + text);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
