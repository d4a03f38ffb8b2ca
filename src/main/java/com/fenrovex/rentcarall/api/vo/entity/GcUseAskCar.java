/*
 * One car row within a use application, linked to its GcUseAsk through mainId and holding the car
 * id and driver id.
 */
package com.fenrovex.rentcarall.api.vo.entity;

/**
 * 集团用车申请车辆
 */
public class GcUseAskCar {
    private Long id;//ID
    private Long mainId;//申请ID
    private Long carId;//车ID
    /**
     * Nothing here requires this to be set.
     */
    private Long driverId;//司机ID

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMainId() {
        return mainId;
    }

    public void setMainId(Long mainId) {
        this.mainId = mainId;
    }

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }
}
