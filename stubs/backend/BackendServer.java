/*
 * Stand-in for the product's backend, which signs staff in and commands the devices, and is not
 * rebuilt here: a plain HTTP server on 127.0.0.1 that answers the app's api paths with
 * {code, message, data}, computed from the request and the data file backend.json beside it.
 */
package backend;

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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {

    private final Gson mGson = new Gson();
    private final HttpServer mServer;
    private final JsonObject mData;
    /** imie -> commands sent to it, spaces removed (requests are handled one at a time) */
    private final Map<String, Set<String>> mSent = new HashMap<>();

    private BackendServer(HttpServer server) throws IOException {
        mServer = server;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/backend.json")) {
            mData = mGson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** Starts on the given loopback port, 0 for any free one. */
    public static BackendServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(server);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String params = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            InputStream in = exchange.getRequestBody();
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            params = body.toString("UTF-8");
        }
        Map<String, String> p = new HashMap<>();
        if (params != null) {
            for (String pair : params.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        byte[] out = mGson.toJson(answer(exchange.getRequestURI().getPath(), p)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JsonObject answer(String path, Map<String, String> p) {
        JsonObject accounts = mData.getAsJsonObject("accounts");
        switch (path) {
            case "/api/verify": {
                JsonObject account = accounts.getAsJsonObject(p.getOrDefault("account", ""));
                return reply(0, "成功", account == null ? new JsonArray() : account.get("partners"));
            }
            case "/api/login": {
                JsonObject account = accounts.getAsJsonObject(p.getOrDefault("account", ""));
                if (account == null) {
                    return reply(1, "账号不存在", null);
                }
                if (!account.get("password").getAsString().equals(p.get("password"))) {
                    return reply(1, "密码错误", null);
                }
                for (JsonElement partner : account.getAsJsonArray("partners")) {
                    String id = partner.getAsJsonObject().get("parentId").getAsString();
                    if (id.equals(p.get("partnerId"))) {
                        JsonObject data = new JsonObject();
                        data.addProperty("partnerId", Integer.parseInt(id));
                        return reply(0, "登录成功", data);
                    }
                }
                return reply(1, "该账号没有此角色", null);
            }
            case "/api/group/list":
                return reply(0, "成功", mData.get("groups"));
            case "/api/device/list": {
                JsonArray list = new JsonArray();
                for (String imie : devices(p.getOrDefault("partnerId", ""))) {
                    JsonObject device = new JsonObject();
                    device.addProperty("imie", imie);
                    list.add(device);
                }
                return reply(0, "成功", list);
            }
            case "/api/action/send": {
                String imie = p.get("imie");
                if (!devices(null).contains(imie)) {
                    return reply(1, "设备不存在", null);
                }
                // 指令：keyNum，再接指令集参数，或每个数组参数的两位十六进制，空格分隔
                List<String> parts = new ArrayList<>();
                parts.add(p.get("keyNum"));
                if (p.get("number") != null && !p.get("number").isEmpty()) {
                    parts.add(p.get("number").toUpperCase());
                }
                if (p.get("num") != null && !p.get("num").isEmpty()) {
                    for (String n : p.get("num").split(",")) {
                        parts.add(String.format("%02X", Integer.parseInt(n.trim())));
                    }
                }
                String cmd = String.join(" ", parts);
                mSent.computeIfAbsent(imie, k -> new LinkedHashSet<>()).add(cmd.replace(" ", ""));
                JsonObject data = new JsonObject();
                data.addProperty("result", "SEND" + cmd);
                return reply(0, "发送成功", data);
            }
            case "/api/action/query": {
                String cmd = p.getOrDefault("cmd", "").replace(" ", "");
                Set<String> sent = mSent.get(p.get("imie"));
                if (sent == null || !sent.contains(cmd)) {
                    return reply(1, "未找到该指令", null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("data", "执行成功 " + cmd);
                return reply(0, "成功", data);
            }
            case "/api/app/update":
                return reply(0, "成功", mData.getAsJsonObject("versions").get(p.getOrDefault("keyword", "")));
            default:
                return reply(1, "接口不存在", null);
        }
    }

    /** IMEIs of one partner, or of all partners when partnerId is null. */
    private Set<String> devices(String partnerId) {
        Set<String> imies = new LinkedHashSet<>();
        for (Map.Entry<String, JsonElement> entry : mData.getAsJsonObject("devices").entrySet()) {
            if (partnerId == null || partnerId.equals(entry.getKey())) {
                for (JsonElement imie : entry.getValue().getAsJsonArray()) {
                    imies.add(imie.getAsString());
                }
            }
        }
        return imies;
    }

    private JsonObject reply(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }
}
