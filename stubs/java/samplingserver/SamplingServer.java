/*
 * A stand-in for the sampling server that can't be had, for tests and local runs.
 * It answers the paths of the app's Api (after mmHost, so /mobile/mobile/mobile/...) with the
 * JDK's own HTTP server, keeps its state in memory and starts from seed.json beside it (read from
 * the class path as /samplingserver/seed.json). Every reply is computed from the request and the
 * state: JSON {code, message, data} with code 0 for success, except the captcha PNG and the
 * package file (auto_app.apk beside it, a minimal APK of the app's package name).
 * Started in-process by the tests (shared()) or alone (main, port from args[0], default 8080).
 */
package samplingserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SamplingServer {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** mmHost's "/mobile/mobile"; every Api path after it starts with "/mobile". */
    private static final String PREFIX = "/mobile/mobile";
    private static final String PACKAGES = "/packages/";
    private static final String CAPTCHA = PREFIX + "/mobile/reviewer/imgVerifyCode/";
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    /** Paths that end in a value as their last segment. */
    private static final String[] WITH_ARG = {"/mobile/dictionary/getByName/",
            "/mobile/sample/getOldDataByIdCard/", "/mobile/sample/numberIsTransport/",
            "/mobile/sample/getSampleInfoByNumber/", "/mobile/sample/delete/"};
    /** The reviewer settings the screens send to saveReviewerInfo. */
    private static final String[] SETTINGS = {"detectAgencyId", "fixedSampleType", "isFastDetect",
            "medicalSampler", "medicalSamplerPhone", "num", "sampleAreaName", "sampleLocation",
            "samplePointType", "sampleType"};
    /** The person fields a sample carries, kept as the person's earlier record. */
    private static final String[] PERSON = {"address", "age", "arriveDistricts", "arriveMode",
            "currentAddress", "detectionCycle", "idCard", "idCardType", "inFlowTime", "modeCode", "name",
            "nation", "nationality", "originPlace", "personnelLabel", "personnelType", "phone",
            "profession", "sex"};

    private static SamplingServer shared;

    private final HttpServer http;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();

    private final JSONArray reviewers;
    private final JSONArray districts;
    private final JSONArray dictionaries;
    private final JSONArray agencies;
    private final JSONArray packages;
    private final Map<String, JSONObject> people = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();   // token -> loginName
    private final Map<String, String> captchas = new HashMap<>(); // uuid -> code
    private final List<JSONObject> samples = new ArrayList<>();
    private final List<JSONObject> tubes = new ArrayList<>();
    private final List<JSONObject> transports = new ArrayList<>();
    private int sampleSeq;
    private int tubeSeq;
    private int transportSeq;
    private int numberSeq;

    private SamplingServer(int port) throws IOException {
        JSONObject seed;
        try (InputStream in = SamplingServer.class.getResourceAsStream("/samplingserver/seed.json")) {
            if (in == null) throw new IOException("/samplingserver/seed.json is not on the class path");
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        reviewers = seed.getJSONArray("reviewers");
        districts = seed.getJSONArray("districts");
        dictionaries = seed.getJSONArray("dictionaries");
        agencies = seed.getJSONArray("detectAgencies");
        packages = seed.getJSONArray("packages");
        for (int i = 0; i < seed.getJSONArray("people").size(); i++) {
            JSONObject person = seed.getJSONArray("people").getJSONObject(i);
            people.put(person.getString("idCard"), person);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sampling-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** One server per JVM on the loopback address and a free port. */
    public static synchronized SamplingServer shared() {
        if (shared == null) shared = start(0);
        return shared;
    }

    public static SamplingServer start(int port) {
        try {
            return new SamplingServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        SamplingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- accessors for tests ----

    public synchronized String captchaOf(String uuid) {
        return captchas.get(uuid);
    }

    /** A live token for the reviewer, as login would give. */
    public synchronized String tokenFor(String loginName) {
        if (reviewerNamed(loginName) == null) throw new IllegalArgumentException("no reviewer " + loginName);
        return newToken(loginName);
    }

    // Plain Map and List types: tests see fastjson through another class loader than this server.
    public synchronized Map<String, Object> reviewer(String loginName) {
        return reviewerNamed(loginName);
    }

    public synchronized List<Map<String, Object>> samples() {
        return new ArrayList<>(samples);
    }

    public synchronized List<Map<String, Object>> transports() {
        return new ArrayList<>(transports);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith(PACKAGES) && method.equals("GET")) {
                servePackage(ex, path.substring(PACKAGES.length()));
            } else if (path.startsWith(CAPTCHA) && method.equals("GET")) {
                serveCaptcha(ex, path.substring(CAPTCHA.length()));
            } else if (path.startsWith(PREFIX + "/")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                JSONObject reply;
                synchronized (this) {
                    reply = route(method, path.substring(PREFIX.length()), new String(body, StandardCharsets.UTF_8),
                            ex.getRequestHeaders());
                }
                if (reply == null) {
                    sendJson(ex, 404, fail(404, "接口不存在"));
                } else {
                    sendJson(ex, 200, reply);
                }
            } else {
                sendJson(ex, 404, fail(404, "接口不存在"));
            }
        } catch (RuntimeException e) {
            sendJson(ex, 200, fail(400, "请求数据有误：" + e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int status, JSONObject reply) throws IOException {
        send(ex, status, "application/json;charset=UTF-8",
                JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Returns null for an unknown path or method. */
    private JSONObject route(String method, String path, String body, Headers headers) {
        String arg = null;
        for (String p : WITH_ARG) {
            if (path.startsWith(p)) {
                arg = path.substring(p.length());
                path = p;
            }
        }
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        if (path.equals("/mobile/reviewer/login")) return post ? login(json(body)) : null;
        if (path.equals("/mobile/installPackage/getNewstOne")) return post ? newestPackage(json(body), headers) : null;

        String token = liveToken(headers);
        JSONObject me = token == null ? null : reviewerNamed(tokens.get(token));
        if (me == null) return fail(401, "登录已失效，请重新登录");

        switch (path) {
            case "/mobile/reviewer/details":
                return get ? ok(view(me)) : null;
            case "/mobile/reviewer/logout":
                if (!get) return null;
                tokens.remove(token);
                return ok(null);
            case "/mobile/reviewer/updatePassword":
                return post ? updatePassword(me, json(body)) : null;
            case "/mobile/reviewer/saveReviewerInfo":
                return post ? saveReviewerInfo(me, json(body)) : null;
            case "/mobile/districts/treeList":
                return post ? ok(districts) : null;
            case "/mobile/dictionary/getByName/": {
                if (!get) return null;
                JSONObject dictionary = find(dictionaries, "name", arg);
                return dictionary == null ? fail(1, "字典不存在：" + arg) : ok(dictionary);
            }
            case "/mobile/detectAgency/listAll":
                return get ? ok(agencies) : null;
            case "/mobile/sample/getOldDataByIdCard/":
                return get ? ok(people.get(arg)) : null;
            case "/mobile/sample/getSampleNumber":
                return get ? ok(newNumber()) : null;
            case "/mobile/sample/getSampleNumberByReviewerId":
                return get ? openTube(me) : null;
            case "/mobile/sample/numberIsTransport/":
                if (!get) return null;
                for (JSONObject tube : tubes) {
                    if (tube.getString("number").equals(arg) && tube.getBooleanValue("transported")) return ok(true);
                }
                return ok(false);
            case "/mobile/sample/getSampleInfoByNumber/": {
                if (!get) return null;
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject s : samples) if (s.getString("number").equals(arg)) list.add(s);
                return ok(list);
            }
            case "/mobile/sample/add":
                return post ? addSamples(me, List.of(json(body))) : null;
            case "/mobile/sample/addList": {
                if (!post) return null;
                List<JSONObject> list = new ArrayList<>();
                JSONArray array = JSON.parseArray(body);
                for (int i = 0; array != null && i < array.size(); i++) list.add(array.getJSONObject(i));
                return addSamples(me, list);
            }
            case "/mobile/sample/pageList":
                return post ? pageList(me, json(body)) : null;
            case "/mobile/sample/delete/":
                return get ? deleteSample(me, arg) : null;
            case "/mobile/transport/getNotTransferredRes":
                return get ? notTransferred(me) : null;
            case "/mobile/transport/add":
                return post ? addTransport(me, json(body)) : null;
            default:
                return null;
        }
    }

    // ---- reviewer ----

    private JSONObject login(JSONObject b) {
        String uuid = b.getString("imgVerifyCodeUuid");
        String code = b.getString("imgVerifyCode");
        String expected = uuid == null ? null : captchas.remove(uuid); // a code serves one attempt
        if (expected == null || code == null || !expected.equalsIgnoreCase(code.trim())) {
            return fail(1, "验证码错误");
        }
        JSONObject reviewer = reviewerNamed(b.getString("loginName"));
        if (reviewer == null || !reviewer.getString("password").equals(b.getString("password"))) {
            return fail(1, "账号或密码错误");
        }
        return ok(newToken(reviewer.getString("loginName")));
    }

    private JSONObject updatePassword(JSONObject me, JSONObject b) {
        if (!me.getString("password").equals(b.getString("oldPassword"))) return fail(1, "原密码错误");
        String newPassword = b.getString("newPassword");
        if (newPassword == null || newPassword.isEmpty()) return fail(1, "新密码不能为空");
        me.put("password", newPassword);
        return ok(null);
    }

    private JSONObject saveReviewerInfo(JSONObject me, JSONObject b) {
        JSONObject changes = new JSONObject();
        for (String field : SETTINGS) {
            if (b.get(field) != null) changes.put(field, b.get(field));
        }
        if (changes.containsKey("detectAgencyId")) {
            Integer id = toInt(changes.get("detectAgencyId"));
            JSONObject agency = id == null ? null : find(agencies, "id", id);
            if (agency == null) return fail(1, "送检机构不存在");
            changes.put("detectAgencyId", id);
            changes.put("detectAgencyName", agency.getString("name"));
        }
        if (changes.containsKey("num")) {
            Integer num = toInt(changes.get("num"));
            if (num == null || num < 1) return fail(1, "试管规格有误");
            changes.put("num", num);
        }
        me.putAll(changes);
        return ok(null);
    }

    // ---- samples ----

    private String newNumber() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", ++numberSeq);
    }

    /** The reviewer's latest tube that still takes samples, or empty number and alias. */
    private JSONObject openTube(JSONObject me) {
        JSONObject data = new JSONObject();
        data.put("number", "");
        data.put("alias", "");
        for (int i = samples.size() - 1; i >= 0; i--) {
            JSONObject s = samples.get(i);
            if (!s.get("reviewerId").equals(me.get("id"))) continue;
            JSONObject tube = tube(s.getString("number"), s.getString("alias"));
            int count = 0;
            for (JSONObject other : samples) if (other.getString("number").equals(s.getString("number"))) count++;
            if (!tube.getBooleanValue("transported") && count < me.getIntValue("num")) {
                data.put("number", s.getString("number"));
                data.put("alias", s.getString("alias"));
                break;
            }
        }
        return ok(data);
    }

    private JSONObject addSamples(JSONObject me, List<JSONObject> list) {
        if (list.isEmpty()) return fail(1, "样本数据为空");
        for (JSONObject s : list) {
            if (empty(s.getString("number")) || empty(s.getString("alias")) || empty(s.getString("idCard"))) {
                return fail(1, "采样编号、试管编号和证件号码不能为空");
            }
        }
        for (JSONObject posted : list) {
            JSONObject s = new JSONObject(new LinkedHashMap<>(posted));
            s.put("id", ++sampleSeq);
            s.put("status", 0);
            s.put("createTime", now());
            s.put("reviewerId", me.get("id"));
            s.put("samplerName", me.getString("name"));
            samples.add(s);
            if (tube(s.getString("number"), s.getString("alias")) == null) {
                JSONObject tube = new JSONObject(new LinkedHashMap<>());
                tube.put("id", ++tubeSeq);
                tube.put("number", s.getString("number"));
                tube.put("alias", s.getString("alias"));
                tube.put("reviewerId", me.get("id"));
                tube.put("transported", false);
                tubes.add(tube);
            }
            JSONObject person = people.computeIfAbsent(s.getString("idCard"), k -> new JSONObject(new LinkedHashMap<>()));
            for (String field : PERSON) {
                if (s.get(field) != null) person.put(field, s.get(field));
            }
            person.put("isFloatingPopulation", s.getBooleanValue("floatingPopulation"));
        }
        return ok(null);
    }

    private JSONObject pageList(JSONObject me, JSONObject b) {
        String keyword = b.getString("keyword") == null ? "" : b.getString("keyword").trim();
        int page = Math.max(0, b.getIntValue("page"));
        int size = b.getIntValue("pageSize") > 0 ? b.getIntValue("pageSize") : 10;
        List<JSONObject> hits = new ArrayList<>();
        for (int i = samples.size() - 1; i >= 0; i--) {
            JSONObject s = samples.get(i);
            if (!s.get("reviewerId").equals(me.get("id"))) continue;
            boolean match = keyword.isEmpty();
            for (String field : new String[]{"number", "alias", "name", "idCard", "phone"}) {
                String value = s.getString(field);
                if (value != null && value.contains(keyword)) match = true;
            }
            if (match) hits.add(s);
        }
        int from = (int) Math.min((long) page * size, hits.size());
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("content", hits.subList(from, Math.min(from + size, hits.size())));
        data.put("totalElements", hits.size());
        data.put("totalPages", (hits.size() + size - 1) / size);
        data.put("number", page);
        data.put("size", size);
        return ok(data);
    }

    private JSONObject deleteSample(JSONObject me, String arg) {
        Integer id = toInt(arg);
        for (JSONObject s : samples) {
            if (id != null && s.getIntValue("id") == id && s.get("reviewerId").equals(me.get("id"))) {
                samples.remove(s);
                return ok(null);
            }
        }
        return fail(1, "采样记录不存在：" + arg);
    }

    // ---- transport ----

    private JSONObject notTransferred(JSONObject me) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject tube : tubes) {
            if (!tube.get("reviewerId").equals(me.get("id")) || tube.getBooleanValue("transported")) continue;
            int count = tubeSamples(tube).size();
            if (count == 0) continue;
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("id", tube.get("id"));
            item.put("alias", tube.get("alias"));
            item.put("number", tube.get("number"));
            item.put("capacity", count);
            list.add(item);
        }
        return ok(list);
    }

    private JSONObject addTransport(JSONObject me, JSONObject b) {
        JSONArray ids = b.getJSONArray("buretteIds");
        if (ids == null || ids.isEmpty()) return fail(1, "转运试管不能为空");
        List<JSONObject> chosen = new ArrayList<>();
        for (Object id : ids) {
            JSONObject tube = find(tubes, "id", toInt(id));
            if (tube == null || !tube.get("reviewerId").equals(me.get("id")) || tube.getBooleanValue("transported")) {
                return fail(1, "试管不存在或已转运：" + id);
            }
            chosen.add(tube);
        }
        JSONObject transport = new JSONObject(new LinkedHashMap<>(b));
        transport.put("id", ++transportSeq);
        transport.put("reviewerId", me.get("id"));
        transport.put("createTime", now());
        for (JSONObject tube : chosen) {
            tube.put("transported", true);
            tube.put("transportId", transport.get("id"));
            for (JSONObject s : tubeSamples(tube)) s.put("status", 1);
        }
        transports.add(transport);
        return ok(null);
    }

    // ---- install package ----

    private JSONObject newestPackage(JSONObject b, Headers headers) {
        String timestamp = b.getString("timestamp");
        String checkCode = b.getString("checkCode");
        if (timestamp == null || checkCode == null || !md5(timestamp + "CHECK_CODE_SALT").equals(checkCode)) {
            return fail(1, "校验码错误");
        }
        JSONObject newest = null;
        for (int i = 0; i < packages.size(); i++) {
            JSONObject p = packages.getJSONObject(i);
            if (p.getString("name").equals(b.getString("name"))
                    && (newest == null || p.getDoubleValue("version") > newest.getDoubleValue("version"))) {
                newest = p;
            }
        }
        if (newest == null) return ok(null);
        String host = headers.getFirst("Host");
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("name", newest.get("name"));
        data.put("version", newest.get("version"));
        data.put("updateTime", newest.get("updateTime"));
        data.put("url", (host == null ? baseUrl() : "http://" + host) + PACKAGES + newest.getString("file"));
        return ok(data);
    }

    private void servePackage(HttpExchange ex, String file) throws IOException {
        boolean listed;
        synchronized (this) {
            listed = find(packages, "file", file) != null;
        }
        InputStream in = listed ? SamplingServer.class.getResourceAsStream("/samplingserver/" + file) : null;
        if (in == null) {
            sendJson(ex, 404, fail(404, "安装包不存在"));
            return;
        }
        try (in) {
            send(ex, 200, "application/vnd.android.package-archive", in.readAllBytes());
        }
    }

    // ---- captcha ----

    private void serveCaptcha(HttpExchange ex, String uuid) throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        synchronized (this) {
            captchas.put(uuid, code.toString());
        }
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(240, 244, 248));
        g.fillRect(0, 0, 120, 40);
        g.setStroke(new BasicStroke(1.2f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(120), random.nextInt(40), random.nextInt(120), random.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), 80 + random.nextInt(120)));
            g.drawString(String.valueOf(code.charAt(i)), 10 + i * 26, 29 + random.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    // ---- helpers ----

    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(new LinkedHashMap<>());
        reply.put("code", 0);
        reply.put("message", "操作成功");
        reply.put("data", data);
        return reply;
    }

    private static JSONObject fail(int code, String message) {
        JSONObject reply = new JSONObject(new LinkedHashMap<>());
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", null);
        return reply;
    }

    private String newToken(String loginName) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, loginName);
        return token;
    }

    /** The token is whichever request header value is a live token; header names are not looked at. */
    private String liveToken(Headers headers) {
        for (List<String> values : headers.values()) {
            for (String value : values) {
                if (tokens.containsKey(value)) return value;
            }
        }
        return null;
    }

    private JSONObject reviewerNamed(String loginName) {
        return loginName == null ? null : find(reviewers, "loginName", loginName);
    }

    /** The reviewer as details shows it: everything but the password. */
    private static JSONObject view(JSONObject reviewer) {
        JSONObject copy = new JSONObject(new LinkedHashMap<>(reviewer));
        copy.remove("password");
        return copy;
    }

    private JSONObject tube(String number, String alias) {
        for (JSONObject tube : tubes) {
            if (tube.getString("number").equals(number) && tube.getString("alias").equals(alias)) return tube;
        }
        return null;
    }

    private List<JSONObject> tubeSamples(JSONObject tube) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : samples) {
            if (s.getString("number").equals(tube.getString("number"))
                    && s.getString("alias").equals(tube.getString("alias"))) list.add(s);
        }
        return list;
    }

    private static JSONObject find(List<?> list, String key, Object value) {
        for (Object o : list) {
            JSONObject item = (JSONObject) o;
            Object v = item.get(key);
            if (v != null && value != null && String.valueOf(v).equals(String.valueOf(value))) return item;
        }
        return null;
    }

    private static JSONObject json(String body) {
        JSONObject b = body.isBlank() ? null : JSON.parseObject(body, Feature.OrderedField);
        return b == null ? new JSONObject() : b;
    }

    private static Integer toInt(Object v) {
        try {
            return v == null ? null : Integer.valueOf(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
