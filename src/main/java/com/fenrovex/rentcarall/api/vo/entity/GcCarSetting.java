/*
 * Holds one company's charging price setting: a starting charge and its time, a per-interval
 * charge, an electricity rate, a remark and a default marker. The values go in and out through
 * plain getters and setters, with no checks or calculation.
 */
package com.fenrovex.rentcarall.api.vo.entity;

/**
 * 汽车充电设置
 */
public class GcCarSetting {

    /**
     * Every field here is a boxed type, so each one starts as null rather than zero. Any caller
     * that unboxes a field, for example to do arithmetic on a price, must test it for null first
     * or it will get a NullPointerException.
     */
    private Long id;
    private String settingName;     //设置名称
    private Long settingType;       //设置类型
    /**
     * startTime goes with startPrice, and spaceTime goes with spacePrice. All four are stored
     * exactly as given, with no unit conversion and no range check.
     */
    private Long startTime;         //开始时间
    private Double startPrice;      //起步价
    private Long spaceTime;         //间隔时间
    private Double spacePrice;      //间隔时均(小时-价格),如未设必须是0
    private Double electricityPrice;  //电力费用标准(元/kwh)
    private String remark;           //备注
    private Long isDefault;         //是否是默认

    private Long gcId;      //公司ID

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public Long getSettingType() {
        return settingType;
    }

    public void setSettingType(Long settingType) {
        this.settingType = settingType;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(Double startPrice) {
        this.startPrice = startPrice;
    }

    public Long getSpaceTime() {
        return spaceTime;
    }

    public void setSpaceTime(Long spaceTime) {
        this.spaceTime = spaceTime;
    }

    public Double getSpacePrice() {
        return spacePrice;
    }

    public void setSpacePrice(Double spacePrice) {
        this.spacePrice = spacePrice;
    }

    public Double getElectricityPrice() {
        return electricityPrice;
    }

    public void setElectricityPrice(Double electricityPrice) {
        this.electricityPrice = electricityPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Long isDefault) {
        this.isDefault = isDefault;
    }

    public Long getGcId() {
        return gcId;
    }

    public void setGcId(Long gcId) {
        this.gcId = gcId;
    }

}
