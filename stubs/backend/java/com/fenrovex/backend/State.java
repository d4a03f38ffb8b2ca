// Stand-in for the rental backend: the in-memory data (cards, cars, orders, group) and the JSON shapes the app reads.
package com.fenrovex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class State {
    /** A refused request: status -1 with an error text, or -2 for an unknown login. */
    static class Refused extends RuntimeException {
        final int status;
        Refused(String error) { this(-1, error); }
        Refused(int status, String error) { super(error); this.status = status; }
    }

    JsonObject data;
    long nextId = 1000;
    long clockOffset;
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, Long> gcTokens = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, byte[]> photos = new HashMap<>();

    State(JsonObject startData) {
        data = startData.deepCopy();
        for (String k : new String[]{"orders", "charges", "faults", "payOrders", "asks", "arranges", "drivereports", "certs",
                "cards", "cars", "coupons", "creditLogs", "recharges", "longRecords", "companies", "gcUsers", "returnCars",
                "areas", "points", "piles", "packages", "paySets", "dics"}) {
            if (!data.has(k)) data.add(k, new JsonArray());
        }
        if (!data.has("settings")) data.add("settings", new JsonObject());
        if (!data.has("pages")) data.add("pages", new JsonObject());
        for (JsonObject car : list("cars")) {
            car.addProperty("acc", 0);
            car.addProperty("door", 0);
            car.addProperty("centerLock", 1);
            car.addProperty("chargeS", 0);
        }
    }

    static JsonObject load() throws Exception {
        String path = System.getProperty("backend.data");
        Reader reader;
        if (path != null && !path.isEmpty()) {
            reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8);
        } else {
            InputStream in = State.class.getResourceAsStream("/backend-data.json");
            if (in == null) in = Files.newInputStream(Paths.get("stubs/backend/resources/backend-data.json"));
            reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        }
        try (Reader r = reader) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---- small JSON helpers
    long now() { return System.currentTimeMillis() + clockOffset; }
    long id() { return nextId++; }
    JsonObject settings() { return data.getAsJsonObject("settings"); }

    List<JsonObject> list(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject add(String name, JsonObject o) { data.getAsJsonArray(name).add(o); return o; }

    JsonObject find(String name, String key, Object value) {
        if (value == null) return null;
        for (JsonObject o : list(name)) if (value.toString().equals(s(o, key))) return o;
        return null;
    }

    List<JsonObject> all(String name, String key, Object value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : list(name)) if (value != null && value.toString().equals(s(o, key))) l.add(o);
        return l;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Long l(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? null : (long) Double.parseDouble(v);
    }

    static long l0(JsonObject o, String k) { Long v = l(o, k); return v == null ? 0 : v; }

    static Double d(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? null : Double.parseDouble(v);
    }

    static double d0(JsonObject o, String k) { Double v = d(o, k); return v == null ? 0 : v; }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src != null && src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    static double money(double v) { return Math.round(v * 100) / 100.0; }

    static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    static Long time(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s).getTime();
        } catch (ParseException e) {
            throw new Refused("日期格式错误");
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, null);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    // ---- lookups
    JsonObject card(Long cardId) { return find("cards", "cardId", cardId); }
    JsonObject car(Long carId) { return find("cars", "id", carId); }
    JsonObject gcUser(JsonObject card) { return card == null ? null : find("gcUsers", "id", l(card, "gcUserId")); }

    JsonObject longRecord(JsonObject card) {
        for (JsonObject r : all("longRecords", "cardId", s(card, "cardId"))) {
            Long b = time(s(r, "beginDate")), e = time(s(r, "endDate"));
            if ((b == null || b <= now()) && (e == null || e >= now())) return r;
        }
        return null;
    }

    /** Reservations past their keep time are cancelled and their cars freed (run before each request). */
    void expire() {
        for (JsonObject o : all("orders", "state", "预约")) {
            if (l0(o, "endTime") < now()) {
                o.addProperty("state", "超时取消");
                car(l(o, "carId")).addProperty("state", 0);
            }
        }
    }

    /** The card's reserved or running order. */
    JsonObject activeOrder(JsonObject card) {
        for (JsonObject o : all("orders", "cardId", s(card, "cardId"))) {
            String st = s(o, "state");
            if ("预约".equals(st) || "使用".equals(st)) return o;
        }
        return null;
    }

    /** The open arrangement (confirmed, not returned) of a group user. */
    JsonObject openArrange(JsonObject gu) {
        for (JsonObject a : all("arranges", "useMan", s(gu, "id"))) if (a.get("returnDate") == null) return a;
        return null;
    }

    JsonObject pendingAsk(JsonObject gu) {
        for (JsonObject a : all("asks", "askMan", s(gu, "id"))) if (a.get("confirmResult") == null) return a;
        return null;
    }

    // ---- car physics: charge level and range follow the stored energy
    void chargeNow(JsonObject car) {
        for (JsonObject c : all("charges", "carId", s(car, "id"))) {
            if (c.get("endDate") != null) continue;
            JsonObject pile = find("piles", "id", l(c, "pileId"));
            double hours = (now() - l0(c, "startMs")) / 3600000.0;
            double kwh = Math.min(d0(car, "batteryKwh"), d0(c, "beginE") + hours * Double.parseDouble(s(pile, "defPower")));
            car.addProperty("kwh", Math.round(kwh * 100) / 100.0);
        }
    }

    long electricity(JsonObject car) {
        chargeNow(car);
        double cap = d0(car, "batteryKwh");
        return cap <= 0 ? 0 : Math.round(d0(car, "kwh") * 100 / cap);
    }

    long xhmile(JsonObject car) { return Math.round(d0(car, "fullMile") * electricity(car) / 100.0); }

    // ---- the shapes the app's response classes read
    JsonObject cardItem(JsonObject card) {
        JsonObject o = pick(card, "cardId", "cardNo", "cardState", "bindPhone", "inviteCodeSelf", "allowCar", "allowEbike",
                "isPictureDriving", "isPictureIdentify", "money", "deposit", "depositEbike", "cardScore", "cardCredit");
        JsonObject lr = longRecord(card);
        if (lr != null) o.add("longRecordId", lr.get("id"));
        return o;
    }

    JsonObject gcUserJson(JsonObject gu) {
        if (gu == null) return null;
        JsonObject o = pick(gu, "id", "gcId", "imei", "loginName", "mobileNo", "userName", "deptId", "roleId", "status");
        for (Map.Entry<String, Long> t : gcTokens.entrySet()) if (t.getValue().equals(l(gu, "id"))) o.addProperty("token", t.getKey());
        return o;
    }

    JsonObject point(JsonObject p) {
        JsonObject o = pick(p, "id", "pname", "pContent", "lat", "lng", "lat1", "lon1", "lat2", "lon2", "parkingCount");
        o.addProperty("pileCount", all("piles", "pid", s(p, "id")).size());
        return o;
    }

    /** ListCarInfoItem. */
    JsonObject carItem(JsonObject car) {
        JsonObject o = pick(car, "id", "terminal", "carNo", "carType", "vehicleType", "carContent", "seatDescribe", "bluetoothMac",
                "lat", "lng", "fireOverType", "priceStartValue", "priceStartTime", "priceSpaceValue", "priceSpaceTime",
                "priceDayMax", "insureFee");
        o.addProperty("electricity", electricity(car));
        o.addProperty("xhmile", xhmile(car));
        JsonObject p = find("points", "id", l(car, "pointId"));
        if (p != null) o.add("pPoint", point(p));
        for (JsonObject ord : all("orders", "carId", s(car, "id"))) {
            String st = s(ord, "state");
            if ("预约".equals(st)) o.addProperty("endTime", fmt(l0(ord, "endTime")));
            if ("使用".equals(st) && ord.has("packageId")) o.add("feeSettingsPackage", find("packages", "id", l(ord, "packageId")).deepCopy());
        }
        return o;
    }

    /** entity.Car. */
    JsonObject carEntity(JsonObject car) {
        JsonObject o = pick(car, "id", "terminal", "bluetoothMac", "vehicleType", "carContent", "seatDescribe", "state",
                "priceStartValue", "priceStartTime", "priceSpaceValue", "priceSpaceTime", "priceDayMax", "insureFee");
        o.add("carno", car.get("carNo"));
        o.add("cartype", car.get("carType"));
        o.addProperty("xhmile", xhmile(car));
        return o;
    }

    /** entity.PositionYMD. */
    JsonObject position(JsonObject car) {
        JsonObject o = obj("carId", l(car, "id"), "terminal", s(car, "terminal"), "time", fmt(now()), "lat", s(car, "lat"),
                "lng", s(car, "lng"), "speed", 0, "acc", l(car, "acc"), "door", l(car, "door"), "charges", l(car, "chargeS"));
        o.addProperty("batteryLiftMileage", String.valueOf(electricity(car)));
        o.addProperty("lifeMileage", String.valueOf(xhmile(car)));
        o.add("carKWH", car.get("kwh"));
        return o;
    }

    /** group.cache.VehicleCacheVO. */
    JsonObject vehicle(JsonObject car, JsonObject arrange, JsonObject gu) {
        JsonObject o = obj("car", carEntity(car), "position", position(car), "gcId", l(car, "gcId"),
                "carTypeStr", s(car, "carContent"), "fireOverType", l(car, "fireOverType"));
        if (arrange != null) o.add("gcCarArrange", pick(arrange, "id", "carId", "beginDate", "endDate", "useMan", "returnId",
                "billType", "createDate", "createMan", "useFee"));
        if (gu != null) {
            o.add("gcUser", gcUserJson(gu));
            o.add("gcDeptid", gu.get("deptId"));
        }
        return o;
    }

    JsonObject ask(JsonObject a) {
        return pick(a, "id", "gcId", "beginDate", "endDate", "carCount", "needDriver", "askType", "askContent", "askDate",
                "askMan", "confirmDate", "confirmMan", "confirmResult", "cars");
    }
}
