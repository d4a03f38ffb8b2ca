/*
 * Holds the parameters for placing an order and starting to use a car, naming the car both by its
 * terminal IMEI string and by its numeric id.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 用车，下单并使用车辆
 */
public class OrderStartRequest extends BaseRequest {
    private String terminal;//IMEI号
    private Long carId;//车ID
    private Long orderType;//下单类型
    /**
     * Kept as a Long rather than a boolean, so a missing value arrives as null; the values that
     * mean yes or no are not defined here.
     */
    private Long addInsure;//用户是否选择了附加险

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public Long getAddInsure() {
        return addInsure;
    }

    public void setAddInsure(Long addInsure) {
        this.addInsure = addInsure;
    }

    public Long getOrderType() {
        return orderType;
    }

    public void setOrderType(Long orderType) {
        this.orderType = orderType;
    }
}
