/*
 * Result of starting real-name certification: a business number identifying that certification and
 * an address for it, each null if absent.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 实名认证
 */
public class CustomerCertificationResponse extends BaseResponse {
    private String bizNo;//认证业务号
    private String url;//认证地址

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
