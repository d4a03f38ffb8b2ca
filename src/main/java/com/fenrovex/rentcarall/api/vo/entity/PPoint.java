/*
 * Serializable site where cars park or charge. It holds a name, a description, a single
 * latitude/longitude point, two coordinate pairs for its area, and counts of parking spaces and
 * charging piles.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.io.Serializable;

/**
 * 网点（停车、充电点）
 */
public class PPoint implements Serializable {
    private String pname;//网点名称
    /**
     * The accessors are getpContent and setpContent, keeping the field's lowercase first letter as
     * written.
     */
    private String pContent;//网点说明
    private Double lat;//纬度
    private Double lng;//经度
    /**
     * The area pairs are named lat1/lon1 and lat2/lon2, while the centre uses lng and GcReturnCar
     * uses lng1/lng2, so property names differ across these classes. Nothing here checks a
     * position against the area.
     */
    private Double lat1;//区域纬度1
    private Double lon1;//区域经度1
    private Double lat2;//区域纬度2
    private Double lon2;//区域经度2
    /**
     * The counts are Long wrappers and null until set.
     */
    private Long parkingCount;//泊车点数
    private Long pileCount;//充电桩数

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getpContent() {
        return pContent;
    }

    public void setpContent(String pContent) {
        this.pContent = pContent;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getLat1() {
        return lat1;
    }

    public void setLat1(Double lat1) {
        this.lat1 = lat1;
    }

    public Double getLon1() {
        return lon1;
    }

    public void setLon1(Double lon1) {
        this.lon1 = lon1;
    }

    public Double getLat2() {
        return lat2;
    }

    public void setLat2(Double lat2) {
        this.lat2 = lat2;
    }

    public Double getLon2() {
        return lon2;
    }

    public void setLon2(Double lon2) {
        this.lon2 = lon2;
    }

    public Long getParkingCount() {
        return parkingCount;
    }

    public void setParkingCount(Long parkingCount) {
        this.parkingCount = parkingCount;
    }

    public Long getPileCount() {
        return pileCount;
    }

    public void setPileCount(Long pileCount) {
        this.pileCount = pileCount;
    }
}
