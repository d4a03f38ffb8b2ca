/*
 * Request naming one car by ID for a detail lookup; the response returns that car as a
 * ListCarInfoItem.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 查询车辆信息
 */
public class FindCarInfoRequest extends BaseRequest {
    private Long carId;//车ID

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }
}
