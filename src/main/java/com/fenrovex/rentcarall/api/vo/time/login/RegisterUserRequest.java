/*
 * Registration request bundling the phone number with its SMS verification code, a device
 * identifier, the password, a city ID, the ID-card and driving-licence numbers, and an invite
 * code. The class stores each value exactly as set and checks none of them.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 注册用户
 */
public class RegisterUserRequest extends BaseRequest {
    private String bindPhone;//手机号
    private String smsCode;//验证码
    private String imei;//设备号
    /**
     * Kept as plain text in this object until it is serialized, so instances of this request
     * should not be logged.
     */
    private String password;//密码
    /**
     * The city is a numeric ID, not a name; if it is never set it stays null.
     */
    private Long cid;//城市
    private String identifyCardNo;//身份证号
    private String drivingLicenceNo;//驾驶证号
    /**
     * The invite code entered when registering, not the user's own code, which comes back as
     * inviteCodeSelf in CardInfoItem.
     */
    private String registerInviteCode;//邀请码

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

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getIdentifyCardNo() {
        return identifyCardNo;
    }

    public void setIdentifyCardNo(String identifyCardNo) {
        this.identifyCardNo = identifyCardNo;
    }

    public String getDrivingLicenceNo() {
        return drivingLicenceNo;
    }

    public void setDrivingLicenceNo(String drivingLicenceNo) {
        this.drivingLicenceNo = drivingLicenceNo;
    }

    public String getRegisterInviteCode() {
        return registerInviteCode;
    }

    public void setRegisterInviteCode(String registerInviteCode) {
        this.registerInviteCode = registerInviteCode;
    }
}
