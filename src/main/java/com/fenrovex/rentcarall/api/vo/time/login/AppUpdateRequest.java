/*
 * Request for the latest app version of one application type, given as a numeric code whose values
 * are not defined here.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 查询app最新版本
 */
public class AppUpdateRequest extends BaseRequest {
    private Long phoneType;//应用程序类型

    public Long getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(Long phoneType) {
        this.phoneType = phoneType;
    }
}
