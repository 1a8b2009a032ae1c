/*
 * Stands for the app's server (the KLSTAPI endpoints under /apiInfo/ and the preset file downloads):
 * a small working replacement on 127.0.0.1 that keeps members, the device tree, uploaded presets and
 * their files, replies, downloads and logins in memory for the run, and serves the notices, Q&A and
 * the company, licence and terms texts of server-data.json (src/test/resources, beside this package).
 * Form-encoded, query or multipart parameters in, one JSON object out: msgCd "0000" on success,
 * otherwise HTTP 400 with an error msgCd and msg.
 * Q&A list: KLSTAPI0025 (currPageNum, mb_no); terms of use: KLSTAPI0015 (board_content).
 */
package com.zenretia.klistenplayer.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    private static final String OK = "0000";
    private static final int PAGE = 10;
    private static AppServer running;

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Function<Req, JsonObject>> apis = new HashMap<>();
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final Map<String, JsonObject> presets = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> downloads = new ArrayList<>();
    private final List<JsonObject> logins = new ArrayList<>();
    private int nextSeq = 1000;

    /** Starts the run's server once (port chosen by the system); later calls return the same one. */
    public static synchronized AppServer start() {
        if (running == null) running = new AppServer();
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void stop() {
        http.stop(0);
        if (running == this) running = null;
    }

    private AppServer() {
        try (InputStreamReader in = new InputStreamReader(
                AppServer.class.getResourceAsStream("server-data.json"), UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
            for (JsonElement d : data.getAsJsonArray("devices")) devices.add(d.getAsJsonObject());
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        routes();
        http.createContext("/", this::handle);
        http.start();
    }

    private void routes() {
        apis.put("0001", r -> ok("joinYn", memberBySns(r) == null ? "N" : "Y"));
        apis.put("0002", this::join);
        apis.put("0003", r -> memberVo(member(r)));
        apis.put("0024", r -> {
            JsonObject m = memberBySns(r);
            if (m == null) throw new Fail("9001", "No such member.");
            return memberVo(m);
        });
        apis.put("0011", r -> ok("app_new_ver_nm", text("appVersion")));
        apis.put("0012", r -> ok("board_content", text("company")));
        apis.put("0013", r -> ok("board_content", text("license")));
        apis.put("0015", r -> ok("board_content", text("terms")));
        apis.put("0020", r -> {
            logins.add(row("mb_no", member(r).get("mb_no").getAsString(), "mb_app_ver_nm", r.get("mb_app_ver_nm"),
                    "mb_hp_inf", r.get("mb_hp_inf"), "rg_ts", now()));
            return ok();
        });
        apis.put("0022", r -> {
            JsonObject m = member(r);
            for (String k : new String[]{"mb_hp_key", "mb_car_key", "mb_earphone_key", "mb_speaker_key"})
                if (r.p.containsKey(k)) m.addProperty(k, r.get(k));
            return ok();
        });
        apis.put("0014", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : devices)
                if ("1".equals(r.get("deviceDepth")) ? s(d, "device_parent_seq").isEmpty()
                        && s(d, "device_dv_c").equals(r.get("deviceNo"))
                        : s(d, "device_parent_seq").equals(r.get("deviceParent"))) list.add(d);
            JsonObject o = ok();
            o.add("deviceList", list);
            return o;
        });
        apis.put("0007", r -> ok("addYn", sibling(r, null) == null ? "Y" : "N"));
        apis.put("0018", this::addDevice);
        apis.put("0004", this::upload);
        apis.put("0006", r -> ok(preset(r)));
        apis.put("0008", r -> {
            JsonObject p = preset(r);
            downloads.add(row("preset_seq", s(p, "preset_seq"), "down_dv_c", r.get("down_dv_c"),
                    "mb_no", r.get("mb_no"), "rg_ts", now()));
            p.addProperty("preset_down_score", String.valueOf(Integer.parseInt(s(p, "preset_down_score")) + 1));
            return ok();
        });
        apis.put("0019", this::reply);
        apis.put("0010", r -> {
            String mbNo = s(member(r), "mb_no");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : presets.values())
                if (s(p, "reg_mb_no").equals(mbNo) && s(p, "preset_ty").equals(r.get("preset_ty"))) mine.add(p);
            return page(r, "myList", mine);
        });
        apis.put("0027", this::search);
        apis.put("0016", r -> page(r, "noticeList", rows("notices", null)));
        apis.put("0017", r -> ok(board("notices", r.get("board_seq"), null)));
        apis.put("0025", r -> page(r, "qnaList", rows("qna", r.get("mb_no"))));
        apis.put("0026", r -> {
            JsonObject o = ok();
            o.add("qnaDtl", board("qna", r.get("board_seq"), r.get("mb_no")));
            return o;
        });
    }

    private JsonObject join(Req r) {
        if (r.get("mb_sns_id").isEmpty() || r.get("mb_sns_kind").isEmpty())
            throw new Fail("9000", "mb_sns_id and mb_sns_kind are required.");
        if (memberBySns(r) != null) throw new Fail("9006", "This account is already a member.");
        JsonObject m = row("mb_no", seq(), "mb_j_dt", now(), "rg_ts", now(), "mb_hp_key", "",
                "mb_car_key", "", "mb_earphone_key", "", "mb_speaker_key", "");
        for (Map.Entry<String, String> e : r.p.entrySet())
            if (e.getKey().startsWith("mb_")) m.addProperty(e.getKey(), e.getValue());
        members.put(s(m, "mb_no"), m);
        return ok("mb_no", s(m, "mb_no"));
    }

    private JsonObject memberVo(JsonObject m) {
        JsonObject vo = m.deepCopy();
        vo.addProperty("mb_car_nm", deviceName(s(m, "mb_car_key")));
        vo.addProperty("mb_earphone_nm", deviceName(s(m, "mb_earphone_key")));
        vo.addProperty("mb_speaker_nm", deviceName(s(m, "mb_speaker_key")));
        int at = 0, wa = 0;
        for (JsonObject p : presets.values())
            if (s(p, "reg_mb_no").equals(s(m, "mb_no"))) {
                if ("A".equals(s(p, "preset_ty"))) at++;
                if ("W".equals(s(p, "preset_ty"))) wa++;
            }
        JsonObject o = ok("activeTuneCnt", String.valueOf(at), "wiseAudioCnt", String.valueOf(wa));
        o.add("mbVO", vo);
        return o;
    }

    /** A depth-1 brand is sent with deviceParent "1" and stored at the root; type null: any type. */
    private JsonObject sibling(Req r, String type) {
        boolean top = "1".equals(r.get("deviceDepth"));
        for (JsonObject d : devices)
            if (s(d, "device_parent_seq").equals(top ? "" : r.get("deviceParent"))
                    && (type == null || s(d, "device_dv_c").equals(type))
                    && s(d, "device_inf").equalsIgnoreCase(r.get("deviceInf").trim())) return d;
        return null;
    }

    private JsonObject addDevice(Req r) {
        String mbNo = s(member(r), "mb_no");
        boolean top = "1".equals(r.get("deviceDepth"));
        JsonObject parent = top ? null : device(r.get("deviceParent"));
        if (!top && parent == null) throw new Fail("9005", "No such device.");
        String type = top ? r.get("deviceNo") : s(parent, "device_dv_c");
        if (r.get("deviceInf").trim().isEmpty()) throw new Fail("9000", "deviceInf is required.");
        if (sibling(r, type) != null) throw new Fail("9002", "This device name already exists.");
        devices.add(row("device_seq", seq(), "device_dv_c", type, "device_inf", r.get("deviceInf").trim(),
                "device_parent_seq", top ? "" : s(parent, "device_seq"), "device_used_yn", "Y",
                "rg_ts", now(), "rg_usid", mbNo));
        return ok();
    }

    private JsonObject upload(Req r) {
        JsonObject m = member(r);
        JsonObject d = device(r.get("device_seq"));
        if (d == null) throw new Fail("9005", "No such device.");
        if (r.file == null) throw new Fail("9007", "uploadFile is missing.");
        String no = seq(), name = r.fileName;
        String fileNm = no + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        JsonObject p = row("preset_seq", no, "preset_tit", r.get("preset_tit"), "preset_content", r.get("preset_content"),
                "preset_keyword", r.get("preset_keyword"), "preset_ty", r.get("preset_ty"),
                "preset_hp_key", r.get("preset_hp_key"), "device_seq", s(d, "device_seq"),
                "device_dv_c", s(d, "device_dv_c"), "device_nm", deviceName(s(d, "device_seq")),
                "reg_mb_no", s(m, "mb_no"), "rg_usid", s(m, "mb_ncknm"), "rg_ts", now(), "preset_used_yn", "Y",
                "preset_score", "0", "preset_down_score", "0", "preset_reply_score", "0",
                "file_path", "/files/preset", "file_nm", fileNm, "file_original_nm", name,
                "file_size", String.valueOf(r.file.length));
        p.add("presetReplyList", new JsonArray());
        presets.put(no, p);
        files.put("/files/preset/" + fileNm, r.file);
        return ok();
    }

    private JsonObject reply(Req r) {
        JsonObject p = preset(r), m = member(r);
        int score = Integer.parseInt(r.get("reply_score"));
        if (score < 1 || score > 5) throw new Fail("9000", "reply_score must be 1 to 5.");
        JsonArray replies = p.getAsJsonArray("presetReplyList");
        replies.add(row("reply_seq", seq(), "preset_seq", s(p, "preset_seq"), "reply_dv_c", "1", "reply_tit", "",
                "reply_content", r.get("reply_content"), "reply_score", String.valueOf(score), "reply_used_yn", "Y",
                "reply_parent_seq", "", "reply_inx_no", String.valueOf(replies.size() + 1), "rg_ts", now(),
                "rg_usid", s(m, "mb_ncknm"), "ch_ts", "", "ch_usid", ""));
        int sum = 0;
        for (JsonElement e : replies) sum += Integer.parseInt(s(e.getAsJsonObject(), "reply_score"));
        p.addProperty("preset_score", String.valueOf(Math.round((float) sum / replies.size())));
        p.addProperty("preset_reply_score", String.valueOf(replies.size()));
        return ok();
    }

    /** searchDeviceKey: the chosen labels from the brand down, comma-joined; a preset matches below them. */
    private JsonObject search(Req r) {
        List<String> key = r.get("searchDeviceKey").isEmpty() ? Collections.emptyList()
                : Arrays.asList(r.get("searchDeviceKey").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : presets.values()) {
            List<String> path = devicePath(s(p, "device_seq"));
            boolean match = s(p, "device_dv_c").equals(r.get("device_dv_c")) && path.size() >= key.size();
            for (int i = 0; match && i < key.size(); i++) match = path.get(i).equalsIgnoreCase(key.get(i).trim());
            if (match) found.add(0, p);
        }
        String sort = "2".equals(r.get("searchSort")) ? "preset_score"
                : "3".equals(r.get("searchSort")) ? "preset_reply_score" : "preset_down_score";
        found.sort(Comparator.comparingInt((JsonObject p) -> Integer.parseInt(s(p, sort))).reversed());
        return page(r, "myPresetList", found);
    }

    private JsonObject page(Req r, String name, List<JsonObject> rows) {
        int n = r.get("currPageNum").isEmpty() ? 1 : Integer.parseInt(r.get("currPageNum"));
        JsonArray list = new JsonArray();
        for (int i = (n - 1) * PAGE; i >= 0 && i < Math.min(n * PAGE, rows.size()); i++) list.add(rows.get(i));
        JsonObject o = ok("totalCnt", String.valueOf(rows.size()));
        o.add(name, list);
        return o;
    }

    /** Notices for all; a Q&A row with an mb_no only for that member. */
    private List<JsonObject> rows(String name, String mbNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            JsonObject b = e.getAsJsonObject();
            if (mbNo == null || s(b, "mb_no").isEmpty() || s(b, "mb_no").equals(mbNo)) out.add(b);
        }
        return out;
    }

    private JsonObject board(String name, String seq, String mbNo) {
        for (JsonObject b : rows(name, mbNo)) if (s(b, "board_seq").equals(seq)) return b;
        throw new Fail("9004", "No such post.");
    }

    private JsonObject member(Req r) {
        JsonObject m = members.get(r.get("mb_no"));
        if (m == null) throw new Fail("9001", "No such member.");
        return m;
    }

    private JsonObject memberBySns(Req r) {
        for (JsonObject m : members.values())
            if (s(m, "mb_sns_id").equals(r.get("mb_sns_id")) && s(m, "mb_sns_kind").equals(r.get("mb_sns_kind")))
                return m;
        return null;
    }

    private JsonObject preset(Req r) {
        JsonObject p = presets.get(r.get("preset_seq"));
        if (p == null) throw new Fail("9003", "No such preset.");
        return p;
    }

    private JsonObject device(String seq) {
        for (JsonObject d : devices) if (s(d, "device_seq").equals(seq)) return d;
        return null;
    }

    private List<String> devicePath(String seq) {
        List<String> path = new ArrayList<>();
        for (JsonObject d = device(seq); d != null; d = device(s(d, "device_parent_seq")))
            path.add(0, s(d, "device_inf"));
        return path;
    }

    private String deviceName(String seq) {
        return String.join(" ", devicePath(seq));
    }

    private String text(String name) {
        return data.get(name).getAsString();
    }

    private String seq() {
        return String.valueOf(nextSeq++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject ok(String... kv) {
        JsonObject o = row(kv);
        o.addProperty("msgCd", OK);
        o.addProperty("msg", "");
        return o;
    }

    private static JsonObject ok(JsonObject fields) {
        JsonObject o = fields.deepCopy();
        o.addProperty("msgCd", OK);
        o.addProperty("msg", "");
        return o;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        int status = 200;
        String type = "application/json; charset=UTF-8";
        try {
            Function<Req, JsonObject> api = path.matches("/apiInfo/KLSTAPI\\d{4}\\.json")
                    ? apis.get(path.substring(16, 20)) : null;
            if (api != null) {
                out = new Gson().toJson(api.apply(new Req(ex))).getBytes(UTF_8);
            } else if (files.containsKey(path) && "GET".equals(ex.getRequestMethod())) {
                out = files.get(path);
                type = "application/octet-stream";
            } else {
                status = 404;
                out = new Gson().toJson(row("msgCd", "9404", "msg", "Not found: " + path)).getBytes(UTF_8);
            }
        } catch (Fail f) {
            status = 400;
            out = new Gson().toJson(row("msgCd", f.code, "msg", f.getMessage())).getBytes(UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            out = new Gson().toJson(row("msgCd", "9000", "msg", "Bad request: " + e)).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The parameters of one request: query, form body, or multipart parts with one file. */
    private static class Req {
        final Map<String, String> p = new HashMap<>();
        String fileName;
        byte[] file;

        Req(HttpExchange ex) throws IOException {
            byte[] body = ex.getRequestBody().readAllBytes();
            form(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1));
            else form(new String(body, ISO_8859_1));
        }

        String get(String k) {
            return p.getOrDefault(k, "");
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                String[] a = kv.split("=", 2);
                p.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] b = new byte[body.length + 2];
            b[0] = '\r';
            b[1] = '\n';
            System.arraycopy(body, 0, b, 2, body.length);
            byte[] delim = ("\r\n--" + boundary).getBytes(ISO_8859_1);
            for (int at = find(b, delim, 0); at >= 0; ) {
                int start = at + delim.length + 2;
                int next = find(b, delim, start);
                int head = find(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
                if (next < 0 || head < 0 || head > next) break;
                String headers = new String(b, start, head - start, UTF_8);
                byte[] content = Arrays.copyOfRange(b, head + 4, next);
                String name = attr(headers, "name"), fileNm = attr(headers, "filename");
                if (fileNm != null) {
                    fileName = fileNm;
                    file = content;
                } else if (name != null) {
                    p.put(name, new String(content, UTF_8));
                }
                at = next;
            }
        }

        private static String attr(String headers, String key) {
            Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int find(byte[] b, byte[] x, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= b.length - x.length; i++) {
                for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
