/*
 * Phone binding in two calls: smsCodeBindPhone asks for a verification code, then bindPhone
 * submits the phone number with that code. Each method returns a prompt for the first empty input
 * and sends nothing. Otherwise it sends its request through sendHttpMess and returns an empty
 * string, and the server's result goes to the listener.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.text.TextUtils;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.time.login.BindPhoneRequest;
import com.fenrovex.rentcarall.api.vo.time.login.BindPhoneResponse;
import com.fenrovex.rentcarall.api.vo.time.login.SmsCodeBindPhoneRequest;
import com.fenrovex.rentcarall.api.vo.time.login.SmsCodeBindPhoneResponse;
import com.fenrovex.rentcarall.util.OnOverListener;

public class BindPhoneService extends BaseService {

    public BindPhoneService(Activity selfActivity) {
        super(selfActivity);
    }

    /**
     * 发送绑定手机验证码，返回空串表示已发送，否则为提示信息
     */
    public String smsCodeBindPhone(String bindPhone, OnOverListener<SmsCodeBindPhoneResponse> oo) {
        String reS = "";
        // TextUtils.isEmpty treats null and "" the same way, so either one returns the prompt to
        // enter a phone number.
        if (TextUtils.isEmpty(bindPhone)) {
            reS = "请输入手机号码";
        } else {
            SmsCodeBindPhoneRequest request = new SmsCodeBindPhoneRequest();
            request.setBindPhone(bindPhone);
            sendHttpMess(InterfaceApi.url_time_smsCodeBindPhone, request, SmsCodeBindPhoneResponse.class, oo, true);
        }
        return reS;
    }

    /**
     * 绑定手机，返回空串表示已发送，否则为提示信息
     */
    public String bindPhone(String bindPhone, String smsCode, OnOverListener<BindPhoneResponse> oo) {
        String reS = "";
        // The checks run in order, phone first and then code; if both are empty, only the phone
        // prompt is returned.
        if (TextUtils.isEmpty(bindPhone)) {
            reS = "请输入手机号码";
        } else if (TextUtils.isEmpty(smsCode)) {
            reS = "请输入验证码";
        } else {
            BindPhoneRequest request = new BindPhoneRequest();
            request.setBindPhone(bindPhone);
            request.setSmsCode(smsCode);
            sendHttpMess(InterfaceApi.url_time_bindPhone, request, BindPhoneResponse.class, oo, true);
        }
        return reS;
    }
}
