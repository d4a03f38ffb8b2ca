/*
 * Runs WeChat Pay in two steps. payWXUnifiedorder asks the server to create an order and passes
 * its response to the listener. The caller then hands that response to payWX, which builds a
 * PayReq from it and opens WeChat through the SDK.
 */
package com.fenrovex.rentcarall.service.pay;

import android.app.Activity;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.time.pay.PayWXUnifiedorderResponse;
import com.fenrovex.rentcarall.api.vo.time.pay.PayZFBRequest;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.setting.SysConstant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class PayWXService extends BaseService {

    public PayWXService(Activity selfActivity, boolean isClose) {
        super(selfActivity, isClose);
    }

    /**
     * 微信统一下单（参数同支付宝支付）
     */
    public void payWXUnifiedorder(Double money, Long payType, List<Long> setIds, OnOverListener<PayWXUnifiedorderResponse> listener) {
        PayZFBRequest request = new PayZFBRequest();
        request.setMoney(money);
        request.setPayType(payType);
        request.setSetIds(setIds);
        sendHttpMess(InterfaceApi.url_time_payWXUnifiedorder, request, PayWXUnifiedorderResponse.class, listener, true);
    }

    /**
     * 调起微信支付，结果由WXPayEntryActivity广播返回；返回false表示未能调起
     */
    public boolean payWX(PayWXUnifiedorderResponse order) {
        // Every PayReq field, including the sign, is copied from the server's order as is, so
        // nothing is signed on the device.
        PayReq req = new PayReq();
        req.appId = order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.sign = order.getSign();
        IWXAPI api = WXAPIFactory.createWXAPI(selfActivity, SysConstant.WX_API_ID);
        // The app id is registered on every call before sendReq, so the request always goes
        // through an api object that has just been registered.
        api.registerApp(SysConstant.WX_API_ID);
        return api.sendReq(req);
    }
}
