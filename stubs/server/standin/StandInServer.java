package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.*;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the apps' backend (the exam API under /stu and /assistant, the bmks API under /api),
 * the Qiniu form-upload host and the OSS PutObject host, all on http://127.0.0.1:8866. State lives
 * in memory, seeded from seed.json.
 */
public class StandInServer {
    public static final int PORT = 8866;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    private static final Gson G = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String AK = "standin-ak", SK = "standin-sk", JSON = "application/json; charset=utf-8";
    private static StandInServer instance;

    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> sms = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, JsonObject> profs = new HashMap<>(), subjects = new HashMap<>(), schools = new LinkedHashMap<>();
    private final Set<String> validated = new HashSet<>();
    private JsonObject data, exam, bmks;
    private int seq = 1000;

    /** Starts the server once per JVM and returns it. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                StandInServer s = new StandInServer();
                s.reset();
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                http.createContext("/", s::serve);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }));
                Thread t = new Thread(http::start); // its dispatcher thread inherits daemon: the server never holds the JVM
                t.setDaemon(true);
                t.start();
                t.join();
                instance = s;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("stand-in server: " + e, e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server listening on " + BASE);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- accessors for tests

    /** Reloads the seed: accounts, exams, records and stored files go back to their first state. */
    public synchronized void reset() {
        String text;
        try { // run from the project's root (the tests, run.sh)
            text = Files.readString(Path.of("stubs/server/standin/seed.json"));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: seed.json not found", e);
        }
        data = JsonParser.parseString(text.replace("\"@/", "\"" + BASE + "/")).getAsJsonObject();
        exam = data.getAsJsonObject("exam");
        bmks = data.getAsJsonObject("bmks");
        for (Map<?, ?> m : List.of(files, sms, sessions, tokens, profs, subjects, schools)) m.clear();
        validated.clear();
        long now = System.currentTimeMillis(), day = 86_400_000L;
        for (JsonObject p : objs(exam.getAsJsonArray("projects")))
            for (JsonObject m : objs(p.getAsJsonArray("majors"))) {
                long b = now + n(m, "begin") * day, e = now + n(m, "end") * day;
                m.addProperty("beginMs", b);
                m.addProperty("endMs", e);
                m.addProperty("begintime", time(b));
                m.addProperty("endtime", time(e));
            }
        for (JsonObject sc : objs(bmks.getAsJsonArray("schools"))) {
            schools.put(s(sc, "schoolId"), sc);
            for (JsonObject pr : objs(sc.getAsJsonArray("profs"))) {
                pr.addProperty("schoolId", s(sc, "schoolId"));
                profs.put(s(pr, "profId"), pr);
                for (JsonObject su : objs(pr.getAsJsonArray("subjects"))) {
                    su.addProperty("profId", s(pr, "profId"));
                    subjects.put(s(su, "subjectId"), su);
                }
            }
        }
    }

    /** The live state: the seed tree, changed in place as the apps report (students, users, records). */
    public JsonObject data() { return data; }

    /** The last SMS code sent to a phone (either app), or null. */
    public String lastSmsCode(String phone) { return sms.get(phone); }

    /**
     * A stored file: a Qiniu upload by its key, an OSS object by "bucket/key", a signed commitment
     * by "commitment/&lt;uid&gt;/&lt;projectid&gt;.jpg". Null when absent.
     */
    public byte[] file(String name) { return files.get(name); }

    // ---------------------------------------------------------------- HTTP plumbing

    static final class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    static Fail fail(String msg) { return new Fail(-1, msg, null); }

    static <T> T must(T v, String msg) {
        if (v == null) throw fail(msg);
        return v;
    }

    record Req(String method, String path, Map<String, String> p, Headers h, byte[] body) {
        String p(String k) { return p.get(k); }

        String h(String k) { return h.getFirst(k); }

        int i(String k) {
            if (p(k) == null || !p(k).matches("-?\\d{1,9}")) throw fail("参数错误: " + k);
            return Integer.parseInt(p(k));
        }
    }

    /** headers: name, value, name, value... */
    record Res(int status, String type, byte[] body, String... headers) {
        static Res json(Object o) {
            return new Res(200, JSON, G.toJson(o).getBytes(UTF_8));
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if (path.startsWith("/stu/") || path.startsWith("/assistant/")) form(str(body), p);
            else if (path.startsWith("/api/") && body.length > 0)
                JsonParser.parseString(str(body)).getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(),
                        e.getValue().isJsonNull() ? null : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            res = route(new Req(ex.getRequestMethod(), path, p, ex.getRequestHeaders(), body));
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = new Res(500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", res.type());
        h.set("X-Reqid", "standin" + System.nanoTime());
        for (int i = 0; i < res.headers().length; i += 2) h.set(res.headers()[i], res.headers()[i + 1]);
        ex.sendResponseHeaders(res.status(), res.body().length == 0 ? -1 : res.body().length);
        ex.getResponseBody().write(res.body());
        ex.close();
    }

    private static void form(String s, Map<String, String> into) {
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private synchronized Res route(Req r) {
        String path = r.path();
        if (path.startsWith("/stu/") || path.startsWith("/assistant/")) {
            try {
                return Res.json(obj("code", 200, "message", "success", "data", examApi(r)));
            } catch (Fail f) {
                return Res.json(obj("code", f.code, "message", f.getMessage(), "data", f.data));
            }
        }
        if (path.startsWith("/api/") || path.equals("/logout")) {
            try {
                return Res.json(obj("success", true, "code", 200, "message", "success", "data", bmksApi(r)));
            } catch (Fail f) {
                return Res.json(obj("success", false, "code", f.code == -1 ? 400 : f.code, "message", f.getMessage(), "data", null));
            }
        }
        if (path.equals("/") && "POST".equals(r.method())) return qiniu(r);
        if ("PUT".equals(r.method())) { // OSS PutObject, path style: /<bucket>/<key>
            // Any PUT is stored without checking its Authorization header, which OSS verifies
            // before writing unless the bucket allows public writes.
            files.put(path.substring(1), r.body());
            return new Res(200, "application/xml", new byte[0], "ETag", "\"" + hex(digest("MD5", r.body())).toUpperCase() + "\"",
                    "x-oss-request-id", "standin" + seq++);
        }
        if (path.endsWith(".html")) { // policy pages and any H5 page: a plain page titled from the seed or the file name
            JsonElement page = data.getAsJsonObject("pages").get(path);
            String t = page != null ? page.getAsString() : path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            return new Res(200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h3>"
                    + t + "</h3><p>" + t + "（示例页面）</p></body></html>").getBytes(UTF_8));
        }
        if (path.startsWith("/img/")) return new Res(200, "image/png", png(path));
        if (path.startsWith("/media/")) return new Res(200, "audio/wav", wav());
        if (path.startsWith("/download/")) return new Res(200, "application/vnd.android.package-archive", "stand-in update package\n".getBytes(UTF_8));
        byte[] f = files.get(path.substring(1));
        return f != null ? new Res(200, "application/octet-stream", f) : new Res(404, "text/plain", ("not found: " + path).getBytes(UTF_8));
    }

    // ---------------------------------------------------------------- exam API (form posts, header uid)

    private Object examApi(Req r) {
        String path = r.path(), version = r.h("version");
        if (path.equals("/stu/basic/server")) {
            if (version != null && older(version, s(exam, "version"))) throw new Fail(-3, "发现新版本，请更新", s(exam, "apk"));
            return s(exam, "version");
        }
        if (version != null && older(version, s(exam, "minVersion"))) throw new Fail(-3, "当前版本过低，请更新", s(exam, "apk"));
        JsonArray students = exam.getAsJsonArray("students");
        JsonObject st = path.equals("/stu/login") ? find(students, "username", r.p("username"))
                : path.startsWith("/stu/login") || path.equals("/stu/send/code") ? must(find(students, "phone", r.p("phone")), "该手机号未注册")
                : must(holder(r, students), "用户未登录，请先登录");
        String uid = s(st, "uid");
        switch (path) {
            case "/stu/login":
                if (st == null) st = find(students, "phone", r.p("username"));
                if (st == null || !s(st, "password").equals(r.p("password"))) throw fail("用户名或密码错误");
                return pick(st, "uid", "xm", "avatar");
            case "/stu/login/code":
                checkSms(r.p("phone"), r.p("code"));
                return pick(st, "uid", "xm", "avatar");
            case "/stu/send/code":
                sendSms(r.p("phone"));
                return "验证码已发送";
            case "/stu/info":
                return pick(st, "avatar", "faceverify", "seat_switch", "xm");
            case "/stu/exam/list", "/assistant/exam/list":
                return examList(st, path.startsWith("/assistant"));
            case "/stu/aliyun/token": {
                String t = "rp-" + hex(bytes(12));
                st.addProperty("rpToken", t);
                return t;
            }
            case "/stu/aliyun/result":
                if (st.has("rpToken")) st.addProperty("faceverify", 1);
                return obj("verifyStatus", st.has("rpToken") ? 1 : 0);
            case "/stu/qiniu/token": {
                String policy = b64(G.toJson(obj("scope", "exam-video", "deadline", System.currentTimeMillis() / 1000 + 3600, "fsizeLimit", exam.get("videoMaxBytes"))).getBytes(UTF_8));
                return AK + ":" + b64(hmac(policy)) + ":" + policy;
            }
            case "/stu/exam/face/check": {
                String face = must(r.p("face"), "人脸数据为空");
                image(face.startsWith("base64://") ? face.substring(9) : "", "人脸图片无法识别，请重试");
                if (n(st, "faceverify") != 1) throw fail("人脸比对未通过"); // nothing verified to compare with
                return "比对通过";
            }
            case "/stu/exam/commitment": {
                JsonObject pr = project(r.p("projectid"));
                return pick(pr.getAsJsonObject("commitment"), "title", "content", "commitment");
            }
            case "/stu/exam/commitment/submit": {
                int pid = n(must(find(st.getAsJsonArray("exams"), "projectid", r.p("projectid")), "未报名该考试"), "projectid");
                files.put("commitment/" + uid + "/" + pid + ".jpg", image(must(r.p("pic"), "承诺书图片为空"), "承诺书图片无法识别"));
                if (!signed(st, pid)) st.getAsJsonArray("signed").add(pid);
                return "承诺书已提交";
            }
            case "/assistant/exam/skill/info": {
                JsonObject ses = session(r, st);
                if (n(ses, "side_status") < 1) ses.addProperty("side_status", 1);
                JsonObject skill = skill(major(n(ses, "projectid"), s(ses, "majorcode")), s(ses, "skillcode"));
                return put(pick(ses, "simulation", "projectid", "majorcode"), "quality", n(skill, "quality"), "code", s(ses, "skillcode"));
            }
            case "/stu/exam/skill/video/status", "/assistant/exam/skill/video/status":
                return pick(session(r, st), "main_status", "side_status");
            case "/assistant/exam/skill/record": { // the aux device's status drives side_status
                JsonObject ses = session(r, st);
                int status = r.i("status");
                ses.addProperty("side_status", status);
                if (status == 3 && n(ses, "simulation") == 0) {
                    JsonObject k = state(enrolment(st, n(ses, "projectid"), s(ses, "majorcode")), s(ses, "skillcode"));
                    k.addProperty("aux", Math.max(n(k, "aux"), 1));
                }
                return "ok";
            }
            default:
        }
        // the rest name one enrolled major: projectid + majorcode (+ skillcode)
        JsonObject enr = enrolment(st, r.i("projectid"), r.p("majorcode")), major = major(n(enr, "projectid"), s(enr, "majorcode"));
        int mst = majorStatus(enr, major);
        switch (path) {
            case "/stu/exam/notice":
                return obj("notices", major.get("notices"));
            case "/stu/exam/detail": {
                JsonArray skills = new JsonArray();
                for (JsonObject k : objs(major.getAsJsonArray("skills"))) skills.add(pick(k, "name", "desc"));
                return put(pick(major, "majorname", "demands", "notices"), "exam_begindate", s(major, "begintime"), "exam_enddate", s(major, "endtime"),
                        "skills", skills);
            }
            case "/stu/exam/simulation":
                enr.addProperty("simulation", 1);
                return "ok";
            case "/stu/exam/normal/start":
                if (mst != 0 && mst != 1) throw fail(mst == 6 ? "考试未开始" : "考试已结束");
                if (!signed(st, n(enr, "projectid"))) throw fail("请先签署考试承诺书");
                if (n(st, "faceverify") != 1) throw fail("请先完成实人认证");
                enr.addProperty("status", 1);
                return "ok";
            case "/stu/exam/skill/list", "/assistant/exam/skill/list":
                return subjectList(r, enr, major, mst, path.startsWith("/assistant"));
            default:
        }
        JsonObject skill = skill(major, r.p("skillcode")), k = state(enr, s(skill, "code"));
        int status = n(k, "status");
        switch (path) {
            case "/stu/exam/skill/start": { // opens a pairing session; its code is the QR the aux device scans
                String code;
                do code = String.format("%06d", rnd.nextInt(1_000_000)); while (sessions.containsKey(code));
                int sim = "1".equals(r.p("simulation")) ? 1 : 0;
                sessions.put(code, obj("uid", uid, "projectid", n(enr, "projectid"), "majorcode", s(enr, "majorcode"), "skillcode", s(skill, "code"),
                        "simulation", sim, "main_status", 1, "side_status", 0));
                if (sim == 0) k.addProperty("videoCode", code);
                return obj("code", code);
            }
            case "/stu/exam/skill/record": { // 1 answering, 2 recording, 3 done, 4 failed; drives main_status
                int s = r.i("status");
                JsonObject ses = r.p("code") == null ? null : session(r, st);
                if (ses != null) ses.addProperty("main_status", s);
                if (ses == null || n(ses, "simulation") == 0) {
                    if (s == 1) {
                        if (n(k, "times") <= 0) throw fail("剩余0次");
                        k.addProperty("times", n(k, "times") - 1);
                        if (n(enr, "status") == 0) enr.addProperty("status", 1);
                    }
                    if (s == 3 && status != 2) k.addProperty("status", 1);
                }
                return "ok";
            }
            case "/stu/exam/skill/upload":
                if (status == 2) throw fail("该科目已提交");
                if (status != 1 && status != 8) throw fail("请先完成录制");
                if (System.currentTimeMillis() > major.get("endMs").getAsLong()) throw fail("考试已结束");
                k.addProperty("status", 8);
                return "ok";
            case "/assistant/exam/skill/upload":
                if (status != 2) throw fail("请等待主机上传完成");
                if (n(k, "aux") == 3) throw fail("辅机视频已提交");
                k.addProperty("aux", 2);
                return "ok";
            case "/stu/exam/skill/submit", "/assistant/exam/skill/submit": {
                String key = r.p("qiniukey");
                if (key == null || !files.containsKey(key)) throw fail("视频未上传，请重新上传");
                boolean aux = path.startsWith("/assistant");
                if (aux ? n(k, "aux") == 3 : status == 2) throw fail("该科目已提交");
                k.addProperty(aux ? "aux" : "status", aux ? 3 : 2);
                k.addProperty(aux ? "auxKey" : "qiniukey", key);
                if (!aux) k.addProperty("examseconds", r.p("examseconds"));
                return "提交成功";
            }
            default:
                throw new Fail(404, "未知接口 " + path, null);
        }
    }

    /** The user of header uid: an exam student, or for the face token and result also a bmks user (by its userId). */
    private JsonObject holder(Req r, JsonArray students) {
        JsonObject st = find(students, "uid", r.h("uid"));
        return st == null && r.path().startsWith("/stu/aliyun/") ? find(bmks.getAsJsonArray("users"), "userId", r.h("uid")) : st;
    }

    private JsonObject examList(JsonObject st, boolean aux) {
        Map<Integer, JsonObject> colleges = new LinkedHashMap<>();
        int majors = 0, complete = 0, pass = 0;
        for (JsonObject enr : objs(st.getAsJsonArray("exams"))) {
            int pid = n(enr, "projectid");
            JsonObject pr = project("" + pid), major = major(pid, s(enr, "majorcode"));
            if (aux && find(major.getAsJsonArray("skills"), "seat_mode", "2") == null) continue;
            boolean paired = sessions.values().stream().anyMatch(x -> s(x, "uid").equals(s(st, "uid")) && n(x, "projectid") == pid
                    && s(x, "majorcode").equals(s(major, "majorcode")));
            int ms = majorStatus(enr, major);
            majors++;
            if (ms >= 2 && ms <= 4) complete++;
            if (ms == 4) pass++;
            colleges.computeIfAbsent(pid, x -> put(pick(pr, "projectid", "projectname", "collegename", "collegelogo"),
                    "commitment", signed(st, pid) ? 1 : 0, "majors", new JsonArray()))
                    .getAsJsonArray("majors").add(put(pick(major, "majorcode", "majorname", "examtype", "endtime", "showexam", "showsimulation"),
                            "status", ms, "simulation", n(enr, "simulation"), "opt_text", "录制详情", "opt_enable", !aux || paired));
        }
        return obj("schoolcount", colleges.size(), "majorcount", majors, "completeexamcount", complete, "passexamcount", pass,
                "colleges", new ArrayList<>(colleges.values()));
    }

    /** Skill status: 0 can record, 1 recorded, 8 uploading, 2 submitted, 3/4 not recorded/submitted at the end, 11/12 awaiting the aux upload. */
    private JsonObject subjectList(Req r, JsonObject enr, JsonObject major, int mst, boolean aux) {
        boolean mock = "1".equals(r.p("simulation"));
        if (mst == 6) throw fail("考试未开始");
        if (!mock && !aux && n(enr, "status") == 0 && !enr.has("result")) throw fail("请先开始考试");
        boolean ended = System.currentTimeMillis() > major.get("endMs").getAsLong();
        JsonArray skills = new JsonArray();
        for (JsonObject seed : objs(major.getAsJsonArray("skills"))) {
            if (aux && n(seed, "seat_mode") != 2) continue;
            JsonObject k = state(enr, s(seed, "code")), sk = seed.deepCopy();
            int st = n(k, "status"), ax = n(k, "aux");
            if (st == 2 && n(seed, "seat_mode") == 2 && ax < 3) st = ax == 2 ? 12 : 11;
            else if (ended && (st == 0 || st == 1)) st += 3;
            sk.remove("desc");
            sk.addProperty("status", mock ? 0 : st);
            sk.addProperty("times", mock ? n(seed, "times") : n(k, "times"));
            sk.add("video_code", k.get("videoCode"));
            sk.addProperty("side_status", n(k, "status") != 2 ? 1 : ax == 2 ? 3 : 2);
            sk.addProperty("hasUploadAuxiliary", ax == 3);
            sk.addProperty("canupload", n(k, "status") == 2 && ax < 3);
            skills.add(sk);
        }
        return put(pick(major, "endtime", "notices"), "status", mst, "skills", skills,
                "projectname", s(project("" + n(enr, "projectid")), "projectname"));
    }

    /** 0 ready, 1 in progress, 2 complete, 3 failed, 4 passed (seeded "result"), 5 ended, 6 not begun. */
    private int majorStatus(JsonObject enr, JsonObject major) {
        if (enr.has("result")) return n(enr, "result");
        long now = System.currentTimeMillis();
        if (now < major.get("beginMs").getAsLong()) return 6;
        int s = n(enr, "status");
        boolean all = true;
        for (JsonObject k : objs(major.getAsJsonArray("skills"))) all &= n(state(enr, s(k, "code")), "status") == 2;
        if (s == 1 && all) return 2;
        if (now > major.get("endMs").getAsLong()) return s == 0 ? 5 : 3;
        return s;
    }

    private JsonObject enrolment(JsonObject st, int pid, String majorcode) {
        for (JsonObject e : objs(st.getAsJsonArray("exams"))) if (n(e, "projectid") == pid && s(e, "majorcode").equals(majorcode)) return e;
        throw fail("未报名该专业");
    }

    /** Per-student state of one skill: status, times left, aux 0-3 (none/recorded/uploading/submitted), videoCode. */
    private JsonObject state(JsonObject enr, String code) {
        if (!enr.has("skills")) enr.add("skills", new JsonObject());
        JsonObject all = enr.getAsJsonObject("skills");
        if (!all.has(code)) all.add(code, obj("status", 0, "times", n(skill(major(n(enr, "projectid"), s(enr, "majorcode")), code), "times"), "aux", 0));
        return all.getAsJsonObject(code);
    }

    private JsonObject project(String id) {
        return must(find(exam.getAsJsonArray("projects"), "projectid", id), "考试不存在");
    }

    private JsonObject major(int pid, String code) {
        return must(find(project("" + pid).getAsJsonArray("majors"), "majorcode", code), "专业不存在");
    }

    private static JsonObject skill(JsonObject major, String code) {
        return must(find(major.getAsJsonArray("skills"), "code", code), "科目不存在");
    }

    private JsonObject session(Req r, JsonObject st) {
        JsonObject ses = must(r.p("code") == null ? null : sessions.get(r.p("code")), "二维码无效或已过期");
        if (!s(ses, "uid").equals(s(st, "uid"))) throw fail("请使用同一账号登录辅机");
        return ses;
    }

    private static boolean signed(JsonObject st, int pid) {
        for (JsonElement e : st.getAsJsonArray("signed")) if (e.getAsInt() == pid) return true;
        return false;
    }

    private static byte[] image(String b64, String msg) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(b64);
            if (ImageIO.read(new ByteArrayInputStream(b)) != null) return b;
        } catch (IOException | IllegalArgumentException ignored) {
        }
        throw fail(msg);
    }

    /** Dotted numeric versions: "1.2" is older than "1.10". */
    private static boolean older(String v, String than) {
        String[] a = v.split("\\D+"), b = than.split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0, y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private void sendSms(String phone) {
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        sms.put(phone, code);
        System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
    }

    private void checkSms(String phone, String code) {
        if (phone == null || code == null || !code.equals(sms.get(phone))) throw fail("验证码错误");
    }

    // ---------------------------------------------------------------- bmks API (JSON bodies, header access-token)

    private Object bmksApi(Req r) {
        JsonArray users = bmks.getAsJsonArray("users");
        String path = r.path(), mobile = r.p("mobile"), token = r.h("access-token");
        switch (path) {
            case "/api/app/base/province/list":
                return bmks.get("provinces");
            case "/api/app/base/app/version":
                return bmks.get("version");
            case "/api/sms/user/code":
                must(find(users, "mobile", mobile), "该手机号未注册");
                sendSms(mobile);
                return null;
            case "/api/app/user/code/validate":
                checkSms(mobile, r.p("smsCode"));
                validated.add(mobile);
                return null;
            case "/api/app/user/login": {
                JsonObject u = must(find(users, "mobile", mobile), "该手机号未注册");
                if ("1".equals(r.p("type"))) checkSms(mobile, r.p("smsCode"));
                else if (s(u, "password").isEmpty() || !s(u, "password").equals(r.p("password"))) throw fail("手机号或密码错误");
                String t = hex(bytes(16));
                tokens.put(t, u);
                return put(pick(u, "userId", "userName", "safePassword"), "token", t);
            }
            case "/api/app/user/change/pwd": { // by the logged-in user, or after code/validate of that mobile
                JsonObject u = must(find(users, "mobile", mobile), "该手机号未注册");
                if (tokens.get(token) != u && !validated.remove(mobile)) throw fail("请先验证手机号");
                String pw = must(r.p("password"), "请输入密码");
                if (pw.length() < 6) throw fail("密码至少6位");
                if (!pw.equals(r.p("repeatPwd"))) throw fail("两次输入的密码不一致");
                u.addProperty("password", pw);
                u.addProperty("safePassword", 1);
                return null;
            }
            default:
        }
        JsonObject u = token == null ? null : tokens.get(token);
        if (u == null) throw new Fail(401, "登录已失效，请重新登录", null);
        JsonObject stu = u.getAsJsonObject("student"), letters = u.getAsJsonObject("letters");
        JsonArray records = u.getAsJsonArray("records");
        switch (path) {
            case "/logout":
                tokens.remove(token);
                return null;
            case "/api/app/user/student":
                if ("GET".equals(r.method())) {
                    JsonObject a = stu.deepCopy(), pr = find(bmks.getAsJsonArray("provinces"), "provinceId", s(stu, "provinceId"));
                    if (!a.has("mobile")) a.addProperty("mobile", s(u, "mobile"));
                    a.addProperty("provinceName", s(pr, "provinceName"));
                    a.add("aosList", pr == null ? new JsonArray() : pr.get("aosList"));
                    return a;
                }
                if (stu.get("forbidden").getAsBoolean()) throw fail("考生信息已锁定，不能修改");
                r.p().forEach((k, v) -> stu.add(k, G.toJsonTree(k.equals("height") || k.equals("weight") ? number(v) : v)));
                stu.addProperty("authFlag", 2);
                if (s(stu, "studentName") != null) u.addProperty("userName", s(stu, "studentName"));
                return null;
            case "/api/app/user/idcard": {
                String idNo = must(r.p("idNo"), "请输入身份证号");
                for (JsonObject o : objs(users))
                    if (o != u && idNo.equals(s(o.getAsJsonObject("student"), "idNo"))) throw new Fail(244, "该身份证号已被使用", null);
                for (String k : List.of("studentName", "sex", "birthday", "adress", "idNo", "idCardFront", "idCardBack")) stu.addProperty(k, r.p(k));
                return null;
            }
            case "/api/app/user/face/auth":
                if (r.p("token") == null || !r.p("token").equals(s(u, "rpToken"))) throw fail("人脸认证失败");
                u.addProperty("faceToken", r.p("token"));
                return null;
            case "/api/app/exam/prof/notice":
                return must(profs.get(r.p("profId")), "专业不存在").get("notices");
            case "/api/app/exam/letter/upload":
                must(schools.get(r.p("schoolId")), "学校不存在");
                letters.addProperty(r.p("schoolId"), must(r.p("autograph"), "请上传承诺书"));
                return null;
            case "/api/app/base/exam/school/list", "/api/app/exam/list", "/api/app/exam/video/upload/list":
                if (n(stu, "authFlag") != 2) throw new Fail(234, "请先完善考生信息", null);
            default:
        }
        switch (path) {
            case "/api/app/base/exam/school/list": {
                JsonArray list = new JsonArray();
                for (JsonObject sc : schools.values()) list.add(pick(sc, "schoolId", "schoolName", "logo", "province"));
                return obj("banner", bmks.get("banners"), "school", list);
            }
            case "/api/app/exam/list": { // the user's applications, by school
                Map<String, JsonObject> bySchool = new LinkedHashMap<>();
                for (JsonObject app : objs(u.getAsJsonArray("apps"))) {
                    JsonObject pr = profs.get(s(app, "profId")), sc = schools.get(s(pr, "schoolId"));
                    bySchool.computeIfAbsent(s(sc, "schoolId"), x -> put(pick(sc, "schoolId", "schoolName", "logo"), "letterStatus",
                                    letters.has(s(sc, "schoolId")), "letterOfCommitment", s(sc, "letter"), "examProfList", new JsonArray()))
                            .getAsJsonArray("examProfList").add(put(pick(pr, "profId", "examName", "profName", "examTimeStr"),
                                    "appId", s(app, "appId"), "status", profStatus(u, app)));
                }
                return new ArrayList<>(bySchool.values());
            }
            case "/api/app/exam/goto/exam": { // recordType 1 mock, 2 formal; reuses the open record of that kind
                JsonObject app = must(find(u.getAsJsonArray("apps"), "appId", r.p("appId")), "报名信息不存在"), rec = null;
                int type = r.i("recordType"), ps = profStatus(u, app);
                if (type == 1 ? ps != 1 && ps != 3 : type != 2 || ps != 2 && ps != 3) throw fail("当前不能进入该考试");
                if (type == 2 && !letters.has(s(profs.get(s(app, "profId")), "schoolId"))) throw fail("请先上传承诺书");
                for (JsonObject e : open(records, type)) if (s(e, "appId").equals(s(app, "appId"))) rec = e;
                if (rec == null) records.add(rec = obj("recordId", "R" + seq++, "appId", s(app, "appId"), "recordType", type, "commitStatus", 0,
                        "videos", new JsonArray()));
                return obj("recordId", s(rec, "recordId"));
            }
            case "/api/app/exam/read/notice":
                record(u, r.p("recordId")).addProperty("noticeRead", true);
                return null;
            case "/api/app/exam/prof": {
                JsonObject rec = record(u, r.p("recordId")), pr = profOf(u, rec), sc = schools.get(s(pr, "schoolId"));
                JsonArray list = new JsonArray();
                for (JsonObject su : objs(pr.getAsJsonArray("subjects"))) list.add(kemu(su, rec, pr));
                return put(pick(pr, "profName", "examName", "examTimeStr"), "appId", s(rec, "appId"), "recordId", s(rec, "recordId"),
                        "schoolName", s(sc, "schoolName"), "logo", s(sc, "logo"), "subjectList", list);
            }
            case "/api/app/exam/subject": {
                JsonObject rec = record(u, r.p("recordId"));
                return kemu(subject(rec, u, r.p("subjectId")), rec, profOf(u, rec));
            }
            case "/api/app/exam/subject/video/list": {
                JsonObject rec = record(u, r.p("recordId"));
                return videos(rec, s(subject(rec, u, r.p("subjectId")), "subjectId"));
            }
            case "/api/app/exam/video/upload/save": {
                JsonObject rec = record(u, r.p("recordId")), su = subject(rec, u, r.p("subjectId"));
                if (r.p("appId") != null && !r.p("appId").equals(s(rec, "appId"))) throw fail("报名信息不匹配");
                if (n(kemu(su, rec, profOf(u, rec)), "uploadLimit") <= 0) throw fail("录制次数已用完");
                JsonObject v = obj("videoId", "V" + seq++, "subjectId", s(su, "subjectId"), "originalName", null, "videoUrl", null, "picUrl", null,
                        "uploadStatus", 0, "recordType", n(rec, "recordType"), "createTime", time(System.currentTimeMillis()));
                rec.getAsJsonArray("videos").add(v);
                return v;
            }
            case "/api/app/exam/video/upload/update": {
                JsonObject v = null;
                for (JsonObject e : objs(records)) if (v == null) v = find(e.getAsJsonArray("videos"), "videoId", r.p("videoId"));
                must(v, "视频记录不存在").addProperty("uploadStatus", r.i("uploadStatus"));
                for (String k : List.of("originalName", "videoUrl", "picUrl")) if (r.p().containsKey(k)) v.addProperty(k, r.p(k));
                return null;
            }
            case "/api/app/exam/exit/exam": // commits the open record once every subject has a submitted video
                for (JsonObject rec : open(records, r.i("recordType"))) {
                    boolean all = true;
                    for (JsonObject su : objs(profOf(u, rec).getAsJsonArray("subjects")))
                        all &= videos(rec, s(su, "subjectId")).stream().anyMatch(v -> n(v, "uploadStatus") >= 1);
                    if (all) rec.addProperty("commitStatus", 1);
                }
                return null;
            case "/api/app/exam/start/face", "/api/app/exam/end/face": {
                List<JsonObject> recs = open(records, r.i("recordType"));
                if (recs.isEmpty()) throw fail("没有进行中的考试");
                recs.get(recs.size() - 1).addProperty(path.endsWith("start/face") ? "faceStart" : "faceEnd", time(System.currentTimeMillis()));
                return null;
            }
            case "/api/app/exam/video/upload/list": {
                JsonArray list = new JsonArray();
                for (JsonObject rec : objs(records)) {
                    if (n(rec, "recordType") != r.i("recordType")) continue;
                    JsonObject pr = profOf(u, rec), sc = schools.get(s(pr, "schoolId"));
                    JsonArray items = new JsonArray();
                    for (JsonObject su : objs(pr.getAsJsonArray("subjects"))) {
                        JsonObject last = null;
                        for (JsonObject v : videos(rec, s(su, "subjectId"))) if (n(v, "uploadStatus") >= 1) last = v;
                        if (last != null) items.add(put(pick(last, "videoId", "picUrl", "uploadStatus"), "subjectNo", s(su, "subjectNo"),
                                "subjectName", s(su, "subjectName"), "progress", n(last, "uploadStatus") == 2 ? 100 : 0));
                    }
                    list.add(put(pick(rec, "recordId", "appId", "commitStatus"), "logo", s(sc, "logo"), "schoolName", s(sc, "schoolName"),
                            "profName", s(pr, "profName"), "examName", s(pr, "examName"), "videoList", items));
                }
                return list;
            }
            default:
                throw new Fail(404, "未知接口 " + path, null);
        }
    }

    /** Seeded status (1 test only, 2 exam only, 3 both, 5/6 results); 4 once the formal record is committed. */
    private int profStatus(JsonObject u, JsonObject app) {
        for (JsonObject e : objs(u.getAsJsonArray("records")))
            if (s(e, "appId").equals(s(app, "appId")) && n(e, "recordType") == 2 && n(e, "commitStatus") == 1) return 4;
        return n(profs.get(s(app, "profId")), "status");
    }

    private static List<JsonObject> open(JsonArray records, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : objs(records)) if (n(e, "recordType") == type && n(e, "commitStatus") == 0) out.add(e);
        return out;
    }

    private JsonObject record(JsonObject u, String id) {
        return must(find(u.getAsJsonArray("records"), "recordId", id), "考试记录不存在");
    }

    private JsonObject profOf(JsonObject u, JsonObject rec) {
        return profs.get(s(find(u.getAsJsonArray("apps"), "appId", s(rec, "appId")), "profId"));
    }

    private JsonObject subject(JsonObject rec, JsonObject u, String id) {
        JsonObject su = subjects.get(id);
        if (su == null || !s(su, "profId").equals(s(profOf(u, rec), "profId"))) throw fail("科目不存在");
        return su;
    }

    private static List<JsonObject> videos(JsonObject rec, String subjectId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : objs(rec.getAsJsonArray("videos"))) if (s(v, "subjectId").equals(subjectId)) out.add(v);
        return out;
    }

    /** ExamDetailKemu of one subject in one record: uploads left, and -1 none / 0 recorded / 1 uploading / 2 done / 3 failed. */
    private static JsonObject kemu(JsonObject su, JsonObject rec, JsonObject pr) {
        JsonObject k = su.deepCopy();
        List<JsonObject> vs = videos(rec, s(su, "subjectId"));
        int status = vs.isEmpty() ? -1 : 0;
        for (int want : new int[]{3, 1, 2}) for (JsonObject v : vs) if (n(v, "uploadStatus") == want) status = want;
        k.addProperty("uploadLimit", n(su, "uploadLimit") - vs.size());
        k.addProperty("uploadStatus", status);
        k.addProperty("profName", s(pr, "profName"));
        k.addProperty("examEndTime", s(pr, "examEndTime"));
        return k;
    }

    // ---------------------------------------------------------------- Qiniu form upload (multipart POST /)

    private Res qiniu(Req r) {
        Map<String, byte[]> parts = multipart(r.body(), r.h("Content-Type"));
        String[] t = parts.containsKey("token") ? str(parts.get("token")).split(":") : new String[0];
        long deadline = 0;
        JsonObject policy = new JsonObject();
        try {
            // Only the access key, signature and deadline are checked; Qiniu also enforces the
            // policy's scope, storing the upload only in the bucket (and key) it names.
            if (t.length == 3 && t[0].equals(AK) && t[1].equals(b64(hmac(t[2])))) {
                policy = JsonParser.parseString(str(Base64.getUrlDecoder().decode(t[2]))).getAsJsonObject();
                deadline = policy.get("deadline").getAsLong();
            }
        } catch (RuntimeException ignored) {
        }
        byte[] file = parts.get("file");
        if (deadline < System.currentTimeMillis() / 1000) return qres(401, "error", "bad token");
        if (file == null) return qres(400, "error", "file is missing");
        if (policy.has("fsizeLimit") && file.length > policy.get("fsizeLimit").getAsLong()) return qres(413, "error", "file exceeds fsizeLimit");
        if (parts.containsKey("crc32") && Long.parseLong(str(parts.get("crc32")).trim()) != crc(file)) return qres(406, "error", "crc32 mismatch");
        // A file over 4 MB gets this form too, whereas Qiniu hashes such a file as 0x96 followed
        // by the SHA-1 of its 4 MB blocks' SHA-1s.
        byte[] h = new byte[21]; // Qiniu's etag of a file under 4 MB: 0x16 + SHA-1
        h[0] = 0x16;
        System.arraycopy(digest("SHA-1", file), 0, h, 1, 20);
        String hash = b64(h), key = parts.containsKey("key") ? str(parts.get("key")) : hash;
        // An existing key is overwritten here; Qiniu refuses an upload to a key already in use
        // (error 614) unless the scope names that key or the content is identical.
        files.put(key, file);
        return qres(200, "key", key, "hash", hash);
    }

    private static Res qres(int status, Object... kv) {
        return new Res(status, "application/json", G.toJson(obj(kv)).getBytes(UTF_8));
    }

    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        if (type == null || !type.contains("boundary=")) return parts;
        byte[] sep = ("--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim()).getBytes(UTF_8);
        for (int pos = indexOf(body, sep, 0); pos >= 0; ) {
            int start = pos + sep.length + 2, next = indexOf(body, sep, start), head = indexOf(body, "\r\n\r\n".getBytes(UTF_8), start);
            if (next < 0 || head < 0 || head > next) break;
            String hdr = new String(body, start, head - start, UTF_8);
            int n = hdr.indexOf("name=\"");
            if (n >= 0) parts.put(hdr.substring(n + 6, hdr.indexOf('"', n + 6)), Arrays.copyOfRange(body, head + 4, next - 2));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- small helpers

    static JsonObject obj(Object... kv) { return put(new JsonObject(), kv); }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return o;
    }

    /** A new object with the named fields of o. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) out.add(k, o.get(k));
        return out;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int n(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static JsonObject find(JsonArray a, String k, String v) {
        for (JsonObject o : objs(a)) if (v != null && v.equals(s(o, k))) return o;
        return null;
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static String str(byte[] b) { return new String(b, UTF_8); }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static Number number(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        rnd.nextBytes(b);
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String b64(byte[] b) { return Base64.getUrlEncoder().encodeToString(b); }

    static byte[] digest(String alg, byte[] b) {
        try {
            return MessageDigest.getInstance(alg).digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hmac(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SK.getBytes(UTF_8), "HmacSHA1"));
            return mac.doFinal(s.getBytes(UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long crc(byte[] b) {
        CRC32 c = new CRC32();
        c.update(b);
        return c.getValue();
    }

    /** A solid 120x120 PNG, its colour taken from the name (placeholder art for every image URL). */
    static byte[] png(String name) {
        BufferedImage im = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) im.getRaster().getDataBuffer()).getData(), 0x404040 | name.hashCode() & 0xBFBFBF);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", o);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return o.toByteArray();
    }

    /** One second of a 440 Hz tone, 8 kHz 8-bit mono WAV (every audio/video URL). */
    static byte[] wav() {
        int n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(UTF_8)).putInt(36 + n).put("WAVEfmt ".getBytes(UTF_8)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes(UTF_8)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        return b.array();
    }
}
