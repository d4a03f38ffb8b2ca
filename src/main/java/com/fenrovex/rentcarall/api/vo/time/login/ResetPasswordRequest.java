/*
 * Password reset request carrying the phone number, the SMS code sent to it and the new password,
 * all sent together in one call.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 重置密码
 */
public class ResetPasswordRequest extends BaseRequest {
    private String bindPhone;//手机号
    private String smsCode;//验证码
    /**
     * The new password is held as plain text in this object.
     */
    private String password;//新密码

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
