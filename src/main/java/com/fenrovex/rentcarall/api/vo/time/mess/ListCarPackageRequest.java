/*
 * Asks for the rental packages offered for one car, identified by carId.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 租车套餐列表
 */
public class ListCarPackageRequest extends BaseRequest {
    private Long carId;//车ID

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }
}
