/*
 * Request to bind a phone number to the account, sending the number and the SMS verification code.
 * Both are plain strings, with no format check here.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 绑定手机
 */
public class BindPhoneRequest extends BaseRequest {
    private String bindPhone;//手机号
    private String smsCode;//验证码

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
