/*
 * Serializable application by a group member for cars. It holds the wanted period, how many cars,
 * whether a driver is needed, the type and reason, who applied and when, and the approval's time,
 * approver and result. The cars themselves travel separately, as GcUseAskCar rows in
 * SaveUseAskRequest.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 集团用车申请
 */
public class GcUseAsk implements Serializable {
    private Long id;//ID
    private Long gcId;//集团ID
    private Date beginDate;//用车开始时间
    private Date endDate;//用车结束时间
    /**
     * Nothing here ties carCount to the number of GcUseAskCar rows sent with it.
     */
    private Long carCount;//车辆数
    /**
     * A numeric flag, not a boolean; its accepted values are not defined in this class.
     */
    private Long needDriver;//是否需要司机
    private Long askType;//申请类型 1公务 2私用
    private String askContent;//申请事由
    private Date askDate;//申请时间
    private Long askMan;//申请人
    /**
     * The three confirm fields have independent setters; nothing here keeps them consistent with
     * each other or with the ask fields.
     */
    private Date confirmDate;//审批时间
    private Long confirmMan;//审批人
    /**
     * A numeric result code whose values are not defined in this class; it is null until set.
     */
    private Long confirmResult;//审批结果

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

    public Long getNeedDriver() {
        return needDriver;
    }

    public void setNeedDriver(Long needDriver) {
        this.needDriver = needDriver;
    }

    public Long getAskType() {
        return askType;
    }

    public void setAskType(Long askType) {
        this.askType = askType;
    }

    public String getAskContent() {
        return askContent;
    }

    public void setAskContent(String askContent) {
        this.askContent = askContent;
    }

    public Date getAskDate() {
        return askDate;
    }

    public void setAskDate(Date askDate) {
        this.askDate = askDate;
    }

    public Long getAskMan() {
        return askMan;
    }

    public void setAskMan(Long askMan) {
        this.askMan = askMan;
    }

    public Date getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(Date confirmDate) {
        this.confirmDate = confirmDate;
    }

    public Long getConfirmMan() {
        return confirmMan;
    }

    public void setConfirmMan(Long confirmMan) {
        this.confirmMan = confirmMan;
    }

    public Long getConfirmResult() {
        return confirmResult;
    }

    public void setConfirmResult(Long confirmResult) {
        this.confirmResult = confirmResult;
    }
}
