/*
 * Extends GcCarArrange with readable names, a car number and lists of Alarm and Exceinfo records,
 * so one arrangement can be sent with its display data. The constructor copies ten entity fields.
 * The extra fields are left null and must be filled by the caller through their setters. Each
 * extra field carries a SerializedName equal to its own field name, so Gson writes it under that
 * key.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.google.gson.annotations.SerializedName;
import com.fenrovex.rentcarall.api.vo.entity.Alarm;
import com.fenrovex.rentcarall.api.vo.entity.Exceinfo;
import com.fenrovex.rentcarall.api.vo.entity.GcCarArrange;

import java.util.List;

/**
 * Describe:用车安排VO
 */

public class GcCarArrangeVO extends GcCarArrange {
    /**
     * Car number for the arrangement; the constructor leaves it null, so the caller must set it.
     */
    @SerializedName(value = "carNo")
    private String carNo;

    @SerializedName(value = "useManName")
    private String useManName;

    @SerializedName(value = "returnName")
    private String returnName;

    @SerializedName(value = "billTypeName")
    private String billTypeName;

    @SerializedName(value = "createManName")
    private String createManName;

    /**
     * Alarm and Exceinfo lists are stored by reference and stay null, not empty, until their
     * setters are called.
     */
    @SerializedName(value = "alarms")
    private List<Alarm> alarms;

    @SerializedName(value = "exceinfos")
    private List<Exceinfo> exceinfos;

    /**
     * A null argument is allowed and gives an empty shell with nothing copied. Any GcCarArrange
     * field not listed below is not carried over from the source.
     */
    public GcCarArrangeVO(GcCarArrange gcCarArrange) {
        if (gcCarArrange != null) {
            this.setId(gcCarArrange.getId());
            this.setCarId(gcCarArrange.getCarId());
            this.setBeginDate(gcCarArrange.getBeginDate());
            this.setEndDate(gcCarArrange.getEndDate());
            this.setUseMan(gcCarArrange.getUseMan());
            this.setReturnId(gcCarArrange.getReturnId());
            this.setBillType(gcCarArrange.getBillType());
            this.setCreateDate(gcCarArrange.getCreateDate());
            this.setCreateMan(gcCarArrange.getCreateMan());
            this.setUseFee(gcCarArrange.getUseFee());
        }
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getUseManName() {
        return useManName;
    }

    public void setUseManName(String useManName) {
        this.useManName = useManName;
    }

    public String getReturnName() {
        return returnName;
    }

    public void setReturnName(String returnName) {
        this.returnName = returnName;
    }

    public String getBillTypeName() {
        return billTypeName;
    }

    public void setBillTypeName(String billTypeName) {
        this.billTypeName = billTypeName;
    }

    public String getCreateManName() {
        return createManName;
    }

    public void setCreateManName(String createManName) {
        this.createManName = createManName;
    }

    public List<Alarm> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<Alarm> alarms) {
        this.alarms = alarms;
    }

    public List<Exceinfo> getExceinfos() {
        return exceinfos;
    }

    public void setExceinfos(List<Exceinfo> exceinfos) {
        this.exceinfos = exceinfos;
    }
}
