/*
 * Request for the ID-card upload step, naming the two ID-card image files; the matching response
 * carries the name and number recognised from them.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 上传身份证
 */
public class RegisterUploadIdentifyRequest extends BaseRequest {
    /**
     * Each image is set independently; nothing in this class requires both to be filled.
     */
    private String identifyImgFileName1;//身份证照片1
    private String identifyImgFileName2;//身份证照片2

    public String getIdentifyImgFileName1() {
        return identifyImgFileName1;
    }

    public void setIdentifyImgFileName1(String identifyImgFileName1) {
        this.identifyImgFileName1 = identifyImgFileName1;
    }

    public String getIdentifyImgFileName2() {
        return identifyImgFileName2;
    }

    public void setIdentifyImgFileName2(String identifyImgFileName2) {
        this.identifyImgFileName2 = identifyImgFileName2;
    }
}
