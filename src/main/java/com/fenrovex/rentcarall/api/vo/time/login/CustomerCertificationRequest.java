/*
 * Request body for real-name certification, holding the name and ID number the user enters; this
 * class stores both as given, with no validation.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 实名认证
 */
public class CustomerCertificationRequest extends BaseRequest {
    private String certName;//姓名
    private String certNo;//身份证号

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }
}
