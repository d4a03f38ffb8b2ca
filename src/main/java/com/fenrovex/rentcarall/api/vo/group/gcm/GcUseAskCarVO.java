/*
 * Extends GcUseAskCar with a car number and a driver name, and converts both ways: the constructor
 * copies four fields in, and getBean copies the same four out.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.google.gson.annotations.SerializedName;
import com.fenrovex.rentcarall.api.vo.entity.GcUseAskCar;

public class GcUseAskCarVO extends GcUseAskCar {

    public GcUseAskCarVO(GcUseAskCar gcUseAskCar) {
        if (gcUseAskCar != null) {
            this.setId(gcUseAskCar.getId());
            this.setMainId(gcUseAskCar.getMainId());
            this.setCarId(gcUseAskCar.getCarId());
            this.setDriverId(gcUseAskCar.getDriverId());
        }
    }

    public GcUseAskCarVO() {
    }

    /**
     * Builds a fresh GcUseAskCar holding only id, mainId, carId and driverId, so carNo and
     * driverName are dropped. The result is a plain entity instance, not this subclass.
     */
    public GcUseAskCar getBean(){
        GcUseAskCar bean=new GcUseAskCar();
        bean.setId(this.getId());
        bean.setMainId(this.getMainId());
        bean.setCarId(this.getCarId());
        bean.setDriverId(this.getDriverId());

        return bean;
    }

    @SerializedName(value = "carNo")
    private String carNo;

    @SerializedName(value = "driverName")
    private String driverName;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }
}
