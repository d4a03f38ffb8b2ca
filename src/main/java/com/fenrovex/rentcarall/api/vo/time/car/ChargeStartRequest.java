/*
 * Request to start charging a car, naming the car, the charging pile and the gun on that pile.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 开始充电
 */
public class ChargeStartRequest extends BaseRequest {
    private Long carId;//车ID
    /**
     * The pile is identified by text, while the gun is a number.
     */
    private String pile;//充电桩编号
    private Long gun;//充电枪号

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public String getPile() {
        return pile;
    }

    public void setPile(String pile) {
        this.pile = pile;
    }

    public Long getGun() {
        return gun;
    }

    public void setGun(Long gun) {
        this.gun = gun;
    }
}
