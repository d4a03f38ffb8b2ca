/*
 * Serializable description of one vehicle: identity, device and Bluetooth details, battery and
 * range, position, reservation deadline, pricing values, the package in use and its service point.
 * Both the single-car lookup and the area listing carry cars in this shape, so a change here
 * affects every screen that reads a car.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.entity.FeeSettingsPackage;
import com.fenrovex.rentcarall.api.vo.entity.PPoint;

import java.io.Serializable;
import java.util.Date;

/**
 * 车辆列表项
 */
public class ListCarInfoItem implements Serializable {
    private Long id;//车ID
    /**
     * Despite the name, it holds the device's IMEI as a string.
     */
    private String terminal;//IMEI号
    private String carNo;//车牌号
    /**
     * A finer type code, separate from the broad vehicleType category below.
     */
    private Long carType;//车辆类型
    /**
     * Only 1 (car) and 2 (e-bike) are documented; any other number passes through unchecked.
     */
    private Long vehicleType;//车辆大类 1汽车 2电动车
    private String carContent;//车辆介绍
    private String seatDescribe;//座位描述
    /**
     * The Bluetooth MAC is a string used as-is; this class does not normalise its case or
     * separators.
     */
    private String bluetoothMac;//蓝牙mac地址
    /**
     * Battery level and range are Long values whose units this class does not fix.
     */
    private Long electricity;//电量
    private Long xhmile;//续航里程
    /**
     * Coordinates arrive as strings, so parse them first, for example Double.parseDouble("39.9"),
     * before any map math; a null or malformed value throws at that parse.
     */
    private String lat;//纬度
    private String lng;//经度
    /**
     * Numeric code selecting how engine-off is judged; its values are not defined in this class.
     */
    private Long fireOverType;//熄火判断类型
    /**
     * A java.util.Date, so the JSON form it accepts depends on the Gson date settings used to
     * parse it.
     */
    private Date endTime;//预订保留截止时间
    /**
     * Pricing pairs a start fee with a start time and a repeating fee with an interval time; the
     * amounts are Double and the times are Long.
     */
    private Double priceStartValue;//启动费用
    private Long priceStartTime;//启动时间
    private Double priceSpaceValue;//间隔费用
    private Long priceSpaceTime;//间隔时间
    /**
     * Daily maximum charge; the insurance fee after it is a separate Double.
     */
    private Double priceDayMax;//每天上限价格
    private Double insureFee;//保险费
    /**
     * The package currently in effect for this car; null when the JSON has none.
     */
    private FeeSettingsPackage feeSettingsPackage;//当前使用的套餐
    /**
     * The field name pPoint produces the accessors getpPoint and setpPoint, with the lowercase p
     * kept.
     */
    private PPoint pPoint;//所在网点

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public Long getCarType() {
        return carType;
    }

    public void setCarType(Long carType) {
        this.carType = carType;
    }

    public Long getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Long vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getCarContent() {
        return carContent;
    }

    public void setCarContent(String carContent) {
        this.carContent = carContent;
    }

    public String getSeatDescribe() {
        return seatDescribe;
    }

    public void setSeatDescribe(String seatDescribe) {
        this.seatDescribe = seatDescribe;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public Long getElectricity() {
        return electricity;
    }

    public void setElectricity(Long electricity) {
        this.electricity = electricity;
    }

    public Long getXhmile() {
        return xhmile;
    }

    public void setXhmile(Long xhmile) {
        this.xhmile = xhmile;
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

    public Long getFireOverType() {
        return fireOverType;
    }

    public void setFireOverType(Long fireOverType) {
        this.fireOverType = fireOverType;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Double getPriceStartValue() {
        return priceStartValue;
    }

    public void setPriceStartValue(Double priceStartValue) {
        this.priceStartValue = priceStartValue;
    }

    public Long getPriceStartTime() {
        return priceStartTime;
    }

    public void setPriceStartTime(Long priceStartTime) {
        this.priceStartTime = priceStartTime;
    }

    public Double getPriceSpaceValue() {
        return priceSpaceValue;
    }

    public void setPriceSpaceValue(Double priceSpaceValue) {
        this.priceSpaceValue = priceSpaceValue;
    }

    public Long getPriceSpaceTime() {
        return priceSpaceTime;
    }

    public void setPriceSpaceTime(Long priceSpaceTime) {
        this.priceSpaceTime = priceSpaceTime;
    }

    public Double getPriceDayMax() {
        return priceDayMax;
    }

    public void setPriceDayMax(Double priceDayMax) {
        this.priceDayMax = priceDayMax;
    }

    public Double getInsureFee() {
        return insureFee;
    }

    public void setInsureFee(Double insureFee) {
        this.insureFee = insureFee;
    }

    public FeeSettingsPackage getFeeSettingsPackage() {
        return feeSettingsPackage;
    }

    public void setFeeSettingsPackage(FeeSettingsPackage feeSettingsPackage) {
        this.feeSettingsPackage = feeSettingsPackage;
    }

    public PPoint getpPoint() {
        return pPoint;
    }

    public void setpPoint(PPoint pPoint) {
        this.pPoint = pPoint;
    }
}
