/*
 * Request for the driving-licence upload step, with the name, the ID number and two licence image
 * file names; only the names as strings are held here, not image bytes.
 */
package com.fenrovex.rentcarall.api.vo.time.login;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 上传驾驶证
 */
public class RegisterUploadDrivingRequest extends BaseRequest {
    /**
     * The accessors keep the field's lowercase c, as getcName and setcName rather than getCName.
     */
    private String cName;//姓名
    private String identifyCardNo;//身份证号
    /**
     * Two separate photo fields rather than a list, each a plain file-name string set on its own.
     */
    private String drivingImgFileName1;//驾驶证照片1
    private String drivingImgFileName2;//驾驶证照片2

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getIdentifyCardNo() {
        return identifyCardNo;
    }

    public void setIdentifyCardNo(String identifyCardNo) {
        this.identifyCardNo = identifyCardNo;
    }

    public String getDrivingImgFileName1() {
        return drivingImgFileName1;
    }

    public void setDrivingImgFileName1(String drivingImgFileName1) {
        this.drivingImgFileName1 = drivingImgFileName1;
    }

    public String getDrivingImgFileName2() {
        return drivingImgFileName2;
    }

    public void setDrivingImgFileName2(String drivingImgFileName2) {
        this.drivingImgFileName2 = drivingImgFileName2;
    }
}
