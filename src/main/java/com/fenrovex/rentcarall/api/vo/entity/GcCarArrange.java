/*
 * Serializable record of one car assignment: the car, the user, the period from beginDate to
 * endDate, the return point, the billing code and fee, and who created it and when. It carries
 * data only. The Date setters keep the caller's object, so later changes to that Date show through
 * here.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 集团用车安排
 */
public class GcCarArrange implements Serializable {
    private Long id;//ID
    private Long carId;//车ID
    /**
     * Nothing here checks that endDate comes after beginDate, and either may be null.
     */
    private Date beginDate;//开始时间
    private Date endDate;//结束时间
    private Long useMan;//用车人
    private Long returnId;//还车点ID
    /**
     * A numeric billing code whose values are not defined in this class.
     */
    private Long billType;//计费类型
    private Date createDate;//创建时间
    private Long createMan;//创建人
    /**
     * A Double, so the fee is floating-point and null until set.
     */
    private Double useFee;//用车费用

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Long getUseMan() {
        return useMan;
    }

    public void setUseMan(Long useMan) {
        this.useMan = useMan;
    }

    public Long getReturnId() {
        return returnId;
    }

    public void setReturnId(Long returnId) {
        this.returnId = returnId;
    }

    public Long getBillType() {
        return billType;
    }

    public void setBillType(Long billType) {
        this.billType = billType;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Long getCreateMan() {
        return createMan;
    }

    public void setCreateMan(Long createMan) {
        this.createMan = createMan;
    }

    public Double getUseFee() {
        return useFee;
    }

    public void setUseFee(Double useFee) {
        this.useFee = useFee;
    }
}
