// Stand-in for the rental backend: accounts (SMS codes, register, login, real name), dictionary, wallet, coupons and payments.
package com.fenrovex.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static com.fenrovex.backend.State.*;

class Accounts {
    private static final Random RANDOM = new Random();

    static void routes(Map<String, BackendStub.Api> m) {
        m.put("/phoneLogin/appNewVersion.json", Accounts::appNewVersion);
        m.put("/phoneLogin/smsCodeRegisterUser.json", (s, r) -> sms(s, r, false));
        m.put("/phoneLogin/smsCodePassword.json", (s, r) -> sms(s, r, true));
        m.put("/phoneLogin/smsCodeBindPhone.json", (s, r) -> sms(s, r, true));
        m.put("/phoneLogin/registerUser.json", Accounts::registerUser);
        m.put("/phoneLogin/checkLogin.json", Accounts::checkLogin);
        m.put("/phoneLogin/resetPassword.json", Accounts::resetPassword);
        m.put("/phoneLogin/bindPhone.json", Accounts::bindPhone);
        m.put("/phoneLogin/registerUploadIdentify.json", (s, r) -> upload(s, r, "isPictureIdentify", "请上传身份证正反面照片"));
        m.put("/phoneLogin/registerUploadDriving.json", (s, r) -> upload(s, r, "isPictureDriving", "请上传驾驶证正副本照片"));
        m.put("/phoneLogin/customerCertification.json", Accounts::certification);
        m.put("/phoneLogin/customerCertificationQuery.json", Accounts::certificationQuery);
        m.put("/phoneLogin/isVerifyIdentity.json", (s, r) -> obj("needVerify", l0(r.card(), "certified") == 1 ? 0 : 1));
        m.put("/phoneLogin/backDeposit.json", Accounts::backDeposit);
        m.put("/phoneLogin/backDepositStop.json", Accounts::backDepositStop);
        m.put("/phoneMess/getCardInfo.json", Accounts::getCardInfo);
        m.put("/phoneMess/listAppSysDic.json", Accounts::listAppSysDic);
        m.put("/phoneMess/systemDate.json", (s, r) -> obj("longDate", s.now()));
        m.put("/phoneMess/listPaySetByType.json", Accounts::listPaySetByType);
        m.put("/phoneMess/listCardCreditLog.json", Accounts::listCardCreditLog);
        m.put("/phoneMess/listInviteUser.json", Accounts::listInviteUser);
        m.put("/coupon/listCouponInfo.json", Accounts::listCouponInfo);
        m.put("/pay/payZFBV2.json", (s, r) -> payOrder(s, r, "支付宝"));
        m.put("/pay/payZFBV21.json", (s, r) -> payOrder(s, r, "支付宝"));
        m.put("/pay/payWXUnifiedorder.json", (s, r) -> payOrder(s, r, "微信"));
        m.put("/pay/isPaySuccess.json", Accounts::isPaySuccess);
        m.put("/pay/payRecord.json", Accounts::payRecord);
    }

    static JsonObject appNewVersion(State s, BackendStub.Req r) {
        return pick(s.settings(), "lastVersion", "updateType", "appDownloadUrl");
    }

    static String phone(BackendStub.Req r) {
        String phone = r.need("bindPhone", "请输入手机号码");
        if (!phone.matches("1\\d{10}")) throw new Refused("请输入正确的手机号码");
        return phone;
    }

    /** Sends (logs) a 6-digit code; registration wants a new number, the others a registered one. */
    static JsonObject sms(State s, BackendStub.Req r, boolean mustExist) {
        String phone = phone(r);
        boolean exists = s.find("cards", "bindPhone", phone) != null;
        if (exists && !mustExist) throw new Refused("该手机号码已注册，请直接登录");
        if (!exists && mustExist) throw new Refused("该手机号码未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        long valid = s.now() + l0(s.settings(), "smsValidMinutes") * 60000L;
        s.smsCodes.put(phone, new String[]{code, String.valueOf(valid)});
        s.lastSms.put(phone, code);
        System.out.println("[backend] 短信验证码 " + phone + " " + r.path + ": " + code);
        return new JsonObject();
    }

    static void checkCode(State s, String phone, String code) {
        String[] c = s.smsCodes.get(phone);
        if (code == null || code.isEmpty()) throw new Refused("请输入验证码");
        if (c == null || !c[0].equals(code)) throw new Refused("验证码错误");
        if (Long.parseLong(c[1]) < s.now()) throw new Refused("验证码已过期，请重新获取");
        s.smsCodes.remove(phone);
    }

    static String token(State s, JsonObject card) {
        String t = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(t, l(card, "cardId"));
        return t;
    }

    static JsonObject registerUser(State s, BackendStub.Req r) {
        String phone = phone(r);
        if (s.find("cards", "bindPhone", phone) != null) throw new Refused("该手机号码已注册，请直接登录");
        checkCode(s, phone, r.str("smsCode"));
        String pwd = r.need("password", "请输入密码");
        long id = s.id();
        JsonObject card = s.add("cards", obj("cardId", id, "cardNo", String.format("C%08d", id), "bindPhone", phone,
                "password", pwd, "cardState", "已绑手机", "allowCar", 1, "allowEbike", 1, "isPictureIdentify", 0,
                "isPictureDriving", 0, "certified", 0, "money", 0.0, "deposit", 0.0, "depositEbike", 0.0, "cardScore", 0.0,
                "cardCredit", 100, "inviteCodeSelf", Long.toString(id * 7919 + 100000, 36).toUpperCase(), "imei", r.str("imei"),
                "topCid", r.lng("cid") == null ? l(s.settings(), "topCid") : r.lng("cid"), "registerDate", fmt(s.now())));
        JsonObject inviter = s.find("cards", "inviteCodeSelf", r.str("registerInviteCode"));
        if (inviter != null) card.add("invitedBy", inviter.get("cardId"));
        return obj("token", token(s, card), "cardId", id, "user", s.cardItem(card));
    }

    /** checkLoginType 1: password, 2: SMS code. A password login from another phone than the bound one is refused. */
    static JsonObject checkLogin(State s, BackendStub.Req r) {
        String phone = phone(r);
        JsonObject card = s.find("cards", "bindPhone", phone);
        if (card == null) throw new Refused("该手机号码未注册");
        String imei = r.str("imei");
        if ("2".equals(r.str("checkLoginType"))) {
            checkCode(s, phone, r.str("pwd"));
        } else {
            if (r.str("pwd") == null || r.str("pwd").isEmpty()) throw new Refused("请输入密码");
            if (!r.str("pwd").equals(s(card, "password"))) throw new Refused("密码错误");
            String bound = s(card, "imei");
            if (bound != null && !bound.isEmpty() && imei != null && !bound.equals(imei)) throw new Refused("当前手机与账号绑定的手机不一致，请先绑定手机");
        }
        if (imei != null && !imei.isEmpty()) card.addProperty("imei", imei);
        JsonObject reply = obj("token", token(s, card), "cardId", l(card, "cardId"), "user", s.cardItem(card));
        JsonObject gu = s.gcUser(card);
        if (gu != null) {
            String gt = UUID.randomUUID().toString().replace("-", "");
            s.gcTokens.put(gt, l(gu, "id"));
            reply.addProperty("gcToken", gt);
        }
        reply.add("gcUser", s.gcUserJson(gu));
        reply.addProperty("isGroup", gu == null ? 0 : 1);
        return reply;
    }

    static JsonObject getCardInfo(State s, BackendStub.Req r) {
        JsonObject card = r.card();
        JsonObject gu = s.gcUser(card);
        JsonObject lr = s.longRecord(card);
        JsonObject reply = obj("user", s.cardItem(card), "isGroup", gu == null ? 0 : 1, "gcUser", s.gcUserJson(gu));
        if (gu != null) reply.add("gcCardAmt", s.find("companies", "id", l(gu, "gcId")).get("cardAmt"));
        if (lr != null) reply.add("cardLongRecord", pick(lr, "id", "cardId", "carId", "beginDate", "endDate"));
        return reply;
    }

    static JsonObject resetPassword(State s, BackendStub.Req r) {
        String phone = phone(r);
        JsonObject card = s.find("cards", "bindPhone", phone);
        if (card == null) throw new Refused("该手机号码未注册");
        checkCode(s, phone, r.str("smsCode"));
        card.addProperty("password", r.need("password", "请输入新密码"));
        return new JsonObject();
    }

    /** Rebinds the account of the number (proven by the SMS code) to a device: the next login's IMEI, or the one sent. */
    static JsonObject bindPhone(State s, BackendStub.Req r) {
        String phone = phone(r);
        JsonObject card = s.find("cards", "bindPhone", phone);
        if (card == null) throw new Refused("该手机号码未注册");
        checkCode(s, phone, r.str("smsCode"));
        card.addProperty("imei", r.str("imei"));
        return new JsonObject();
    }

    /** Real name done: a card that paid its deposit becomes usable once identity and (for cars) licence are in. */
    static void checkRealName(JsonObject card) {
        if ("已交押金".equals(s(card, "cardState")) && l0(card, "certified") == 1 && l0(card, "isPictureIdentify") == 1
                && (l0(card, "allowCar") != 1 || l0(card, "isPictureDriving") == 1)) {
            card.addProperty("cardState", "正常");
        }
    }

    static JsonObject upload(State s, BackendStub.Req r, String flag, String error) {
        JsonObject card = r.card();
        if (!r.files.containsKey("files1") || !r.files.containsKey("files2")) throw new Refused(error);
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String key = "card" + s(card, "cardId") + "-" + flag + "-" + f.getKey();
            s.photos.put(key, f.getValue());
            card.addProperty(flag + "-" + f.getKey(), key);
        }
        card.addProperty(flag, 1);
        if (r.str("cName") != null && card.get("cName") == null) card.addProperty("cName", r.str("cName"));
        if (r.str("identifyCardNo") != null && card.get("identifyCardNo") == null) card.addProperty("identifyCardNo", r.str("identifyCardNo"));
        checkRealName(card);
        return obj("idCardName", s(card, "cName"), "idCardNum", s(card, "identifyCardNo"));
    }

    static JsonObject certification(State s, BackendStub.Req r) {
        JsonObject card = r.card();
        String name = r.need("certName", "请输入您的真实姓名");
        String no = r.need("certNo", "请输入您的身份证号");
        if (!no.matches("\\d{17}[\\dXx]")) throw new Refused("身份证号码格式错误");
        String bizNo = "ZM" + s.id();
        s.add("certs", obj("bizNo", bizNo, "cardId", l(card, "cardId"), "certName", name, "certNo", no, "createDate", fmt(s.now())));
        return obj("bizNo", bizNo, "url", s(s.settings(), "baseUrl") + "/static/html/zhima.html?bizNo=" + bizNo);
    }

    static JsonObject certificationQuery(State s, BackendStub.Req r) {
        JsonObject card = r.card();
        JsonObject cert = s.find("certs", "bizNo", r.str("queryText"));
        if (cert == null || !s(cert, "cardId").equals(s(card, "cardId"))) throw new Refused("实名认证未完成，请重新认证");
        card.addProperty("certified", 1);
        card.add("cName", cert.get("certName"));
        card.add("identifyCardNo", cert.get("certNo"));
        checkRealName(card);
        return new JsonObject();
    }

    static JsonObject backDeposit(State s, BackendStub.Req r) {
        JsonObject card = r.card();
        if (!"正常".equals(s(card, "cardState"))) throw new Refused("当前账户状态不能退押金");
        if (d0(card, "deposit") + d0(card, "depositEbike") <= 0) throw new Refused("没有可退的押金");
        if (s.activeOrder(card) != null || s.longRecord(card) != null) throw new Refused("您有未完成的用车，不能退押金");
        card.addProperty("cardState", "退押金中");
        return new JsonObject();
    }

    static JsonObject backDepositStop(State s, BackendStub.Req r) {
        JsonObject card = r.card();
        if (!"退押金中".equals(s(card, "cardState"))) throw new Refused("没有正在办理的退押金申请");
        card.addProperty("cardState", "正常");
        return new JsonObject();
    }

    static JsonObject listAppSysDic(State s, BackendStub.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : s.list("dics")) {
            if (r.str("cid") == null || d.get("topCid") == null || r.str("cid").equals(s(d, "topCid"))) rows.add(d);
        }
        return obj("rows", arr(rows));
    }

    static JsonObject listPaySetByType(State s, BackendStub.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.list("paySets")) {
            if (r.str("setType") == null || r.str("setType").equals(s(p.getAsJsonObject("rechargeSettings"), "setType"))) rows.add(p);
        }
        return obj("rows", arr(rows));
    }

    /** type 0: all, 1: added, 2: deducted; newest first. */
    static JsonObject listCardCreditLog(State s, BackendStub.Req r) {
        JsonObject card = r.card();
        long type = r.lng("type") == null ? 0 : r.lng("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.all("creditLogs", "cardId", s(card, "cardId"))) {
            double v = d0(c, "changeValue");
            if (type == 0 || (type == 1 && v > 0) || (type == 2 && v < 0)) rows.add(c);
        }
        Collections.reverse(rows);
        return obj("rows", arr(r.page(rows)));
    }

    static JsonObject listInviteUser(State s, BackendStub.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.all("cards", "invitedBy", s(r.card(), "cardId"))) {
            String p = s(c, "bindPhone");
            rows.add(obj("cardNo", s(c, "cardNo"), "bindPhone", p.substring(0, 3) + "****" + p.substring(7), "registerDate", s(c, "registerDate")));
        }
        return obj("rows", arr(r.page(rows)));
    }

    /** Coupons of the card; an unused coupon past its validity shows as expired. */
    static JsonObject listCouponInfo(State s, BackendStub.Req r) {
        String today = fmt(s.now()).substring(0, 10);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.all("coupons", "cardId", s(r.card(), "cardId"))) {
            JsonObject o = c.deepCopy();
            if ("未用".equals(s(o, "status")) && s(o, "validityEnd") != null && s(o, "validityEnd").compareTo(today) < 0) o.addProperty("status", "已过期");
            if (r.str("status") == null || r.str("status").isEmpty() || r.str("status").equals(s(o, "status"))) rows.add(o);
        }
        return obj("rows", arr(r.page(rows)));
    }

    /** Opens an Alipay/WeChat payment; it stays unpaid here (no payment provider answers). */
    static JsonObject payOrder(State s, BackendStub.Req r, String channel) {
        JsonObject card = r.card();
        Double money = r.dbl("money");
        if (money == null || money <= 0) throw new Refused("充值金额错误");
        String no = "T" + s.now() + s.id();
        s.add("payOrders", obj("outTradeNo", no, "cardId", l(card, "cardId"), "money", money, "payType", r.lng("payType"),
                "setIds", r.q.get("setIds"), "channel", channel, "paid", 0, "createDate", fmt(s.now())));
        if ("微信".equals(channel)) {
            String nonce = Long.toHexString(s.now() * 31 + s.id());
            return obj("outTradeNo", no, "appId", "WX_APP_ID_PLACEHOLDER", "partnerId", "1000000000", "prepayId", "wx" + no,
                    "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", String.valueOf(s.now() / 1000), "sign", Integer.toHexString((no + nonce).hashCode()));
        }
        return obj("outTradeNo", no, "payInfo", "out_trade_no=" + no + "&total_amount=" + money + "&subject=" + channel + "充值");
    }

    static JsonObject isPaySuccess(State s, BackendStub.Req r) {
        JsonObject o = s.find("payOrders", "outTradeNo", r.str("outTradeNo"));
        if (o == null || !s(o, "cardId").equals(s(r.card(), "cardId"))) throw new Refused("支付订单不存在");
        if (l0(o, "paid") != 1) throw new Refused("订单未支付");
        return new JsonObject();
    }

    static JsonObject payRecord(State s, BackendStub.Req r) {
        List<JsonObject> rows = s.all("recharges", "cardId", s(r.card(), "cardId"));
        Collections.reverse(rows);
        return obj("items", arr(r.page(rows)));
    }
}
