/*
 * Login check request carrying the phone number, a secret, the device id and two Integer codes.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 登录验证
 */
public class CheckLoginRequest extends BaseRequest {
    private String bindPhone;//手机号
    /**
     * Whether this holds a password or an SMS code depends on checkLoginType; the class itself
     * does not switch on it.
     */
    private String pwd;//密码或验证码
    private String imei;//设备号
    private Integer checkLoginType;//1密码检查 2验证码检查
    /**
     * The login type is an Integer code whose values are not defined in this class.
     */
    private Integer type;//登录类型

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public Integer getCheckLoginType() {
        return checkLoginType;
    }

    public void setCheckLoginType(Integer checkLoginType) {
        this.checkLoginType = checkLoginType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
