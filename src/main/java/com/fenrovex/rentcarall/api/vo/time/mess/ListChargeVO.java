/*
 * Groups a charge record, the car being charged and the parking point into one row of charge point
 * data; each part may be null on its own.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.entity.Car;
import com.fenrovex.rentcarall.api.vo.entity.PPileCharge;
import com.fenrovex.rentcarall.api.vo.entity.PPoint;

public class ListChargeVO {
    private PPileCharge pPileCharge;//充电点信息
    private Car car;//车辆信息
    /**
     * Uses the parking point entity, not the pile entity, to carry the location.
     */
    private PPoint pPoint;//停车点坐标

    public PPileCharge getpPileCharge() {
        return pPileCharge;
    }

    public void setpPileCharge(PPileCharge pPileCharge) {
        this.pPileCharge = pPileCharge;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public PPoint getpPoint() {
        return pPoint;
    }

    public void setpPoint(PPoint pPoint) {
        this.pPoint = pPoint;
    }
}
