// Stand-in for the rental backend: an HTTPS server on 127.0.0.1:8989 under /wgs answering the app's POSTs, with a test API.
package com.fenrovex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStub {
    interface Api { JsonObject call(State s, Req r); }

    /** One request: form fields, file parts, the parsed queryJsonStr and the login it carries. */
    static class Req {
        final String path;
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        JsonObject q = new JsonObject();
        State st;

        Req(String path) { this.path = path; }

        String form(String k) { List<String> v = form.get(k); return v == null || v.isEmpty() ? null : v.get(0); }
        String str(String k) { return State.s(q, k); }
        Long lng(String k) { return State.l(q, k); }
        Double dbl(String k) { return State.d(q, k); }

        String need(String k, String error) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) throw new State.Refused(error);
            return v.trim();
        }

        /** The card of queryJsonStr.token; null for a tourist (no token), -2 for an unknown one. */
        JsonObject optCard() {
            String t = str("token");
            if (t == null || t.isEmpty()) return null;
            Long id = st.tokens.get(t);
            if (id == null) throw new State.Refused(-2, "登录信息超时，请重新登录");
            return st.card(id);
        }

        JsonObject card() {
            JsonObject c = optCard();
            if (c == null) throw new State.Refused(-2, "请先登录");
            return c;
        }

        /** The group user of the form's token (gc_token), else of the logged-in card. */
        JsonObject gcUser(boolean formOnly) {
            String t = form("token");
            Long id = t == null || t.isEmpty() ? null : st.gcTokens.get(t);
            if (id != null) return st.find("gcUsers", "id", id);
            if (!formOnly) {
                JsonObject gu = st.gcUser(card());
                if (gu != null) return gu;
            }
            throw new State.Refused(-2, "登录信息超时，请重新登录");
        }

        List<JsonObject> page(List<JsonObject> rows) {
            String p = form("page"), ps = form("pagesize");
            if (p == null || ps == null) return rows;
            int size = Integer.parseInt(ps), from = Math.min(rows.size(), Integer.parseInt(p) * size);
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        }
    }

    static final Map<String, Api> ROUTES = new LinkedHashMap<>();
    static {
        Accounts.routes(ROUTES);
        Cars.routes(ROUTES);
        Group.routes(ROUTES);
    }

    private final JsonObject startData;
    private final int port;
    private State state;
    private HttpsServer server;
    private final List<JsonObject> requests = new ArrayList<>();

    private BackendStub(JsonObject startData, int port) {
        this.startData = startData;
        this.port = port;
        this.state = new State(startData);
    }

    /**
     * Starts on backend.port (default 8989) with the data of backend.data (default the bundled backend-data.json),
     * with the TLS key of backend.keystore (default target/tls/backend.p12, made by build/tls.sh).
     */
    public static BackendStub start() {
        try {
            BackendStub b = new BackendStub(State.load(), Integer.getInteger("backend.port", 8989));
            char[] password = "backend".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/tls/backend.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            b.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", b.port), 0);
            b.server.setHttpsConfigurator(new HttpsConfigurator(tls));
            b.server.createContext("/wgs", b::handle);
            b.server.start();
            return b;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in cannot start: " + e, e);
        }
    }

    public void stop() { server.stop(0); }

    /** Back to the starting data: logins, codes, orders and the request log are dropped. */
    public synchronized void reset() {
        state = new State(startData);
        requests.clear();
    }

    public int port() { return port; }

    public synchronized String lastSmsCode(String phone) { return state.lastSms.get(phone); }

    public synchronized Double balance(String phone) { return State.d(card(phone), "money"); }

    /** A copy of the stored card of a phone (state, money, deposits, flags, imei...). */
    public synchronized JsonObject card(String phone) {
        JsonObject c = state.find("cards", "bindPhone", phone);
        return c == null ? null : c.deepCopy();
    }

    public synchronized JsonObject car(long carId) {
        state.expire();
        state.chargeNow(state.car(carId));
        JsonObject c = state.car(carId);
        return c == null ? null : c.deepCopy();
    }

    /** Copies of a kept list: orders, charges, faults, payOrders, asks, arranges, drivereports, coupons, creditLogs... */
    public synchronized List<JsonObject> records(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : state.list(name)) l.add(o.deepCopy());
        return l;
    }

    public List<JsonObject> faultReports() { return records("faults"); }

    /** The bytes of an uploaded photo, by the key kept in a fault report or card ("photo" keys). */
    public synchronized byte[] photo(String key) { return state.photos.get(key); }

    /** What the ID card photo of this phone's user reads as (name and number returned by registerUploadIdentify). */
    public synchronized void setIdentity(String phone, String name, String idNo) {
        JsonObject c = state.find("cards", "bindPhone", phone);
        c.addProperty("cName", name);
        c.addProperty("identifyCardNo", idNo);
    }

    /** Changes one of the settings (lastVersion, updateType, appDownloadUrl...) until the next reset. */
    public synchronized void setting(String key, Object value) { State.put(state.settings(), key, value); }

    /** Adds an entry to the system dictionary (a guide or promotion picture...) until the next reset. */
    public synchronized void addDic(String type, String name, String value) {
        state.data.getAsJsonArray("dics").add(State.obj("dicType", type, "dicName", name, "dicValue", value, "topCid", 583, "lastDate", "2024-01-01"));
    }

    /** Lets time pass for trip, reservation, charging and arrangement rules. */
    public synchronized void advanceMinutes(long minutes) { state.clockOffset += minutes * 60000L; }

    /** The group company's confirmation of a pending use ask (when the company does not confirm by itself). */
    public synchronized void confirmAsk(long askId) { Group.confirm(state, state.find("asks", "id", askId), null); }

    /** Whether the group companies confirm use asks by themselves (autoConfirm of the data file) until the next reset. */
    public synchronized void setAutoConfirm(boolean on) { for (JsonObject c : state.list("companies")) c.addProperty("autoConfirm", on ? 1 : 0); }

    /** Every request received: path, token, queryJsonStr, page, pagesize, file parts, reply status. */
    public synchronized List<JsonObject> requests() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : requests) l.add(o.deepCopy());
        return l;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/wgs".length());
        byte[] body = readAll(ex.getRequestBody());
        byte[] out;
        int code = 200;
        String type = "application/json;charset=UTF-8";
        synchronized (this) {
            Req r = new Req(path);
            r.st = state;
            JsonObject reply;
            Api api = ROUTES.get(path);
            // In this stub a download under /static/app/ gets only a short text naming the path,
            // not an installable package, though the headers announce an Android package and an
            // attachment file name.
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/static/app/")) {
                out = ("stand-in package " + path).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + path.substring("/static/app/".length()) + "\"");
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(out); }
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/static/html/")) {
                // In this stub a page under /static/html/ is only the text stored for its name in
                // the data's "pages" object, wrapped in a bare HTML paragraph; an unknown name
                // gives a 404 page whose body reads "404".
                JsonElement page = state.data.getAsJsonObject("pages").get(path.substring("/static/html/".length()));
                code = page == null ? 404 : 200;
                type = "text/html;charset=UTF-8";
                out = ("<html><head><meta charset=\"utf-8\"></head><body><p>" + (page == null ? "404" : page.getAsString())
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(code, out.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(out); }
                return;
            }
            try {
                state.expire();
                parseBody(r, ex.getRequestHeaders().getFirst("Content-Type"), body);
                String json = r.form("queryJsonStr");
                if (json != null && !json.isEmpty() && !"null".equals(json)) r.q = JsonParser.parseString(json).getAsJsonObject();
                if (api == null) {
                    code = 404;
                    reply = State.obj("status", -1, "error", "接口不存在");
                } else {
                    reply = api.call(state, r);
                    reply.addProperty("status", 0);
                }
            } catch (State.Refused e) {
                reply = State.obj("status", e.status, "error", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = State.obj("status", -1, "error", "服务器处理异常：" + e);
            }
            JsonObject log = State.obj("path", path, "token", r.form("token"), "queryJsonStr", r.q, "page", r.form("page"),
                    "pagesize", r.form("pagesize"), "status", reply.get("status"));
            JsonArray parts = new JsonArray();
            for (String f : r.files.keySet()) parts.add(f);
            log.add("files", parts);
            requests.add(log);
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** application/x-www-form-urlencoded or multipart/form-data (xUtils sends the latter when files are attached). */
    static void parseBody(Req r, String contentType, byte[] body) {
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!bm.find()) return;
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2;
                int next = indexOf(body, delim, start);
                int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || hdrEnd < 0) break;
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
                Matcher n = NAME.matcher(headers);
                if (n.find()) {
                    if (FILENAME.matcher(headers).find()) r.files.put(n.group(1), content);
                    else r.form.computeIfAbsent(n.group(1), k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
                r.form.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws Exception {
        BackendStub b = start();
        System.out.println("[backend] stand-in listening on https://127.0.0.1:" + b.port + "/wgs (" + ROUTES.size() + " endpoints)");
        Thread.currentThread().join();
    }
}
