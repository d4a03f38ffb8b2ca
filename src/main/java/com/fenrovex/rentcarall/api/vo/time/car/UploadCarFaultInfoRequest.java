/*
 * Request to report a problem with a car, with a problem type and a free-text description.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 上报车辆问题
 */
public class UploadCarFaultInfoRequest extends BaseRequest {
    /**
     * The car is named by its plate text, not by car id or terminal IMEI as in the other car
     * requests.
     */
    private String carNo;//车牌号
    private String faultType;//问题类型
    private String createContent;//详细描述

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getFaultType() {
        return faultType;
    }

    public void setFaultType(String faultType) {
        this.faultType = faultType;
    }

    public String getCreateContent() {
        return createContent;
    }

    public void setCreateContent(String createContent) {
        this.createContent = createContent;
    }
}
