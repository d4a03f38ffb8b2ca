/*
 * Checks phone-based password reset input on the device before anything is sent. Each method tests
 * its fields in a fixed order and returns the prompt for the first one that fails. Only when all
 * pass does it build the request and hand it to BaseService.sendHttpMess. The caller shows a
 * non-empty return to the user, and the server's answer arrives later through the listener.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.text.TextUtils;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.time.login.ResetPasswordRequest;
import com.fenrovex.rentcarall.api.vo.time.login.ResetPasswordResponse;
import com.fenrovex.rentcarall.api.vo.time.login.SmsCodeBindPhoneRequest;
import com.fenrovex.rentcarall.api.vo.time.login.SmsCodePasswordResponse;
import com.fenrovex.rentcarall.util.OnOverListener;

public class ResetPasswordService extends BaseService {

    public ResetPasswordService(Activity selfActivity) {
        super(selfActivity);
    }

    /**
     * The isClose flag is passed unchanged to BaseService.
     */
    public ResetPasswordService(Activity selfActivity, boolean isClose) {
        super(selfActivity, isClose);
    }

    /**
     * 发送重置密码（及短信登录）验证码，返回空串表示已发送，否则为提示信息
     */
    public String smsCodePassword(String bindPhone, OnOverListener<SmsCodePasswordResponse> oo) {
        String reS = "";
        if (TextUtils.isEmpty(bindPhone)) {
            reS = "请输入手机号码";
        } else {
            SmsCodeBindPhoneRequest request = new SmsCodeBindPhoneRequest();
            request.setBindPhone(bindPhone);
            // Only the phone number is sent, and the listener receives the parsed
            // SmsCodePasswordResponse.
            sendHttpMess(InterfaceApi.url_time_smsCodePassword, request, SmsCodePasswordResponse.class, oo, true);
        }
        return reS;
    }

    /**
     * 重置密码，返回空串表示已发送，否则为提示信息
     */
    public String resetPassword(String bindPhone, String smsCode, String password, String passwordRepeat,
                                OnOverListener<ResetPasswordResponse> oo) {
        String reS = "";
        if (TextUtils.isEmpty(bindPhone)) {
            reS = "请输入手机号码";
        } else if (TextUtils.isEmpty(smsCode)) {
            reS = "请输入验证码";
        } else if (TextUtils.isEmpty(password)) {
            reS = "请输入密码";
        } else if (!password.equals(passwordRepeat)) {
            reS = "两次输入的密码不一致";
        } else {
            ResetPasswordRequest request = new ResetPasswordRequest();
            request.setBindPhone(bindPhone);
            request.setSmsCode(smsCode);
            // passwordRepeat is not sent; it only serves the match check above.
            request.setPassword(password);
            sendHttpMess(InterfaceApi.url_time_resetPassword, request, ResetPasswordResponse.class, oo, true);
        }
        return reS;
    }
}
