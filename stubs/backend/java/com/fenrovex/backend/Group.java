// Stand-in for the rental backend: the group company (/gcd/): its return points and cars, use asks, arrangements, returns.
package com.fenrovex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.fenrovex.backend.State.*;

class Group {
    static void routes(Map<String, BackendStub.Api> m) {
        m.put("/gcd/listGcReturnCar.json", Group::listGcReturnCar);
        m.put("/gcd/listCanUseCar.json", (s, r) -> obj("rows", arr(freeCars(s, r.gcUser(true), null))));
        m.put("/gcd/saveUseAsk.json", Group::saveUseAsk);
        m.put("/gcd/deleteUseAsk.json", Group::deleteUseAsk);
        m.put("/gcd/returnCar.json", Group::returnCar);
    }

    /** A group car is taken while an ask for it waits or an arrangement of it is open. */
    static boolean busy(State s, JsonObject car) {
        for (JsonObject a : s.all("arranges", "carId", s(car, "id"))) if (a.get("returnDate") == null) return true;
        for (JsonObject a : s.list("asks")) {
            if (a.get("confirmResult") != null) continue;
            for (JsonElement c : a.getAsJsonArray("cars")) if (s(car, "id").equals(s(c.getAsJsonObject(), "carId"))) return true;
        }
        return false;
    }

    static List<JsonObject> freeCars(State s, JsonObject gu, Object returnId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : s.all("cars", "gcId", s(gu, "gcId"))) {
            if (l0(c, "state") == 4 && !busy(s, c) && (returnId == null || returnId.toString().equals(s(c, "returnId")))) l.add(s.vehicle(c, null, null));
        }
        return l;
    }

    static JsonObject listGcReturnCar(State s, BackendStub.Req r) {
        JsonObject gu = r.gcUser(true);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rc : s.all("returnCars", "gcId", s(gu, "gcId"))) {
            rows.add(obj("gcReturnCar", pick(rc, "id", "gcId", "returnName", "remark", "lat1", "lat2", "lng1", "lng2"),
                    "deptName", s(rc, "deptName"), "cars", arr(freeCars(s, gu, s(rc, "id")))));
        }
        return obj("gcReturnCars", arr(rows));
    }

    /** A use ask for free cars of the company; a company that confirms by itself arranges the cars at once. */
    static JsonObject saveUseAsk(State s, BackendStub.Req r) {
        JsonObject gu = r.gcUser(false);
        if (!r.q.has("gcUseAsk") || !r.q.get("gcUseAsk").isJsonObject()) throw new Refused("数据异常");
        JsonObject in = r.q.getAsJsonObject("gcUseAsk");
        Long begin = time(s(in, "beginDate")), end = time(s(in, "endDate"));
        if (begin == null) throw new Refused("请选择开始时间");
        if (end == null) throw new Refused("请选择结束时间");
        if (end <= s.now()) throw new Refused("结束时间要大于当前时间");
        if (begin >= end) throw new Refused("结束时间要大于开始时间");
        if (in.get("askType") == null || in.get("askType").isJsonNull()) throw new Refused("请选择用车类型");
        JsonArray wanted = r.q.has("gcUseAskCars") && r.q.get("gcUseAskCars").isJsonArray() ? r.q.getAsJsonArray("gcUseAskCars") : new JsonArray();
        if (wanted.size() == 0) throw new Refused("请选择车辆");
        if (s.pendingAsk(gu) != null || s.openArrange(gu) != null) throw new Refused("您已有未完成的用车申请");
        long id = s.id();
        JsonArray cars = new JsonArray();
        for (JsonElement e : wanted) {
            JsonObject car = s.car(l(e.getAsJsonObject(), "carId"));
            if (car == null || !s(gu, "gcId").equals(s(car, "gcId"))) throw new Refused("车辆不属于本集团");
            if (l0(car, "state") != 4 || busy(s, car)) throw new Refused("该车辆已被占用，请选择其他车辆");
            Long driver = l(e.getAsJsonObject(), "driverId");
            cars.add(obj("id", s.id(), "mainId", id, "carId", l(car, "id"), "driverId", driver, "carNo", s(car, "carNo"), "driverName", s(gu, "userName")));
        }
        JsonObject ask = s.add("asks", obj("id", id, "gcId", l(gu, "gcId"), "beginDate", fmt(begin), "endDate", fmt(end),
                "carCount", cars.size(), "needDriver", l(in, "needDriver"), "askType", l(in, "askType"), "askContent", s(in, "askContent"),
                "askDate", fmt(s.now()), "askMan", l(gu, "id"), "askManStr", s(gu, "userName"), "cars", cars));
        if (l0(s.find("companies", "id", l(gu, "gcId")), "autoConfirm") == 1) confirm(s, ask, null);
        return obj("id", id);
    }

    /** The company's yes: an arrangement per asked car for the asked time, to be returned at the car's return point. */
    static void confirm(State s, JsonObject ask, Long confirmMan) {
        if (ask == null || ask.get("confirmResult") != null) throw new Refused("没有待审批的用车申请");
        ask.addProperty("confirmResult", 1);
        ask.addProperty("confirmDate", fmt(s.now()));
        if (confirmMan != null) ask.addProperty("confirmMan", confirmMan);
        for (JsonElement e : ask.getAsJsonArray("cars")) {
            JsonObject car = s.car(l(e.getAsJsonObject(), "carId"));
            s.add("arranges", obj("id", s.id(), "askId", l(ask, "id"), "carId", l(car, "id"), "beginDate", s(ask, "beginDate"),
                    "endDate", s(ask, "endDate"), "useMan", l(ask, "askMan"), "returnId", l(car, "returnId"), "billType", 1,
                    "createDate", fmt(s.now()), "createMan", confirmMan));
        }
    }

    static JsonObject deleteUseAsk(State s, BackendStub.Req r) {
        JsonObject gu = r.gcUser(false);
        JsonObject ask = r.lng("id") != null ? s.find("asks", "id", r.lng("id")) : s.pendingAsk(gu);
        if (ask == null || !s(ask, "askMan").equals(s(gu, "id"))) throw new Refused("没有可取消的用车申请");
        if (ask.get("confirmResult") != null) throw new Refused("申请已审批，不能取消");
        ask.addProperty("confirmResult", 0);
        return new JsonObject();
    }

    /** Ends the open arrangement; its fee (company price over the used time) comes from the company account. */
    static JsonObject returnCar(State s, BackendStub.Req r) {
        JsonObject gu = r.gcUser(true);
        JsonObject arrange = s.openArrange(gu);
        if (arrange == null) throw new Refused("您没有用车安排");
        JsonObject car = s.car(l(arrange, "carId"));
        if (l0(car, "acc") == 1) throw new Refused("请先将车辆熄火");
        JsonObject co = s.find("companies", "id", l(gu, "gcId"));
        long from = Math.max(time(s(arrange, "beginDate")), time(s(arrange, "createDate")));
        double fee = money(Cars.stepFee(Cars.minutes(from, s.now()), d(co, "startPrice"), l(co, "startTime"), d(co, "spacePrice"), l(co, "spaceTime")));
        co.addProperty("cardAmt", money(d0(co, "cardAmt") - fee));
        arrange.addProperty("useFee", fee);
        arrange.addProperty("returnDate", fmt(s.now()));
        car.addProperty("centerLock", 1);
        return obj("useFee", fee);
    }
}
