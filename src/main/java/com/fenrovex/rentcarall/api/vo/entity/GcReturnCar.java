/*
 * Serializable description of a return point for group cars: a name, a remark and two
 * latitude/longitude pairs for its area.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.io.Serializable;

/**
 * 集团还车点
 */
public class GcReturnCar implements Serializable {
    private String returnName;//还车点名称
    private String remark;//备注
    /**
     * Coordinates are held as (lat1, lng1) and (lat2, lng2), and nothing here orders them or tests
     * a position against the area. PPoint names its pairs lat1/lon1 instead, so the two classes do
     * not share property names.
     */
    private Double lat1;//区域纬度1
    private Double lng1;//区域经度1
    private Double lat2;//区域纬度2
    private Double lng2;//区域经度2

    public String getReturnName() {
        return returnName;
    }

    public void setReturnName(String returnName) {
        this.returnName = returnName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Double getLat1() {
        return lat1;
    }

    public void setLat1(Double lat1) {
        this.lat1 = lat1;
    }

    public Double getLng1() {
        return lng1;
    }

    public void setLng1(Double lng1) {
        this.lng1 = lng1;
    }

    public Double getLat2() {
        return lat2;
    }

    public void setLat2(Double lat2) {
        this.lat2 = lat2;
    }

    public Double getLng2() {
        return lng2;
    }

    public void setLng2(Double lng2) {
        this.lng2 = lng2;
    }
}
