package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app's backend, the sign-in and billing service at Common.BASE_URL, which can't
 * be had here. One small HTTP server on 127.0.0.1 (a free port) serving only the endpoints that
 * the app calls, with accounts in memory. It prints each activation code to its console in place
 * of the mail it would send. Billing answers unpaid: a new account has no coins, and only
 * credit(), a Java call for tests, adds some. The packages come from stubs/goi_gia_han.json.
 */
public class GameServer {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static class Account {
        String id, email, password, app, code;
        int balance;
        long expireDate;
        final List<JsonObject> transactions = new ArrayList<>();
    }

    private final HttpServer http;
    private final JsonArray packages;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String[]> pending = new HashMap<>();
    private final Random random = new Random();
    private int lastId, lastTransaction;

    private GameServer() throws IOException {
        packages = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "goi_gia_han.json")),
                StandardCharsets.UTF_8)).getAsJsonArray();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
    }

    public static GameServer start() throws IOException {
        GameServer server = new GameServer();
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** What the mail would carry: the activation code waiting for this email, or null. */
    public synchronized String activationCode(String email) {
        for (String[] p : pending.values()) {
            if (p[0].equals(email)) return p[1];
        }
        return null;
    }

    /** Tops up an account, as a paid top-up would; never reachable over HTTP. */
    public synchronized void credit(String email, int coins) {
        Account account = accounts.get(email);
        account.balance += coins;
        record(account, coins, "", "Nạp xu");
    }

    /** Takes the package at this index off sale, as the backend's staff would; never reachable over HTTP. */
    public synchronized void withdrawPackage(int index) {
        packages.remove(index);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject body = new JsonObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonElement parsed = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
        }
        String code = query(exchange, "code");
        String answer;
        String type = "application/json; charset=utf-8";
        int httpStatus = 200;
        synchronized (this) {
            switch (exchange.getRequestURI().getPath()) {
                case "/user/check-existed-with-email": answer = checkEmail(text(body, "email"), text(body, "app")).toString(); break;
                case "/user/verify": answer = verify(body).toString(); break;
                case "/user/login": answer = login(text(body, "email"), text(body, "password")).toString(); break;
                case "/user/remove": answer = remove(text(body, "email")).toString(); break;
                case "/game/getGoiGiaHan": answer = packages().toString(); break;
                case "/transaction/getall": answer = transactions(code).toString(); break;
                case "/transaction/addFromApp": answer = buy(text(body, "note"), body.has("goiCuocId") ? body.get("goiCuocId").getAsInt() : 0).toString(); break;
                case "/payment": answer = paymentPage(code); type = "text/html; charset=utf-8"; break;
                default: answer = status(0, "Not found").toString(); httpStatus = 404;
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject checkEmail(String email, String app) {
        if (accounts.containsKey(email)) return status(0, "Email đã được đăng ký.");
        String token = UUID.randomUUID().toString();
        String pin = String.format("%06d", random.nextInt(1000000));
        pending.put(token, new String[]{email, pin, app});
        System.out.println("[backend stand-in] activation code for " + email + ": " + pin);
        JsonObject answer = status(2, "Mã kích hoạt đã được gửi tới " + email + ".");
        answer.addProperty("data", token);
        return answer;
    }

    private JsonObject verify(JsonObject body) {
        String[] p = pending.get(text(body, "code"));
        String email = text(body, "email");
        if (p == null || !p[0].equals(email)) return status(0, "Phiên kích hoạt không hợp lệ. Vui lòng đăng ký lại.");
        if (!p[1].equals(text(body, "pin"))) return status(0, "Mã kích hoạt không đúng.");
        if (accounts.containsKey(email)) return status(0, "Email đã được đăng ký.");
        pending.remove(text(body, "code"));
        Account account = new Account();
        account.id = String.valueOf(++lastId);
        account.email = email;
        account.password = text(body, "password");
        account.app = p[2];
        account.code = "KH" + account.id + String.format("%04d", random.nextInt(10000));
        accounts.put(email, account);
        JsonObject answer = status(1, "Kích hoạt thành công.");
        answer.add("user", user(account));
        return answer;
    }

    private JsonObject login(String email, String password) {
        Account account = accounts.get(email);
        if (account == null || !account.password.equals(password)) return status(0, "Email hoặc mật khẩu không đúng.");
        JsonObject answer = status(1, "Đăng nhập thành công.");
        answer.add("user", user(account));
        return answer;
    }

    private JsonObject remove(String email) {
        if (accounts.remove(email) == null) return status(0, "Tài khoản không tồn tại.");
        return status(1, "Đã xóa tài khoản.");
    }

    private JsonObject packages() {
        JsonObject answer = status(1, "");
        answer.add("data", packages);
        return answer;
    }

    private JsonObject transactions(String code) {
        Account account = byCode(code);
        if (account == null) return status(0, "Tài khoản không tồn tại.");
        JsonObject answer = status(1, "");
        answer.addProperty("totalAmount", account.balance);
        answer.add("expireDate", account.expireDate > 0 ? new JsonPrimitive(account.expireDate) : JsonNull.INSTANCE);
        JsonArray data = new JsonArray();
        for (JsonObject t : account.transactions) data.add(t);
        answer.add("data", data);
        return answer;
    }

    private JsonObject buy(String code, int packageId) {
        Account account = byCode(code);
        JsonObject pkg = null;
        for (JsonElement e : packages) {
            if (e.getAsJsonObject().get("id").getAsInt() == packageId) pkg = e.getAsJsonObject();
        }
        if (account == null || pkg == null) return status(0, "Giao dịch không hợp lệ.");
        int price = pkg.get("price").getAsInt();
        if (account.balance < price) return status(0, "Số dư không đủ để mua gói cước. Vui lòng nạp thêm xu.");
        account.balance -= price;
        long days = pkg.get("days").getAsInt() + pkg.get("gift").getAsInt();
        account.expireDate = Math.max(System.currentTimeMillis(), account.expireDate) + days * DAY;
        String name = pkg.get("name").getAsString();
        record(account, -price, new SimpleDateFormat("yyyy-MM-dd").format(new Date(account.expireDate)), name);
        return status(1, "Mua " + name + " thành công.");
    }

    private String paymentPage(String code) {
        Account account = byCode(code);
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>Nạp xu</h3>"
                + "<p>Trang thay thế của máy chủ: trang này không nhận thanh toán.</p>"
                + "<p>Tài khoản: " + (account == null ? "không tìm thấy" : account.email.replace("<", "&lt;")) + "</p>"
                + "</body></html>";
    }

    private void record(Account account, int amount, String expireDate, String msg) {
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(account.transactions.size() + 1));
        t.addProperty("transactionId", "GD" + (++lastTransaction));
        t.addProperty("amount", amount);
        t.addProperty("expireDate", expireDate);
        t.addProperty("msg", msg);
        t.addProperty("status", 0);
        account.transactions.add(t);
    }

    private JsonObject user(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("phone", account.email);
        user.addProperty("code", account.code);
        user.addProperty("app", account.app);
        user.addProperty("isExpired", account.expireDate < System.currentTimeMillis());
        user.addProperty("loginDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        user.addProperty("couponName", "");
        user.addProperty("couponValue", 0);
        return user;
    }

    private Account byCode(String code) {
        for (Account account : accounts.values()) {
            if (account.code.equals(code)) return account;
        }
        return null;
    }

    private static JsonObject status(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return "";
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name) && kv.length == 2) return URLDecoder.decode(kv[1], "UTF-8");
        }
        return "";
    }
}
