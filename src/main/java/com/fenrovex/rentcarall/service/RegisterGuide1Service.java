/*
 * Drives the first registration step: requesting an SMS code for a phone number, then submitting
 * the phone, code, password and device IMEI to create an account. Both methods validate input
 * first and return a message describing the first problem found, or an empty string once the
 * request has been sent. The caller shows any message, and the server result arrives later through
 * the listener.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.text.TextUtils;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.time.login.RegisterUserRequest;
import com.fenrovex.rentcarall.api.vo.time.login.RegisterUserResponse;
import com.fenrovex.rentcarall.api.vo.time.login.SmsCodeBindPhoneRequest;
import com.fenrovex.rentcarall.api.vo.time.login.SmsCodeBindPhoneResponse;
import com.fenrovex.rentcarall.setting.SysConstant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UtilOther;

public class RegisterGuide1Service extends BaseService
{
    public boolean readUserAgreement = false;

    public RegisterGuide1Service(Activity selfActivity)
    {
        super(selfActivity);
    }

    /**
     * 发送注册验证码
     *
     * @param bindPhone 手机号码
     * @param oo        onOver方法
     * @return
     */
    public String smsCodeRegisterUser(String bindPhone, final OnOverListener<SmsCodeBindPhoneResponse> oo)
    {
        // An empty return means the SMS request was sent; a non-empty one means nothing was sent.
        String reS = "";
        if (TextUtils.isEmpty(bindPhone))
        {
            reS = "请输入手机号码";
        } else
        {
            SmsCodeBindPhoneRequest request = new SmsCodeBindPhoneRequest();
            request.setBindPhone(bindPhone);
            sendHttpMess(InterfaceApi.url_time_smsCodeRegisterUser, request, SmsCodeBindPhoneResponse.class, oo, true);
        }
        return reS;
    }

    /**
     * 发送注册信息
     *
     * @param bindPhone      手机号码
     * @param smsCode        验证码
     * @param password       注册密码
     * @param passwordRepeat 重复密码
     * @param oo             onOver回调方法
     * @return
     */
    public String registerUser(String bindPhone, String smsCode, String password, String passwordRepeat, final OnOverListener<RegisterUserResponse> oo)
    {
        String reS = "";
        // The IMEI is read before any field is checked. An empty value blocks registration only
        // after every other field has passed.
        String imei = UtilOther.getImei(selfActivity);
        if (TextUtils.isEmpty(bindPhone))
        {
            reS = "请输入手机号码";
        } else if (TextUtils.isEmpty(smsCode))
        {
            reS = "请输入验证码";
        } else if (TextUtils.isEmpty(password))
        {
            reS = "请输入密码";
        } else if (TextUtils.isEmpty(passwordRepeat) || !password.equals(passwordRepeat))
        {
            reS = "两次输入的密码不一致";
        } else if (TextUtils.isEmpty(imei))
        {
            reS = "获取设备信息异常，请检查已赋予程序“允许读取手机状态的权限”";
        } else
        {
            RegisterUserRequest request = new RegisterUserRequest();
            request.setBindPhone(bindPhone);
            request.setSmsCode(smsCode);
            request.setImei(imei);
            request.setPassword(password);
            // Every registration request carries SysConstant.TOP_CID as its cid.
            request.setCid(SysConstant.TOP_CID);
            if (TextUtils.isEmpty(request.getDrivingLicenceNo()))
            {
                request.setDrivingLicenceNo(request.getIdentifyCardNo());
            }
            if (TextUtils.isEmpty(request.getIdentifyCardNo()))
            {
                request.setIdentifyCardNo(request.getDrivingLicenceNo());
            }
            request.setRegisterInviteCode(null);//注册邀请码传null
            sendHttpMess(InterfaceApi.url_time_registerUser, request, RegisterUserResponse.class, oo, true);
        }
        return reS;
    }
}
