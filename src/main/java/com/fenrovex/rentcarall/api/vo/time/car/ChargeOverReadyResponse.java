/*
 * Carries the reply once charging readiness is done: the charge record, the car, the pile entry
 * that holds the parking and charge point counts, the fee and a position. The server fills each
 * field through its setter and the client reads it through the matching getter. All five fields
 * start null, and any field left unset stays null.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.Car;
import com.fenrovex.rentcarall.api.vo.entity.PPile;
import com.fenrovex.rentcarall.api.vo.entity.PPileCharge;
import com.fenrovex.rentcarall.api.vo.entity.PositionYMD;

/**
 * 准备完成，获取车辆和充电点信息和充电点个数
 */
public class ChargeOverReadyResponse extends BaseResponse {
    private PPileCharge pPileCharge;//充电信息
    private Car car;//车辆信息
    private PPile pPile;//充电点停车点个数
    /**
     * A boxed Double, so an unset fee is null rather than 0.0.
     */
    private Double chargeFee;//收费，充电中返回将要收的钱
    private PositionYMD positionYMD;//位置信息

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

    public PPile getpPile() {
        return pPile;
    }

    public void setpPile(PPile pPile) {
        this.pPile = pPile;
    }

    public Double getChargeFee() {
        return chargeFee;
    }

    public void setChargeFee(Double chargeFee) {
        this.chargeFee = chargeFee;
    }

    public PositionYMD getPositionYMD() {
        return positionYMD;
    }

    public void setPositionYMD(PositionYMD positionYMD) {
        this.positionYMD = positionYMD;
    }
}
