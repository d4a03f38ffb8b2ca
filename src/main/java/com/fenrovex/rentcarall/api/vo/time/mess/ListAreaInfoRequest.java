/*
 * Filters the service-point list by a top-level city ID and a vehicle type; both are Long codes
 * and stay null if unset.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 网点列表
 */
public class ListAreaInfoRequest extends BaseRequest {
    private Long topCid;//顶级城市
    private Long vehicleType;//车辆类型

    public Long getTopCid() {
        return topCid;
    }

    public void setTopCid(Long topCid) {
        this.topCid = topCid;
    }

    public Long getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Long vehicleType) {
        this.vehicleType = vehicleType;
    }
}
