/*
 * Plain holder pairing a Car with its type name, a GcUser, a PositionYMD and a mileage value, each
 * set independently through its setter; it neither extends an entity nor implements Serializable.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.fenrovex.rentcarall.api.vo.entity.Car;
import com.fenrovex.rentcarall.api.vo.entity.GcUser;
import com.fenrovex.rentcarall.api.vo.entity.PositionYMD;

public class CarVO {

    private Car car;

    private String carTypeName;

    private GcUser gcUser;

    private PositionYMD position;

    /**
     * Mileage is held here apart from the mileage inside position, and this class does not keep
     * the two in step.
     */
    private Long mileage;

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public GcUser getGcUser() {
        return gcUser;
    }

    public void setGcUser(GcUser gcUser) {
        this.gcUser = gcUser;
    }

    public PositionYMD getPosition() {
        return position;
    }

    public void setPosition(PositionYMD position) {
        this.position = position;
    }

    public Long getMileage() {
        return mileage;
    }

    public void setMileage(Long mileage) {
        this.mileage = mileage;
    }
}
