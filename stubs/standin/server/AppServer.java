package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's server (which can't be had here): a small HTTP server on loopback that
 * answers MainService's six endpoints under /zqtx/api/. It keeps users and their state in memory,
 * sends the SMS code by printing it, decrypts the RSA and AES fields with the keys matching the
 * app's (server.json beside this file), checks the userId and userToken headers on user/*, serves
 * the self-rating list and its rule URL from server.json, and stores feedback. Every reply is JSON
 * with "code" (0 success, 1 failure, 401 expired token) and "desc"; a request without the
 * baseInfo header is refused.
 */
public class AppServer {

    public static final String BASE_PATH = "/zqtx/api/";

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final List<String> feedback = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private int port;

    private static class User {
        final String id;
        String token;
        boolean auth;
        boolean selfRated;

        User(String id) {
            this.id = id;
        }
    }

    public AppServer() {
        InputStream in = AppServer.class.getResourceAsStream("server.json");
        data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Starts on the loopback port given, or on a free one for 0.
     */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE_PATH, this::handle);
        server.start();
        this.port = server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + BASE_PATH;
    }

    /**
     * The code last sent to the phone, as its SMS would show it.
     */
    public String getSmsCode(String phoneNum) {
        return smsCodes.get(phoneNum);
    }

    public List<String> getFeedback() {
        return feedback;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            JsonElement body = new JsonParser().parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            reply = answer(exchange.getRequestURI().getPath().substring(BASE_PATH.length()), exchange.getRequestHeaders(),
                    body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
        } catch (Exception e) {
            reply = reply(1, "请求数据错误");
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, Headers headers, JsonObject body) throws Exception {
        if (headers.getFirst("baseInfo") == null || !new JsonParser().parse(headers.getFirst("baseInfo")).isJsonObject()) {
            return reply(1, "缺少客户端信息");
        }
        if (path.equals("login/SMSCode")) {
            String phoneNum = text(body, "phoneNum");
            if (!phoneNum.matches("1\\d{10}")) {
                return reply(1, "手机号码格式错误");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phoneNum, code);
            System.out.println("[SMS to " + phoneNum + "] 您的验证码是 " + code);
            return reply(0, "验证码已发送");
        }
        if (path.equals("login/login")) {
            JsonObject params = new JsonParser().parse(decrypt("RSA/ECB/PKCS1Padding", text(body, "userLoginInfo"))).getAsJsonObject();
            String phoneNum = text(params, "phoneNum");
            if (!text(params, "smsCode").equals(smsCodes.get(phoneNum))) {
                return reply(1, "验证码错误");
            }
            smsCodes.remove(phoneNum);
            User user = users.computeIfAbsent(phoneNum, phone -> new User(String.valueOf(10000 + users.size())));
            user.token = UUID.randomUUID().toString();
            JsonObject reply = reply(0, "登录成功");
            reply.addProperty("userId", user.id);
            reply.addProperty("userToken", user.token);
            reply.addProperty("auth", user.auth);
            reply.addProperty("selfRated", user.selfRated);
            return reply;
        }
        if (!path.startsWith("user/")) {
            return reply(1, "接口不存在");
        }
        User user = null;
        for (User each : users.values()) {
            if (each.id.equals(headers.getFirst("userId")) && each.token.equals(headers.getFirst("userToken"))) {
                user = each;
            }
        }
        if (user == null) {
            return reply(401, "登录已过期，请重新登录");
        }
        switch (path) {
            case "user/userAuthentication":
                String[] nameAndId = decrypt("AES/ECB/PKCS5Padding", text(body, "realNameInfo")).split("\\|");
                if (nameAndId.length != 2 || nameAndId[0].isEmpty() || nameAndId[1].length() != 18) {
                    return reply(1, "实名信息错误");
                }
                user.auth = true;
                return reply(0, "认证成功");
            case "user/selfRatedList":
                JsonObject reply = reply(0, "");
                reply.add("selfRatedRule", data.get("selfRatedRule"));
                reply.add("selfRatedList", data.get("selfRatedList"));
                return reply;
            case "user/selfRated":
                for (JsonElement score : data.getAsJsonArray("selfRatedList")) {
                    if (text(score.getAsJsonObject(), "selfRatedId").equals(text(body, "selfRatedId"))) {
                        user.selfRated = true;
                        return reply(0, "自评成功");
                    }
                }
                return reply(1, "自评分不存在");
            case "user/feedback":
                if (text(body, "content").trim().isEmpty()) {
                    return reply(1, "反馈内容不能为空");
                }
                feedback.add(text(body, "content"));
                return reply(0, "感谢您的反馈");
            default:
                return reply(1, "接口不存在");
        }
    }

    private String decrypt(String transformation, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        if (transformation.startsWith("RSA")) {
            byte[] key = Base64.getDecoder().decode(data.get("rsaPrivateKey").getAsString());
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
        } else {
            byte[] key = data.get("aesKey").getAsString().getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static JsonObject reply(int code, String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("desc", desc);
        return reply;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
