/*
 * Holds a serializable snapshot of a vehicle terminal report: position, speed, heading, door,
 * login and ACC states, cell identifiers, mileage and battery data, plus a report time and a
 * receive time. Coordinates are kept as strings. toBaiduLatLng parses them, converts them through
 * BaiduUtils into Baidu map coordinates, and writes the result back into the same fields. After a
 * successful call the object no longer holds the original GPS readings.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.fenrovex.rentcarall.util.baidu.BaiduUtils;

import java.io.Serializable;
import java.util.Date;

public class PositionYMD implements Serializable {

    private Long hid;
    private String terminal;
    private Date time;
    /**
     * Latitude and longitude are text, so they may be empty or not numeric. toBaiduLatLng is where
     * they get parsed.
     */
    private String lat;
    private String lng;
    private Long speed;
    private Long direction;
    private Long door;//车门状态
    private Long light;//开机登录状态
    private Long acc;
    private String ceiid;
    private String lac;
    private String operator;

    private String batteryLiftMileage; //电池剩余寿命
    private Long charges; //充电状态
    private Double carKWH; //每100KM耗电度数


    private Long mileage; //总里程km
    private Long carId; //车表id
    private String lifeMileage; //寿命里程km

    private Date accepttime; //接收时间

    /**
     * 转化成百度经纬度，并写回本对象的经纬度
     *
     * @return 百度经纬度
     */
    public LatLng toBaiduLatLng() {
        // If either coordinate is null or empty, nothing is converted and null is returned.
        double lat = 0.0, lng = 0.0;
        // Both values must be non-empty, and TextUtils.isEmpty treats null and the empty string
        // the same way. A value that is not numeric, such as "abc", makes parseDouble throw a
        // NumberFormatException out of this method.
        if (!TextUtils.isEmpty(getLat()) && !TextUtils.isEmpty(getLng())) {
            lat = Double.parseDouble(getLat());
            lng = Double.parseDouble(getLng());
        } else {
            return null;
        }
        // The local lat and lng shadow the fields, and the conversion reads those parsed doubles.
        // For example, "31.2" and "121.5" become 31.2 and 121.5 before they are converted.
        LatLng latLng = BaiduUtils.gpsToBdll09(new LatLng(lat, lng));
        // The fields are written back only when the result is not null. If the converter returns
        // null, the fields keep their original strings and the method returns null.
        if (latLng != null) {
            // String.valueOf produces Double's full text form, so the stored strings may have more
            // digits than the input had.
            setLat(String.valueOf(latLng.latitude));
            setLng(String.valueOf(latLng.longitude));
        }
        return latLng;
    }

    public Long getHid() {
        return hid;
    }

    public void setHid(Long hid) {
        this.hid = hid;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public Long getSpeed() {
        return speed;
    }

    public void setSpeed(Long speed) {
        this.speed = speed;
    }

    public Long getDirection() {
        return direction;
    }

    public void setDirection(Long direction) {
        this.direction = direction;
    }

    public Long getDoor() {
        return door;
    }

    public void setDoor(Long door) {
        this.door = door;
    }

    public Long getLight() {
        return light;
    }

    public void setLight(Long light) {
        this.light = light;
    }

    public Long getAcc() {
        return acc;
    }

    public void setAcc(Long acc) {
        this.acc = acc;
    }

    public String getCeiid() {
        return ceiid;
    }

    public void setCeiid(String ceiid) {
        this.ceiid = ceiid;
    }

    public String getLac() {
        return lac;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getBatteryLiftMileage() {
        return batteryLiftMileage;
    }

    public void setBatteryLiftMileage(String batteryLiftMileage) {
        this.batteryLiftMileage = batteryLiftMileage;
    }

    public Long getCharges() {
        return charges;
    }

    public void setCharges(Long charges) {
        this.charges = charges;
    }

    public Long getMileage() {
        return mileage;
    }

    public void setMileage(Long mileage) {
        this.mileage = mileage;
    }

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public String getLifeMileage() {
        return lifeMileage;
    }

    public void setLifeMileage(String lifeMileage) {
        this.lifeMileage = lifeMileage;
    }

    public Date getAccepttime() {
        return accepttime;
    }

    public void setAccepttime(Date accepttime) {
        this.accepttime = accepttime;
    }

    public Double getCarKWH() {
        return carKWH;
    }

    public void setCarKWH(Double carKWH) {
        this.carKWH = carKWH;
    }
}
