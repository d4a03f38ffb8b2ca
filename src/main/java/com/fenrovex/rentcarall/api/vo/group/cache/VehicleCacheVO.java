/*
 * Bundles one vehicle's related records into a single Serializable holder: the car, its report,
 * its spec info, a position, a car arrangement and a user. It also holds group and department ids,
 * a type label and a fireOverType value. Every field starts null and is filled only through its
 * setter, and nothing is derived or validated here. Java serialization of an instance works only
 * if each non-null object it references is itself serializable, so every entity type stored here
 * must allow that.
 */
package com.fenrovex.rentcarall.api.vo.group.cache;

import com.fenrovex.rentcarall.api.vo.entity.Car;
import com.fenrovex.rentcarall.api.vo.entity.CarInfo;
import com.fenrovex.rentcarall.api.vo.entity.Drivereport;
import com.fenrovex.rentcarall.api.vo.entity.GcCarArrange;
import com.fenrovex.rentcarall.api.vo.entity.GcUser;
import com.fenrovex.rentcarall.api.vo.entity.PositionYMD;

import java.io.Serializable;

public class VehicleCacheVO implements Serializable{
    /**
     * 车辆
     */
    private Car car;

    /**
     * 报表
     */
    private Drivereport drivereport;
    //车辆规格
    private CarInfo carInfo;

    /**
     * Position of type PositionYMD, stored exactly as the caller passes it, so it is whatever
     * snapshot was set last.
     */
    private PositionYMD position;

    private GcCarArrange gcCarArrange;

    private GcUser gcUser;

    private Long gcId;

    private Long gcDeptid;

    /**
     * Car type kept as a plain String beside the Car object; this class does not keep it in step
     * with the car field.
     */
    private String carTypeStr;

    private Long fireOverType;

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public Drivereport getDrivereport() {
        return drivereport;
    }

    public void setDrivereport(Drivereport drivereport) {
        this.drivereport = drivereport;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public PositionYMD getPosition() {
        return position;
    }

    public void setPosition(PositionYMD position) {
        this.position = position;
    }

    public GcCarArrange getGcCarArrange() {
        return gcCarArrange;
    }

    public void setGcCarArrange(GcCarArrange gcCarArrange) {
        this.gcCarArrange = gcCarArrange;
    }

    public GcUser getGcUser() {
        return gcUser;
    }

    public void setGcUser(GcUser gcUser) {
        this.gcUser = gcUser;
    }

    public Long getGcId() {
        return gcId;
    }

    public void setGcId(Long gcId) {
        this.gcId = gcId;
    }

    public Long getGcDeptid() {
        return gcDeptid;
    }

    public void setGcDeptid(Long gcDeptid) {
        this.gcDeptid = gcDeptid;
    }

    public String getCarTypeStr() {
        return carTypeStr;
    }

    public void setCarTypeStr(String carTypeStr) {
        this.carTypeStr = carTypeStr;
    }

    public Long getFireOverType() {
        return fireOverType;
    }

    public void setFireOverType(Long fireOverType) {
        this.fireOverType = fireOverType;
    }
}
