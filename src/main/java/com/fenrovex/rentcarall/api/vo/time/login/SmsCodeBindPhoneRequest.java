/*
 * Request that asks for a verification SMS to bindPhone; BindPhoneService.smsCodeBindPhone builds
 * it only once the number is non-empty.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 发送手机验证码
 */
public class SmsCodeBindPhoneRequest extends BaseRequest {
    private String bindPhone;//手机号

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }
}
