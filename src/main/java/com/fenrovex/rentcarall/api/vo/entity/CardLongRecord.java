/*
 * Holds a long-term lease's car id and lease dates; being Serializable, it can be passed in an
 * Intent or Bundle.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 长租租约
 */
public class CardLongRecord implements Serializable {
    /**
     * Boxed, so a lease without a car reads as null.
     */
    private Long carId;//车ID
    private Date beginDate;//租约开始日期
    private Date endDate;//租约结束日期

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
}
