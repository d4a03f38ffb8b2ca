/*
 * Extends PositionYMD with its own carId and a car number, so a position can be shown with its
 * vehicle. The constructor copies sixteen position fields. carId and carNo are not copied and stay
 * null until they are set.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.fenrovex.rentcarall.api.vo.entity.PositionYMD;

import java.io.Serializable;

public class PositionYMDViewVO extends PositionYMD implements Serializable {
    private Long carId;

    private String carNo;

    public PositionYMDViewVO(PositionYMD positionYMD) {
        if (positionYMD != null) {
            this.setHid(positionYMD.getHid());
            this.setTerminal(positionYMD.getTerminal());
            this.setTime(positionYMD.getTime());
            this.setLat(positionYMD.getLat());
            this.setLng(positionYMD.getLng());
            this.setSpeed(positionYMD.getSpeed());
            this.setDirection(positionYMD.getDirection());
            this.setDoor(positionYMD.getDoor());
            this.setLight(positionYMD.getLight());
            this.setAcc(positionYMD.getAcc());
            this.setCeiid(positionYMD.getCeiid());
            this.setLac(positionYMD.getLac());
            this.setOperator(positionYMD.getOperator());
            this.setBatteryLiftMileage(positionYMD.getBatteryLiftMileage());
            this.setCharges(positionYMD.getCharges());
            this.setMileage(positionYMD.getMileage());
        }
    }

    /**
     * Overrides the inherited accessor to read the carId field declared here, so any call through
     * a PositionYMD reference returns this value and not the superclass's.
     */
    @Override
    public Long getCarId() {
        return carId;
    }

    /**
     * Writes only the field declared in this class, and stores a null argument as is.
     */
    @Override
    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }
}
