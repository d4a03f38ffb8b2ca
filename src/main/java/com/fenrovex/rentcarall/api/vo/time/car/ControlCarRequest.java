/*
 * Request to control a car over the network; on top of BaseRequest it names only the car, by id.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 网络控车
 */
public class ControlCarRequest extends BaseRequest {
    private Long carId;//车ID

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }
}
