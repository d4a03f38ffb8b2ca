// Stand-in for the rental backend: areas, points, cars, orders and trips, car commands, packages, charging, long rent, faults.
package com.fenrovex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.fenrovex.backend.State.*;

class Cars {
    static void routes(Map<String, BackendStub.Api> m) {
        m.put("/phoneMess/listAreaInfo.json", Cars::listAreaInfo);
        m.put("/phoneMess/getUserUseMess.json", Cars::getUserUseMess);
        m.put("/phoneMess/listCarPackage.json", Cars::listCarPackage);
        m.put("/phoneMess/listCarReturn.json", (s, r) -> listPoints(s, r.lng("carId"), true));
        m.put("/phoneMess/listCarReturnByService.json", (s, r) -> listPoints(s, null, false));
        m.put("/phoneMess/findCarInfo.json", Cars::findCarInfo);
        m.put("/phoneMess/getDrivereportList.json", Cars::getDrivereportList);
        m.put("/phoneMess/listCharge.json", Cars::listCharge);
        m.put("/phoneCar/orderStartFast.json", Cars::orderStartFast);
        m.put("/phoneCar/orderCancelFast.json", Cars::orderCancelFast);
        m.put("/phoneCar/validOrder.json", Cars::validOrder);
        m.put("/phoneCar/pay.json", Cars::pay);
        m.put("/phoneCar/tempStopStart.json", Cars::tempStopStart);
        m.put("/phoneCar/travelReport.json", (s, r) -> obj("data", report(s, inUse(s, r.card()), s.now())));
        m.put("/phoneCar/overReady.json", (s, r) -> obj("data", report(s, inUse(s, r.card()), s.now())));
        m.put("/phoneCar/over.json", Cars::over);
        m.put("/phoneCar/packageStart.json", Cars::packageStart);
        m.put("/phoneCar/sendHonking.json", (s, r) -> { JsonObject c = myCar(s, r, null, r.str("terminal")); c.addProperty("honks", l0(c, "honks") + 1); return new JsonObject(); });
        m.put("/phoneCar/updateBluetoothMac.json", Cars::updateBluetoothMac);
        m.put("/phoneCar/sendOpenDoor.json", (s, r) -> command(s, r, "open"));
        m.put("/phoneCar/sendCloseDoor.json", (s, r) -> command(s, r, "close"));
        m.put("/phoneCar/sendRun.json", (s, r) -> command(s, r, "run"));
        m.put("/phoneCar/sendTempStop.json", (s, r) -> command(s, r, "stop"));
        m.put("/phoneCar/sendCarMess.json", (s, r) -> command(s, r, "mess"));
        m.put("/phoneCar/chargStart.json", Cars::chargStart);
        m.put("/phoneCar/chargeOverReady.json", Cars::chargeOverReady);
        m.put("/phoneCar/chargOver.json", Cars::chargOver);
        m.put("/phoneCar/findLongCarMess.json", Cars::findLongCarMess);
        m.put("/phoneCar/uploadCarFaultInfo.json", Cars::uploadCarFaultInfo);
    }

    static boolean idle(JsonObject car) { return l0(car, "state") == 0 && car.get("gcId") == null; }

    static JsonObject area(State s, JsonObject car) {
        JsonObject p = s.find("points", "id", l(car, "pointId"));
        return p == null ? null : s.find("areas", "id", l(p, "areaId"));
    }

    /** Areas of the user's city (a tourist's topCid) with their free cars of the asked vehicle type. */
    static JsonObject listAreaInfo(State s, BackendStub.Req r) {
        JsonObject card = r.optCard();
        Long top = card != null ? l(card, "topCid") : r.lng("topCid") != null ? r.lng("topCid") : l(s.settings(), "topCid");
        Long vt = r.lng("vehicleType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : s.list("areas")) {
            if (a.get("cid") != null && top != null && !top.equals(l(a, "cid"))) continue;
            JsonObject o = pick(a, "id", "a_name", "lnglats", "cid", "areaAddress", "type", "lat", "lng", "networkIco", "guId");
            JsonArray cars = new JsonArray();
            long parking = 0, piles = 0;
            for (JsonObject p : s.all("points", "areaId", s(a, "id"))) {
                parking += l0(p, "parkingCount");
                piles += s.all("piles", "pid", s(p, "id")).size();
                for (JsonObject c : s.all("cars", "pointId", s(p, "id"))) {
                    if (idle(c) && (vt == null || vt.equals(l(c, "vehicleType")))) cars.add(s.carItem(c));
                }
            }
            o.add("cars", cars);
            o.addProperty("parkingCount", parking);
            o.addProperty("pileCount", piles);
            rows.add(o);
        }
        return obj("listAreaInfoItems", arr(rows));
    }

    /** loadState 12 reserved, 13 in use, 22 group car in use, 23 group ask waiting, 21 group user idle, 11 idle. */
    static JsonObject getUserUseMess(State s, BackendStub.Req r) {
        JsonObject card = r.card();
        JsonObject ord = s.activeOrder(card);
        if (ord != null) {
            return obj("loadState", "预约".equals(s(ord, "state")) ? 12 : 13, "listCarInfoItem", s.carItem(s.car(l(ord, "carId"))));
        }
        JsonObject gu = s.gcUser(card);
        if (gu == null) return obj("loadState", 11);
        JsonObject arrange = s.openArrange(gu);
        if (arrange != null) return obj("loadState", 22, "vehicle", s.vehicle(s.car(l(arrange, "carId")), arrange, gu));
        JsonObject ask = s.pendingAsk(gu);
        if (ask != null) {
            JsonObject o = obj("loadState", 23, "gcUseAsk", s.ask(ask));
            JsonArray cars = ask.getAsJsonArray("cars");
            if (cars.size() > 0) o.add("vehicle", s.vehicle(s.car(l(cars.get(0).getAsJsonObject(), "carId")), null, gu));
            return o;
        }
        return obj("loadState", 21);
    }

    static JsonObject listCarPackage(State s, BackendStub.Req r) {
        JsonObject car = s.car(r.lng("carId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.list("packages")) {
            if (car == null || p.get("vehicleType") == null || s(p, "vehicleType").equals(s(car, "vehicleType"))) rows.add(p);
        }
        return obj("rows", arr(rows));
    }

    /** Return points of the car's area (all of them without a car), or the points with charging piles. */
    static JsonObject listPoints(State s, Long carId, boolean returns) {
        JsonObject car = s.car(carId);
        JsonObject area = car == null ? null : area(s, car);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.list("points")) {
            if (returns ? l0(p, "isReturn") != 1 || (area != null && !s(area, "id").equals(s(p, "areaId")))
                    : s.all("piles", "pid", s(p, "id")).isEmpty()) continue;
            long free = 0;
            for (JsonObject c : s.all("cars", "pointId", s(p, "id"))) if (idle(c)) free++;
            rows.add(obj("pPoint", s.point(p), "carCount", free));
        }
        return obj("rows", arr(rows));
    }

    static JsonObject findCarInfo(State s, BackendStub.Req r) {
        r.card();
        JsonObject car = s.car(r.lng("carId"));
        if (car == null) throw new Refused("车辆不存在");
        return obj("car", s.carItem(car));
    }

    static JsonObject findLongCarMess(State s, BackendStub.Req r) {
        JsonObject lr = s.longRecord(r.card());
        if (lr == null) throw new Refused("您没有长租车辆");
        return obj("cardLongRecord", pick(lr, "id", "cardId", "carId", "beginDate", "endDate"), "listCarInfoItem", s.carItem(s.car(l(lr, "carId"))));
    }

    static JsonObject getDrivereportList(State s, BackendStub.Req r) {
        List<JsonObject> rows = s.all("drivereports", "cardId", s(r.card(), "cardId"));
        Collections.reverse(rows);
        return obj("items", arr(r.page(rows)));
    }

    /** Whether the card may take a car of this type now; the refusal names the missing sign-up step. */
    static void checkCanUse(State s, JsonObject card, JsonObject car) {
        String st = s(card, "cardState");
        if ("已绑手机".equals(st)) throw new Refused("请先进行“首充”");
        if ("已交押金".equals(st)) throw new Refused("请先进行“实名认证”");
        if ("等待审核".equals(st)) throw new Refused("实名认证审核中，请耐心等待");
        if ("停用".equals(st)) throw new Refused("请先缴纳“保证金”");
        if ("退押金中".equals(st)) throw new Refused("押金退还中，不能用车");
        boolean ebike = l0(car, "vehicleType") == 2;
        if (l0(card, ebike ? "allowEbike" : "allowCar") != 1) throw new Refused("您没有使用该类车辆的权限");
        if (d0(card, ebike ? "depositEbike" : "deposit") <= 0) throw new Refused("请先缴纳押金");
        if (d0(card, "money") < 0) throw new Refused("账户已欠费，请先充值");
    }

    static JsonObject orderStartFast(State s, BackendStub.Req r) {
        JsonObject card = r.card();
        JsonObject car = s.car(r.lng("carId"));
        if (car == null) throw new Refused("车辆不存在");
        checkCanUse(s, card, car);
        if (s.activeOrder(card) != null) throw new Refused("您有未完成的订单");
        if (!idle(car)) throw new Refused("该车辆已被预约或正在使用，请选择其他车辆");
        long id = s.id(), end = s.now() + l0(s.settings(), "orderKeepMinutes") * 60000L;
        s.add("orders", obj("id", id, "cardId", l(card, "cardId"), "carId", l(car, "id"), "state", "预约", "orderDate", fmt(s.now()),
                "endTime", end, "addInsure", r.lng("addInsure") == null ? 0 : r.lng("addInsure"), "tempMinutes", 0));
        car.addProperty("state", 1);
        return obj("orderId", id, "endTime", fmt(end));
    }

    static JsonObject orderCancelFast(State s, BackendStub.Req r) {
        JsonObject ord = s.activeOrder(r.card());
        if (ord == null || !"预约".equals(s(ord, "state"))) throw new Refused("没有可取消的预约");
        ord.addProperty("state", "取消");
        s.car(l(ord, "carId")).addProperty("state", 0);
        return new JsonObject();
    }

    static JsonObject validOrder(State s, BackendStub.Req r) {
        JsonObject ord = s.activeOrder(r.card());
        if (ord == null) throw new Refused("订单已失效");
        return obj("orderId", l(ord, "id"), "state", s(ord, "state"));
    }

    /** Starts the trip of the reservation (the first unlock or start): billing begins now. */
    static JsonObject pay(State s, BackendStub.Req r) {
        JsonObject card = r.card();
        JsonObject ord = s.activeOrder(card);
        if (ord == null) throw new Refused("没有可用的预约订单，请重新预约");
        if ("预约".equals(s(ord, "state"))) {
            if (d0(card, "money") <= 0 && s.gcUser(card) == null) throw new Refused("账户余额不足，请先充值");
            JsonObject car = s.car(l(ord, "carId"));
            ord.addProperty("state", "使用");
            ord.addProperty("startMs", s.now());
            ord.add("startKwh", car.get("kwh"));
            car.addProperty("state", 2);
        }
        return obj("orderId", l(ord, "id"));
    }

    static JsonObject inUse(State s, JsonObject card) {
        JsonObject ord = s.activeOrder(card);
        if (ord == null || !"使用".equals(s(ord, "state"))) throw new Refused("没有正在使用的车辆");
        return ord;
    }

    static JsonObject tempStopStart(State s, BackendStub.Req r) {
        JsonObject ord = inUse(s, r.card());
        if (ord.get("tempSince") == null) ord.addProperty("tempSince", s.now());
        return new JsonObject();
    }

    static void endTempStop(State s, JsonObject ord) {
        if (ord.get("tempSince") == null) return;
        ord.addProperty("tempMinutes", l0(ord, "tempMinutes") + (s.now() - l0(ord, "tempSince")) / 60000);
        ord.remove("tempSince");
    }

    static long minutes(long from, long to) { return to <= from ? 0 : (to - from + 59999) / 60000; }

    /** Start price for the first start-time minutes, then the space price per started space-time. */
    static double stepFee(long minutes, Double startValue, Long startTime, Double spaceValue, Long spaceTime) {
        double fee = startValue == null ? 0 : startValue;
        long rest = minutes - (startTime == null ? 0 : startTime);
        if (rest > 0 && spaceValue != null && spaceTime != null && spaceTime > 0) fee += Math.ceil(rest / (double) spaceTime) * spaceValue;
        return fee;
    }

    static double timeFee(JsonObject car, long minutes) {
        Double max = d(car, "priceDayMax");
        double one = stepFee(minutes % 1440, d(car, "priceStartValue"), l(car, "priceStartTime"), d(car, "priceSpaceValue"), l(car, "priceSpaceTime"));
        if (max == null) return stepFee(minutes, d(car, "priceStartValue"), l(car, "priceStartTime"), d(car, "priceSpaceValue"), l(car, "priceSpaceTime"));
        return (minutes / 1440) * max + (minutes % 1440 > 0 || minutes == 0 ? Math.min(one, max) : 0);
    }

    /** TravelReportItem of a running trip up to the given time: fee from the car's prices and the elapsed time. */
    static JsonObject report(State s, JsonObject ord, long to) {
        JsonObject car = s.car(l(ord, "carId"));
        JsonObject card = s.card(l(ord, "cardId"));
        long start = l0(ord, "startMs"), total = minutes(start, to);
        List<String> lines = new ArrayList<>();
        double fee;
        lines.add("用车时长：" + total + "分钟");
        JsonObject pkg = s.find("packages", "id", l(ord, "packageId"));
        if (pkg != null) {
            long over = minutes(l0(ord, "pkgEndMs"), to);
            fee = over == 0 ? 0 : stepFee(over, null, 0L, d(car, "priceSpaceValue"), l(car, "priceSpaceTime"));
            lines.add(s(pkg, "packageName") + "：" + d0(ord, "prepaid") + "元（已支付）");
            lines.add("超时" + over + "分钟：" + money(fee) + "元");
        } else {
            long temp = l0(ord, "tempMinutes") + (ord.get("tempSince") == null ? 0 : (to - l0(ord, "tempSince")) / 60000);
            boolean stopPrice = car.get("priceStopSpaceValue") != null;
            fee = timeFee(car, stopPrice ? Math.max(0, total - temp) : total);
            lines.add("时长费用：" + money(fee) + "元");
            if (stopPrice && temp > 0) {
                double stop = stepFee(temp, d(car, "priceStopStartValue"), l(car, "priceStopStartTime"), d(car, "priceStopSpaceValue"), l(car, "priceStopSpaceTime"));
                lines.add("临停" + temp + "分钟：" + money(stop) + "元");
                fee += stop;
            }
            if (l0(ord, "addInsure") == 1 && d0(car, "insureFee") > 0) {
                lines.add("保险费用：" + d0(car, "insureFee") + "元");
                fee += d0(car, "insureFee");
            }
        }
        JsonArray contents = new JsonArray();
        for (String line : lines) contents.add(line);
        return obj("money", money(fee), "balance", d0(card, "money"), "feeContents", contents, "leaseTime", total,
                "xhmile", s.xhmile(car), "useKwh", money(Math.max(0, d0(ord, "startKwh") - d0(car, "kwh"))),
                "electricity", s.electricity(car), "startTime", fmt(start));
    }

    /** Pays a sum from the card (payment 1) or from the group company's account (payment 2). */
    static double payFrom(State s, JsonObject card, Long payment, double due) {
        if (payment == null || payment == 1) {
            if (d0(card, "money") < due) throw new Refused("账户余额不足，请先充值");
            card.addProperty("money", money(d0(card, "money") - due));
            return d0(card, "money");
        }
        if (payment == 2) {
            JsonObject gu = s.gcUser(card);
            if (gu == null) throw new Refused("您不是集团用户，不能使用集团支付");
            JsonObject co = s.find("companies", "id", l(gu, "gcId"));
            if (d0(co, "cardAmt") < due) throw new Refused("集团账户余额不足");
            co.addProperty("cardAmt", money(d0(co, "cardAmt") - due));
            return d0(co, "cardAmt");
        }
        throw new Refused("暂不支持该支付方式，请使用余额支付");
    }

    static JsonObject over(State s, BackendStub.Req r) {
        JsonObject card = r.card();
        JsonObject ord = inUse(s, card);
        JsonObject car = s.car(l(ord, "carId"));
        if (l0(car, "acc") == 1) throw new Refused("请先将车辆熄火");
        endTempStop(s, ord);
        JsonObject item = report(s, ord, s.now());
        double fee = d0(item, "money"), couponMoney = 0;
        JsonObject coupon = s.find("coupons", "id", r.lng("couponId"));
        if (r.lng("couponId") != null) {
            if (coupon == null || !s(coupon, "cardId").equals(s(card, "cardId")) || !"未用".equals(s(coupon, "status"))
                    || fmt(s.now()).substring(0, 10).compareTo(s(coupon, "validityEnd")) > 0) throw new Refused("该用车券不可用");
            couponMoney = Math.min(fee, d0(coupon, "couponMoney"));
        }
        double due = money(fee - couponMoney);
        double balance = payFrom(s, card, r.lng("payment"), due);
        if (coupon != null) coupon.addProperty("status", "已用");
        long now = s.now();
        ord.addProperty("state", "结束");
        ord.addProperty("overDate", fmt(now));
        ord.addProperty("money", due);
        car.addProperty("state", 0);
        car.addProperty("centerLock", 1);
        item.addProperty("money", due);
        item.addProperty("balance", balance);
        if (couponMoney > 0) item.getAsJsonArray("feeContents").add("用车券抵扣：" + couponMoney + "元");
        JsonObject pkg = s.find("packages", "id", l(ord, "packageId"));
        // In this stub the trip record always has mileage 0, an electric fee and time offer of "0"
        // and an empty position track, and its start and end coordinates are both the car's
        // coordinates at return.
        s.add("drivereports", obj("id", s.id(), "terminal", s(car, "terminal"), "cardId", l(card, "cardId"), "stime", s(item, "startTime"),
                "etime", fmt(now), "slat", s(car, "lat"), "slng", s(car, "lng"), "elat", s(car, "lat"), "elng", s(car, "lng"),
                "money", due, "mile", 0, "position", new JsonArray(), "carNo", s(car, "carNo"), "sumTime", l(item, "leaseTime"),
                "timeFee", String.valueOf(fee), "packageFee", pkg == null ? "0" : s(ord, "prepaid"), "electricFee", "0", "timeOffer", "0",
                "useKwh", s(item, "useKwh"), "carType", l(car, "carType"), "vehicleType", l(car, "vehicleType"),
                "carContent", s(car, "carContent"), "couponMoney", couponMoney));
        s.add("creditLogs", obj("id", s.id(), "cardId", l(card, "cardId"), "changeValue", 1, "type", 1, "remark", "正常还车", "createDate", fmt(now)));
        card.addProperty("cardCredit", Math.min(100, l0(card, "cardCredit") + 1));
        return obj("data", item);
    }

    /** Buys a package for a free car (paid at once); its use starts now inside the daily period from beginTime, else at the next period. */
    static JsonObject packageStart(State s, BackendStub.Req r) {
        JsonObject card = r.card();
        JsonObject pkg = s.find("packages", "id", r.lng("packageId"));
        JsonObject car = s.car(r.lng("carId"));
        if (pkg == null || car == null) throw new Refused("套餐或车辆不存在");
        if (pkg.get("vehicleType") != null && !s(pkg, "vehicleType").equals(s(car, "vehicleType"))) throw new Refused("该套餐不适用于此车辆");
        checkCanUse(s, card, car);
        JsonObject ord = s.activeOrder(card);
        if (ord != null && !("预约".equals(s(ord, "state")) && s(ord, "carId").equals(s(car, "id")))) throw new Refused("您有未完成的订单");
        if (ord == null && !idle(car)) throw new Refused("该车辆已被预约或正在使用，请选择其他车辆");
        boolean insure = Long.valueOf(1).equals(r.lng("addInsure"));
        double fee = money(d0(pkg, "packageFee") + (insure ? d0(pkg, "insureFee") : 0));
        payFrom(s, card, r.lng("payment"), fee);
        if (ord != null) ord.addProperty("state", "套餐取代");
        long length = l0(pkg, "useHours") * 3600000L, period = s.now();
        if (s(pkg, "beginTime") != null && !s(pkg, "beginTime").isEmpty()) {
            String[] hm = s(pkg, "beginTime").split(":");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(s.now());
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0].trim()));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1].trim()));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (c.getTimeInMillis() > s.now()) c.add(Calendar.DATE, -1);
            if (c.getTimeInMillis() + length <= s.now()) c.add(Calendar.DATE, 1);
            period = c.getTimeInMillis();
        }
        long begin = Math.max(period, s.now());
        s.add("orders", obj("id", s.id(), "cardId", l(card, "cardId"), "carId", l(car, "id"), "state", "使用", "orderDate", fmt(s.now()),
                "packageId", l(pkg, "id"), "prepaid", fee, "startMs", begin, "pkgEndMs", period + length,
                "startKwh", d0(car, "kwh"), "addInsure", insure ? 1 : 0, "tempMinutes", 0));
        car.addProperty("state", 2);
        return new JsonObject();
    }

    /** The car the card may command now: its reserved or running order, its long-rent car, or its group arrangement. */
    static JsonObject myCar(State s, BackendStub.Req r, Long carId, String terminal) {
        JsonObject card = r.card();
        JsonObject car = carId != null ? s.car(carId) : s.find("cars", "terminal", terminal);
        if (car == null) throw new Refused("车辆不存在");
        String id = s(car, "id");
        JsonObject ord = s.activeOrder(card), lr = s.longRecord(card), gu = s.gcUser(card);
        JsonObject arrange = gu == null ? null : s.openArrange(gu);
        if ((ord != null && id.equals(s(ord, "carId"))) || (lr != null && id.equals(s(lr, "carId"))) || (arrange != null && id.equals(s(arrange, "carId")))) {
            return car;
        }
        throw new Refused("您没有使用该车辆的权限");
    }

    static JsonObject updateBluetoothMac(State s, BackendStub.Req r) {
        myCar(s, r, null, r.str("terminal")).addProperty("bluetoothMac", r.need("bluetoothMac", "蓝牙地址错误"));
        return new JsonObject();
    }

    /** Remote commands: unlock, lock, start, stop (engine off), and the car's status (gps). */
    static JsonObject command(State s, BackendStub.Req r, String cmd) {
        JsonObject car = myCar(s, r, r.lng("carId"), null);
        switch (cmd) {
            case "open": car.addProperty("centerLock", 0); break;
            case "close": car.addProperty("centerLock", 1); car.addProperty("door", 0); break;
            case "run":
                if (l0(car, "chargeS") == 1) throw new Refused("车辆正在充电，不能启动车辆");
                car.addProperty("acc", 1);
                JsonObject ord = s.activeOrder(r.card());
                if (ord != null) endTempStop(s, ord);
                break;
            case "stop": car.addProperty("acc", 0); break;
            default:
                s.chargeNow(car);
                // In this stub the status always reports speed 0; only acc, door, centerLock and
                // chargeS come from the stored car.
                return obj("gps", obj("speed", 0, "acc", l0(car, "acc"), "door", l0(car, "door"), "centerLock", l0(car, "centerLock"),
                        "chargeS", l0(car, "chargeS")));
        }
        return new JsonObject();
    }

    static JsonObject openCharge(State s, String key, Object value) {
        for (JsonObject c : s.all("charges", key, value)) if (c.get("endDate") == null) return c;
        return null;
    }

    /** The car of the card's last trip while it stands free where it was returned (charging from the return screen). */
    static JsonObject justReturned(State s, JsonObject card, Long carId) {
        List<JsonObject> orders = s.all("orders", "cardId", s(card, "cardId"));
        JsonObject last = orders.isEmpty() ? null : orders.get(orders.size() - 1);
        JsonObject car = s.car(carId);
        return last != null && car != null && "结束".equals(s(last, "state")) && s(car, "id").equals(s(last, "carId")) && idle(car) ? car : null;
    }

    static JsonObject chargStart(State s, BackendStub.Req r) {
        JsonObject card = r.card();
        JsonObject car = justReturned(s, card, r.lng("carId"));
        if (car == null) car = myCar(s, r, r.lng("carId"), null);
        JsonObject pile = s.find("piles", "pCode", r.need("pile", "请先扫描充电桩编码"));
        if (pile == null) throw new Refused("充电桩不存在");
        if (openCharge(s, "pileId", s(pile, "id")) != null) throw new Refused("该充电桩正在使用中");
        if (openCharge(s, "carId", s(car, "id")) != null) throw new Refused("车辆正在充电");
        if (l0(car, "acc") == 1) throw new Refused("请先将车辆熄火");
        long id = s.id();
        s.add("charges", obj("id", id, "pileId", l(pile, "id"), "pileCode", s(pile, "pCode"), "gunIndex", r.lng("gun"),
                "serialNumber", "CD" + id, "startDate", fmt(s.now()), "startMs", s.now(), "beginE", d0(car, "kwh"),
                "carId", l(car, "id"), "cardId", l(card, "cardId"), "isFeeCharging", 1));
        car.addProperty("chargeS", 1);
        return new JsonObject();
    }

    /** The card's running charge with its energy and fee so far; empty when nothing is charging. */
    static JsonObject chargeOverReady(State s, BackendStub.Req r) {
        JsonObject c = openCharge(s, "cardId", s(r.card(), "cardId"));
        if (c == null) return new JsonObject();
        JsonObject car = s.car(l(c, "carId"));
        JsonObject pile = s.find("piles", "id", l(c, "pileId"));
        s.chargeNow(car);
        double fee = money((d0(car, "kwh") - d0(c, "beginE")) * d0(pile, "price"));
        JsonObject charge = pick(c, "id", "pileId", "pileCode", "gunIndex", "serialNumber", "startDate", "beginE", "carId", "cardId", "isFeeCharging");
        charge.addProperty("chargeFee", fee);
        return obj("pPileCharge", charge, "car", s.carEntity(car), "pPile", pick(pile, "id", "pid", "pCode", "pMess", "gunCount", "defPower", "buildUnit"),
                "chargeFee", fee, "positionYMD", s.position(car));
    }

    static JsonObject chargOver(State s, BackendStub.Req r) {
        JsonObject card = r.card();
        JsonObject c = openCharge(s, "cardId", s(card, "cardId"));
        if (c == null || (r.str("pile") != null && !r.str("pile").equals(s(c, "pileCode")))) throw new Refused("没有正在进行的充电");
        JsonObject car = s.car(l(c, "carId"));
        s.chargeNow(car);
        double total = money(d0(car, "kwh") - d0(c, "beginE"));
        double fee = money(total * d0(s.find("piles", "id", l(c, "pileId")), "price"));
        c.addProperty("endDate", fmt(s.now()));
        c.addProperty("endE", d0(car, "kwh"));
        c.addProperty("totalE", total);
        c.addProperty("chargeFee", fee);
        c.addProperty("isFeeCharging", 0);
        car.addProperty("chargeS", 0);
        card.addProperty("money", money(d0(card, "money") - fee));
        return new JsonObject();
    }

    /** feeType 0: all, 1: paid, 2: free. */
    static JsonObject listCharge(State s, BackendStub.Req r) {
        long type = r.lng("feeType") == null ? 0 : r.lng("feeType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.all("charges", "cardId", s(r.card(), "cardId"))) {
            double fee = d0(c, "chargeFee");
            if (type == 1 && fee <= 0 || type == 2 && fee > 0) continue;
            JsonObject pile = s.find("piles", "id", l(c, "pileId"));
            JsonObject vo = obj("pPileCharge", pick(c, "id", "pileId", "pileCode", "gunIndex", "serialNumber", "startDate", "endDate",
                    "totalE", "beginE", "endE", "carId", "cardId", "chargeFee", "isFeeCharging"), "car", s.carEntity(s.car(l(c, "carId"))));
            JsonObject p = s.find("points", "id", l(pile, "pid"));
            if (p != null) vo.add("pPoint", s.point(p));
            rows.add(vo);
        }
        Collections.reverse(rows);
        return obj("rows", arr(r.page(rows)));
    }

    /** Keeps a fault report with its photos (file parts files1..); "全部" stands for no particular car. */
    static JsonObject uploadCarFaultInfo(State s, BackendStub.Req r) {
        JsonObject card = r.card();
        String carNo = r.need("carNo", "请录入车牌号码");
        String content = r.need("createContent", "请录入详细描述");
        String type = r.need("faultType", "必须选择问题类型");
        if (!"全部".equals(carNo) && s.find("cars", "carNo", carNo) == null) throw new Refused("车牌号码不存在");
        long id = s.id();
        JsonArray names = new JsonArray(), photos = new JsonArray();
        if (r.form.get("fileNames") != null) for (String n : r.form.get("fileNames")) names.add(n);
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String key = "fault" + id + "-" + f.getKey();
            s.photos.put(key, f.getValue());
            photos.add(obj("part", f.getKey(), "photo", key, "size", f.getValue().length));
        }
        s.add("faults", obj("id", id, "cardId", l(card, "cardId"), "carNo", carNo, "faultType", type, "createContent", content,
                "createDate", fmt(s.now()), "fileNames", names, "photos", photos));
        return obj("id", id);
    }
}
