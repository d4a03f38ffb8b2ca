/*
 * Result of a single-car lookup, reusing the list item type so one car shape serves both lists and
 * the detail view.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

/**
 * 查询车辆信息
 */
public class FindCarInfoResponse extends BaseResponse {
    private ListCarInfoItem car;//车辆信息

    public ListCarInfoItem getCar() {
        return car;
    }

    public void setCar(ListCarInfoItem car) {
        this.car = car;
    }
}
