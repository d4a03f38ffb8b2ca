/*
 * Describes one service area as returned in area listings: its id, name, outline string, city,
 * address and type, plus a centre latitude and longitude, an icon, a group id, the cars in the
 * area, and counts of parking spots and charge piles.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListAreaInfoItem implements Serializable {

    @SerializedName("id")    private Long id;//id,
    /**
     * The only field whose JSON key differs from its name: Gson reads and writes aName under
     * a_name, and its accessors are getaName and setaName.
     */
    @SerializedName("a_name")    private String aName;//网点名字,
    /**
     * Several coordinates packed into one string, unlike the separate lat and lng Doubles; its
     * separator format is not defined here.
     */
    @SerializedName("lnglats")    private String lnglats;//多个经纬度字符串
    @SerializedName("cid")    private Long cid;//城市id
    @SerializedName("areaAddress")    private String areaAddress;//网点地址,
    @SerializedName("type")    private Long type;//网点类型
    /**
     * Fields from here on have no annotation, so Gson uses their own names as keys under its
     * default naming.
     */
    private Double lat;//纬度
    private Double lng;//经度
    private String networkIco;//网点图标
    private Long guId;//团车ID

    /**
     * Null, not an empty list, when the JSON omits it, so callers should check for null before
     * iterating.
     */
    private List<ListCarInfoItem> cars;//每个网点的车辆列表
    private Long parkingCount;//泊车点数
    private Long pileCount;// 充电桩数

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getaName() {
        return aName;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    public String getLnglats() {
        return lnglats;
    }

    public void setLnglats(String lnglats) {
        this.lnglats = lnglats;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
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

    public List<ListCarInfoItem> getCars() {
        return cars;
    }

    public void setCars(List<ListCarInfoItem> cars) {
        this.cars = cars;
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

    public String getNetworkIco() {
        return networkIco;
    }

    public void setNetworkIco(String networkIco) {
        this.networkIco = networkIco;
    }

    public Long getGuId() {
        return guId;
    }

    public void setGuId(Long guId) {
        this.guId = guId;
    }
}
