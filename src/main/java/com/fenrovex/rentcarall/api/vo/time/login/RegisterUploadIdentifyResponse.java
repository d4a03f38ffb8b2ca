/*
 * Response to the ID-card upload, with the name and ID number the server recognised; either stays
 * null when the JSON omits it.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 上传身份证，返回识别结果
 */
public class RegisterUploadIdentifyResponse extends BaseResponse {
    private String idCardName;//姓名
    private String idCardNum;//身份证号

    public String getIdCardName() {
        return idCardName;
    }

    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }
}
