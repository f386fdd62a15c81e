/*
 * Stand-in API server for this machine: the app's real backend cannot be reached here (issue 3).
 * A small stateful JDK HttpServer seeded from stubs/server/seed.json; it serves the endpoints the
 * app calls (ApiStores, the act/ lists built from Constant.getListUrl(), the log upload at
 * Constant.logUrl) and the placeholder files in stubs/server/static/. Point the app at it with
 * -Dbabytalk.server=http://127.0.0.1:PORT. Run: java -cp <classes>:<gson jar> com.priradex.stubserver.ApiServer [port]
 */
package com.priradex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ApiServer {

    private static final class User {
        int userId, sex, totalStar, leftNormalClsHour;
        String mobile, password, nickname, birthday, avatar;
    }

    private static final class Lesson {
        int clsRcdId, userId, tid, mid, teacherEnterOffset;
        long begin, end;
        boolean cancelled, teacherEnters;
        String mcName, mlName, muName, title, cover;
    }

    private static final class Sms {
        final String code;
        final long expires;
        Sms(String code, long expires) { this.code = code; this.expires = expires; }
    }

    /** A business reply: {code, message, data}. */
    private static final class Reply {
        final int code;
        final String message;
        final Object data;
        Reply(int code, String message, Object data) { this.code = code; this.message = message; this.data = data; }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path staticDir, dataDir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<Integer, User> usersById = new HashMap<>();
    private final Map<Integer, String> teachers = new HashMap<>();
    private final Map<Integer, JsonArray> coursewares = new HashMap<>();
    private final List<Lesson> lessons = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    /** userId:clsRcdId → speaking time in ms (the unit of config talkTime). */
    private final Map<String, Integer> speakTimes = new HashMap<>();

    private ApiServer(int port) throws IOException {
        Path stubDir = Paths.get(System.getProperty("babytalk.stub.dir", "stubs/server"));
        Path seedFile = stubDir.resolve("seed.json");
        if (!Files.isRegularFile(seedFile)) {
            throw new IOException("seed.json not found in " + stubDir.toAbsolutePath() + " (set -Dbabytalk.stub.dir)");
        }
        staticDir = stubDir.resolve("static").toAbsolutePath().normalize();
        String data = System.getProperty("babytalk.data.dir");
        dataDir = (data != null ? Files.createDirectories(Paths.get(data)) : Files.createTempDirectory("babytalk-api"))
                .toAbsolutePath().normalize();
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        load(System.currentTimeMillis() / 1000);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        log("API 服务已启动 " + server.url() + "，上传文件目录 " + server.dataDir);
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    // ---------------------------------------------------------------- seed

    /** Reads the seed; class times are minutes relative to {@code now} (the server's start). */
    private void load(long now) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userId = o.get("userId").getAsInt();
            u.mobile = str(o, "mobile");
            u.password = str(o, "password");
            u.nickname = str(o, "nickname");
            u.sex = o.get("sex").getAsInt();
            u.birthday = str(o, "birthday");
            u.avatar = str(o, "avatar");
            u.totalStar = o.get("totalStar").getAsInt();
            u.leftNormalClsHour = o.get("leftNormalClsHour").getAsInt();
            usersByPhone.put(u.mobile, u);
            usersById.put(u.userId, u);
        }
        for (JsonElement e : seed.getAsJsonArray("teachers")) {
            teachers.put(e.getAsJsonObject().get("tid").getAsInt(), str(e.getAsJsonObject(), "nickname"));
        }
        for (JsonElement e : seed.getAsJsonArray("coursewares")) {
            coursewares.put(e.getAsJsonObject().get("mid").getAsInt(), e.getAsJsonObject().getAsJsonArray("pages"));
        }
        for (JsonElement e : seed.getAsJsonArray("classes")) {
            JsonObject o = e.getAsJsonObject();
            Lesson l = new Lesson();
            l.clsRcdId = o.get("clsRcdId").getAsInt();
            l.userId = o.get("userId").getAsInt();
            l.tid = o.get("tid").getAsInt();
            l.mid = o.get("mid").getAsInt();
            l.mcName = str(o, "mcName");
            l.mlName = str(o, "mlName");
            l.muName = str(o, "muName");
            l.title = str(o, "title");
            l.cover = str(o, "cover");
            l.begin = now + o.get("beginMinutes").getAsLong() * 60;
            l.end = l.begin + o.get("minutes").getAsLong() * 60;
            l.cancelled = o.get("cancelled").getAsBoolean();
            l.teacherEnters = o.has("teacherEnterMinutes");
            l.teacherEnterOffset = l.teacherEnters ? o.get("teacherEnterMinutes").getAsInt() * 60 : 0;
            lessons.add(l);
        }
        lessons.sort(Comparator.comparingLong(l -> l.begin));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/static/")) {
                serveFile(ex, staticDir, path.substring("/static/".length()));
                return;
            }
            if (path.startsWith("/files/")) {
                serveFile(ex, dataDir, path.substring("/files/".length()));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Reply reply;
            synchronized (this) {
                reply = dispatch(ex, path, body);
            }
            if (reply == null) {
                sendJson(ex, 404, new Reply(404, "接口不存在", null));
            } else {
                sendJson(ex, reply.code == 405 ? 405 : 200, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, new Reply(500, "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    /** Route = path after "/api/" (app/..., act/...) or "gateway/route"; null when unknown. */
    private Reply dispatch(HttpExchange ex, String path, byte[] body) {
        int api = path.indexOf("/api/");
        String route = path.startsWith("/gateway/route") ? "gateway/route"
                : api >= 0 ? path.substring(api + 5) : path.substring(1);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        String expected;
        switch (route) {
            case "app/login": case "app/sms/send": case "app/p/user/updatePassword": case "app/p/user/setPassword":
            case "app/p/star/finish": case "app/p/agora/token": case "app/p/user/uploadAvatar":
            case "app/p/user/update": case "app/p/star/add": case "app/user/forgetPassword": case "gateway/route":
                expected = "POST";
                break;
            case "app/p/user/checkPassword": case "app/p/user/info": case "act/p/activity/main/list":
            case "act/p/activity/brandShow/list": case "app/p/course/angle/waiting/classList":
            case "app/p/course/angle/finish/classList": case "app/p/trace/enter/class": case "app/p/material/courseware":
            case "app/banner/list": case "app/p/course/angle/class/info": case "app/p/course/angle/class/config":
                expected = "GET";
                break;
            default:
                log(method + " " + path + " → 404");
                return null;
        }
        if (!expected.equals(method)) {
            log(method + " " + path + " → 405");
            return new Reply(405, "请求方法错误", null);
        }
        User user = null;
        if (route.startsWith("app/p/") || route.startsWith("act/p/")) { // p/* needs the login token
            user = userOf(ex.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                log(method + " " + path + " → 401");
                return new Reply(401, "登录已过期，请重新登录", null);
            }
        }
        String base = baseUrl(ex);
        Reply r;
        switch (route) {
            case "app/login": r = login(q, json(body)); break;
            case "app/sms/send": r = sendSms(json(body)); break;
            case "app/p/user/checkPassword": r = ok(obj("isSet", user.password != null ? 1 : 0)); break;
            case "app/p/user/setPassword": r = setPassword(user, json(body)); break;
            case "app/p/user/updatePassword": r = updatePassword(user, json(body)); break;
            case "app/user/forgetPassword": r = forgetPassword(json(body)); break;
            case "app/p/course/angle/class/config": r = config(q, base); break;
            case "app/p/user/info": r = ok(info(user, base)); break;
            case "app/p/user/update": r = updateInfo(user, json(body)); break;
            case "app/p/user/uploadAvatar": r = uploadAvatar(user, ex, body, base); break;
            case "app/p/course/angle/waiting/classList": r = classList(user, q, base, false); break;
            case "app/p/course/angle/finish/classList": r = classList(user, q, base, true); break;
            case "app/p/course/angle/class/info": r = classInfo(user, q, base); break;
            case "app/p/material/courseware": r = courseware(q, base); break;
            case "app/p/trace/enter/class": r = enterClass(user, q); break;
            case "app/p/agora/token": r = agoraToken(user, json(body)); break;
            case "app/p/star/add": r = addStar(user, json(body), false); break;
            case "app/p/star/finish": r = addStar(user, json(body), true); break;
            case "app/banner/list": r = banners(q, base); break;
            case "act/p/activity/brandShow/list": r = brandShow(q, base); break;
            case "act/p/activity/main/list": r = activities(user, base); break;
            default: r = uploadLog(ex, q, body); break;
        }
        log(method + " " + path + " → " + r.code + (r.code == 200 || r.code == 0 ? "" : " " + r.message));
        return r;
    }

    // ---------------------------------------------------------------- account

    private Reply login(Map<String, String> q, JsonObject b) {
        if (!String.valueOf(seed.get("clientId").getAsInt()).equals(q.get("client_id")) || empty(q.get("grant_type"))) {
            return fail(400, "客户端认证失败");
        }
        String phone = str(b, "principal");
        String password = str(b, "credentials");
        String code = str(b, "smsCode");
        if (empty(phone)) return fail(400, "手机号为空");
        User u = usersByPhone.get(phone);
        if (u == null) return fail(400, "账号不存在");
        if (!empty(password)) {
            if (u.password == null) return fail(400, "该账号未设置密码，请使用验证码登录");
            if (!u.password.equals(password)) return fail(400, "账号或密码错误");
        } else if (!empty(code)) {
            String error = useSmsCode(phone, code);
            if (error != null) return fail(400, error);
        } else {
            return fail(400, "请输入密码或验证码");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        log("用户 " + phone + " 登录成功，token " + token);
        return ok(obj("access_token", token, "token_type", "bearer ", "userId", u.userId));
    }

    private Reply sendSms(JsonObject b) {
        String phone = str(b, "mobile");
        if (empty(phone)) return fail(400, "手机号为空");
        if (!usersByPhone.containsKey(phone)) return fail(400, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        long minutes = seed.get("smsCodeMinutes").getAsLong();
        smsCodes.put(phone, new Sms(code, System.currentTimeMillis() + minutes * 60_000));
        // The code is only printed to this server's console; no SMS goes to the phone, so a tester
        // reads the code from this log line before logging in with smsCode or calling
        // forgetPassword.
        log("[短信] 手机号 " + phone + " 验证码 " + code + "（" + minutes + "分钟内有效）");
        return ok(null);
    }

    /** Checks and consumes the phone's code; returns the refusal message or null. */
    private String useSmsCode(String phone, String code) {
        Sms sms = smsCodes.get(phone);
        if (sms == null) return "请先获取验证码";
        if (System.currentTimeMillis() > sms.expires) {
            smsCodes.remove(phone);
            return "验证码已过期，请重新获取";
        }
        if (!sms.code.equals(code)) return "验证码错误";
        smsCodes.remove(phone);
        return null;
    }

    private Reply setPassword(User u, JsonObject b) {
        String pass = str(b, "newPass"), confirm = str(b, "confirmPass");
        if (empty(pass) || empty(confirm)) return fail(400, "密码不能为空");
        if (!pass.equals(confirm)) return fail(400, "两次密码输入不一致");
        if (u.password != null) return fail(400, "密码已设置，请在个人中心修改密码");
        u.password = pass;
        return ok(null);
    }

    private Reply updatePassword(User u, JsonObject b) {
        String old = str(b, "oldPass"), pass = str(b, "newPass"), confirm = str(b, "confirmPass");
        if (empty(old) || empty(pass) || empty(confirm)) return fail(400, "密码不能为空");
        if (u.password == null) return fail(400, "尚未设置密码");
        if (!u.password.equals(old)) return fail(400, "原密码错误");
        if (!pass.equals(confirm)) return fail(400, "两次密码输入不一致");
        u.password = pass;
        return ok(null);
    }

    private Reply forgetPassword(JsonObject b) {
        String phone = str(b, "mobile"), code = str(b, "smsCode");
        String pass = str(b, "newPass"), confirm = str(b, "confirmPass");
        if (empty(phone)) return fail(400, "手机号为空");
        User u = usersByPhone.get(phone);
        if (u == null) return fail(400, "该手机号未注册");
        if (empty(code)) return fail(400, "请输入验证码");
        if (empty(pass) || empty(confirm)) return fail(400, "密码不能为空");
        if (!pass.equals(confirm)) return fail(400, "两次密码输入不一致");
        String error = useSmsCode(phone, code);
        if (error != null) return fail(400, error);
        u.password = pass;
        return ok(null);
    }

    private Reply config(Map<String, String> q, String base) {
        if (!String.valueOf(seed.get("clientId").getAsInt()).equals(q.get("client_id"))) {
            return fail(400, "客户端认证失败");
        }
        JsonObject c = seed.getAsJsonObject("config");
        JsonObject android = c.getAsJsonObject("android");
        return ok(obj("enableHumanDetection", c.get("enableHumanDetection").getAsBoolean(),
                "talkTime", c.get("talkTime").getAsInt(),
                "remoteAudio_volume", c.get("remoteAudio_volume").getAsInt(),
                "ts", System.currentTimeMillis() / 1000,
                "android", obj("latestVersion", str(android, "latestVersion"),
                        "updateInfo", str(android, "updateInfo"),
                        "url", fileUrl(base, str(android, "file")))));
    }

    private Map<String, Object> info(User u, String base) {
        return obj("nickname", u.nickname, "mobile", u.mobile, "avatar", fileUrl(base, u.avatar), "sex", u.sex,
                "birthday", u.birthday, "totalStar", u.totalStar,
                "classHour", obj("leftNormalClsHour", u.leftNormalClsHour));
    }

    private Reply updateInfo(User u, JsonObject b) {
        String nickname = str(b, "nickName");
        String sex = str(b, "sex");
        if (empty(nickname) || nickname.trim().isEmpty()) return fail(400, "昵称不能为空");
        if (!"1".equals(sex) && !"2".equals(sex)) return fail(400, "性别有误");
        u.nickname = nickname.trim();
        u.sex = Integer.parseInt(sex);
        String birthday = str(b, "birthday");
        u.birthday = birthday == null ? "" : birthday;
        return ok(null);
    }

    private Reply uploadAvatar(User u, HttpExchange ex, byte[] body, String base) {
        Part part = multipart(ex, body).get("avatar");
        if (part == null || part.data.length == 0) return fail(400, "请选择头像");
        String ext = part.filename != null && part.filename.lastIndexOf('.') > 0
                ? part.filename.substring(part.filename.lastIndexOf('.')).toLowerCase() : ".png";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".png";
        String rel = "avatars/u" + u.userId + "_" + System.currentTimeMillis() + ext;
        save(rel, part.data);
        u.avatar = "files/" + rel;
        return ok(obj("avatar", fileUrl(base, u.avatar)));
    }

    // ---------------------------------------------------------------- classes

    private Reply classList(User u, Map<String, String> q, String base, boolean finished) {
        int current = intOr(q.get("current"), 1), size = intOr(q.get("size"), 10);
        if (current < 1 || size < 1) return fail(400, "分页参数有误");
        long now = System.currentTimeMillis() / 1000;
        List<Lesson> mine = new ArrayList<>();
        for (Lesson l : lessons) {
            if (l.userId != u.userId) continue;
            boolean over = l.end < now;
            if (finished ? over && !l.cancelled : !over) mine.add(l);
        }
        if (finished) mine.sort(Comparator.comparingLong((Lesson l) -> l.begin).reversed());
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Object> records = new ArrayList<>();
        for (int i = (current - 1) * size; i < Math.min(mine.size(), current * size); i++) {
            Lesson l = mine.get(i);
            Map<String, Object> rec = obj("mid", l.mid, "coverImg", fileUrl(base, l.cover), "mcName", l.mcName,
                    "mlName", l.mlName, "muName", l.muName, "title", l.title,
                    "beginTime", fmt.format(new Date(l.begin * 1000)));
            if (!finished) rec.put("clsRcdId", l.clsRcdId);
            records.add(rec);
        }
        return ok(obj("records", records, "total", mine.size(), "size", size, "current", current,
                "pages", (mine.size() + size - 1) / size));
    }

    private Lesson lessonOf(User u, String id) {
        int clsRcdId = intOr(id, -1);
        for (Lesson l : lessons) {
            if (l.clsRcdId == clsRcdId && l.userId == u.userId) return l;
        }
        return null;
    }

    private Reply classInfo(User u, Map<String, String> q, String base) {
        Lesson l = lessonOf(u, q.get("cls_rcd_id"));
        if (l == null) return fail(400, "课程不存在");
        if (l.cancelled) return fail(618, "该课程已被取消");
        long now = System.currentTimeMillis() / 1000;
        long enter = l.begin + l.teacherEnterOffset;
        return ok(obj("teacher", obj("tid", l.tid, "nickname", teachers.get(l.tid)),
                "student", List.of(obj("nickname", u.nickname)),
                "speakTime", speakTimes.getOrDefault(u.userId + ":" + l.clsRcdId, 0),
                "teacherEnterTime", l.teacherEnters && now >= enter ? enter : 0,
                "beginTime", l.begin, "endTime", l.end,
                "courseware", pages(l.mid, base)));
    }

    private Reply courseware(Map<String, String> q, String base) {
        List<Object> pages = pages(intOr(q.get("mid"), -1), base);
        return pages == null ? fail(400, "课件不存在") : ok(pages);
    }

    private List<Object> pages(int mid, String base) {
        JsonArray seeded = coursewares.get(mid);
        if (seeded == null) return null;
        List<Object> pages = new ArrayList<>();
        for (JsonElement e : seeded) {
            JsonObject p = e.getAsJsonObject();
            List<Object> medias = new ArrayList<>();
            for (JsonElement m : p.getAsJsonArray("medias")) {
                medias.add(obj("mediaType", m.getAsJsonObject().get("mediaType").getAsInt(),
                        "mediaUrl", fileUrl(base, str(m.getAsJsonObject(), "file"))));
            }
            pages.add(obj("title", str(p, "title"), "content", fileUrl(base, str(p, "image")), "medias", medias,
                    "teachingStage", obj("id", p.get("id").getAsInt())));
        }
        return pages;
    }

    private Reply enterClass(User u, Map<String, String> q) {
        Lesson l = lessonOf(u, q.get("classId"));
        if (l == null) return fail(400, "课程不存在");
        if (l.cancelled) return fail(618, "该课程已被取消");
        log("学生 " + u.userId + " 进入教室 " + l.clsRcdId);
        return ok(null);
    }

    private Reply agoraToken(User u, JsonObject b) {
        Lesson l = lessonOf(u, str(b, "channel"));
        if (l == null || l.cancelled || intOr(str(b, "uid"), -1) != u.userId) return fail(400, "无权进入该频道");
        JsonObject agora = seed.getAsJsonObject("agora");
        String appId = str(agora, "appId");
        long expire = System.currentTimeMillis() / 1000 + 24 * 3600;
        String key = str(agora, "certificate");
        return ok(obj("appId", appId,
                "rmtToken", sign(key, appId, "rtc:" + l.clsRcdId + ":" + u.userId, expire),
                "rtmToken", sign(key, appId, "rtm:" + u.userId, expire),
                "signalToken", sign(key, appId, "signal:" + u.userId, expire)));
    }

    /** addStar adds the stars that the new speaking time earns; finish does the same and returns the total. */
    private Reply addStar(User u, JsonObject b, boolean finish) {
        Lesson l = lessonOf(u, str(b, "classId"));
        if (l == null || l.cancelled) return fail(400, "课程不存在");
        int duration = intOr(str(b, "duration"), -1);
        if (duration < 0) return fail(400, "开口时长有误");
        int talkTime = seed.getAsJsonObject("config").get("talkTime").getAsInt();
        String key = u.userId + ":" + l.clsRcdId;
        int old = speakTimes.getOrDefault(key, 0);
        int now = Math.max(old, duration);
        u.totalStar += now / talkTime - old / talkTime;
        speakTimes.put(key, now);
        return finish ? ok(obj("total", u.totalStar)) : ok(null);
    }

    // ---------------------------------------------------------------- lists, log

    private Reply banners(Map<String, String> q, String base) {
        int pos = intOr(q.get("pos"), -1), topN = intOr(q.get("topN"), 0);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("pos").getAsInt() == pos && list.size() < topN) list.add(obj("pic", fileUrl(base, str(o, "pic"))));
        }
        return ok(list);
    }

    private Reply brandShow(Map<String, String> q, String base) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("brandShow")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "client").equals(q.get("client"))) {
                list.add(obj("moduleName", str(o, "moduleName"), "pageName", str(o, "pageName"),
                        "positionId", str(o, "positionId"), "customValue", fileUrl(base, str(o, "customValue"))));
            }
        }
        return ok(list);
    }

    /** Running activities with the student's progress toward each goal (stars earned so far). */
    private Reply activities(User u, String base) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject o = e.getAsJsonObject();
            list.add(obj("content", obj("goalNum", o.get("goalNum").getAsInt(), "currentNum", u.totalStar,
                    "imgUrl", fileUrl(base, str(o, "imgUrl")))));
        }
        return ok(list);
    }

    private Reply uploadLog(HttpExchange ex, Map<String, String> q, byte[] body) {
        if (!"log.file.upload".equals(q.get("action"))) return fail(400, "未知操作");
        Part part = multipart(ex, body).get("uploadFile[]");
        if (part == null || part.data.length == 0) return fail(400, "没有上传文件");
        String name = part.filename == null ? "log.zip" : Paths.get(part.filename).getFileName().toString();
        String rel = "logs/" + System.currentTimeMillis() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        save(rel, part.data);
        log("日志已保存 " + dataDir.resolve(rel) + "（" + part.data.length + " 字节）");
        return new Reply(0, "success", null);
    }

    // ---------------------------------------------------------------- helpers

    private User userOf(String authorization) {
        if (authorization == null) return null;
        String t = authorization.trim();
        if (t.regionMatches(true, 0, "bearer", 0, 6)) t = t.substring(6).trim();
        Integer id = tokens.get(t);
        return id == null ? null : usersById.get(id);
    }

    private static String sign(String key, String appId, String what, long expire) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal((appId + ":" + what + ":" + expire).getBytes(StandardCharsets.UTF_8));
            return "006" + appId + Base64.getUrlEncoder().withoutPadding().encodeToString(sig) + "." + expire;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Absolute URL for a seeded file name (static/) or an uploaded one ("files/..."), on the request's host. */
    private static String fileUrl(String base, String file) {
        if (file == null || file.isEmpty()) return "";
        return file.startsWith("files/") ? base + "/" + file : base + "/static/" + file;
    }

    private static String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return "http://" + host;
    }

    private void save(String rel, byte[] data) {
        try {
            Path p = dataDir.resolve(rel);
            Files.createDirectories(p.getParent());
            Files.write(p, data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serveFile(HttpExchange ex, Path root, String rel) throws IOException {
        Path file = root.resolve(URLDecoder.decode(rel, StandardCharsets.UTF_8)).normalize();
        if (!"GET".equals(ex.getRequestMethod()) || !file.startsWith(root) || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".wav") ? "audio/wav" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        byte[] data = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private void sendJson(HttpExchange ex, int status, Reply r) throws IOException {
        Map<String, Object> out = obj("code", r.code, "message", r.message);
        if (r.data != null) out.put("data", r.data);
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static final class Part {
        String filename;
        byte[] data;
    }

    /** Minimal multipart/form-data reader: part name → filename and bytes. */
    private static Map<String, Part> multipart(HttpExchange ex, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = headerValue(headers, "name"), filename = headerValue(headers, "filename");
            int dataEnd = next - 2 >= headerEnd + 4 ? next - 2 : headerEnd + 4; // drop the CRLF before the delimiter
            if (name != null) {
                Part p = new Part();
                p.filename = filename;
                p.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, dataEnd);
                parts.put(name, p);
            }
            pos = next;
        }
        return parts;
    }

    private static String headerValue(String headers, String key) {
        for (String piece : headers.split(";|\r\n")) {
            String s = piece.trim();
            if (s.startsWith(key + "=")) return s.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static JsonObject json(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A member as text (numbers too), or null when absent or JSON null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOr(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Reply ok(Object data) { return new Reply(200, "success", data); }

    private static Reply fail(int code, String message) { return new Reply(code, message, null); }

    private static void log(String s) {
        System.out.println("[api-stub] " + s);
    }
}
