/*
 * Plain data holder for a long-term rental agreement with its validity range, car count and
 * creator details. Every field is boxed or a reference, so any of them can be null when a value is
 * missing.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.util.Date;

/**
 * 长租协议
 */
public class AgreementLong {
    private Long id;//ID
    private Long gcId;//集团ID
    private Date beginDate;//开始日期
    /**
     * Nothing here checks that endDate is not before beginDate.
     */
    private Date endDate;//结束日期
    /**
     * A Long rather than a long, so a missing count reads as null, not 0.
     */
    private Long carCount;//车辆数
    private Date createDate;//创建时间
    /**
     * Stored as an id, not a name.
     */
    private Long createMan;//创建人
    private String remark;//备注

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGcId() {
        return gcId;
    }

    public void setGcId(Long gcId) {
        this.gcId = gcId;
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

    public Long getCarCount() {
        return carCount;
    }

    public void setCarCount(Long carCount) {
        this.carCount = carCount;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
