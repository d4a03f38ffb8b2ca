/*
 * Plain data holder for one change of an agreement's end date, linked by mainId. It keeps both the
 * old and new end date plus who requested and who confirmed the change. Every field is a reference
 * type and may be null.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.util.Date;

/**
 * 长租协议变更记录
 */
public class AgreementLongLog {
    private Long id;//ID
    /**
     * Points to AgreementLong.id.
     */
    private Long mainId;//协议ID
    /**
     * Kept together with oldEndDate so the change can be shown as before and after without loading
     * the agreement.
     */
    private Date endDate;//新结束日期
    private Date oldEndDate;//原结束日期
    private Date requestDate;//申请时间
    private Long requestMan;//申请人
    /**
     * Nothing here ties confirmDate to confirmMan; each is set separately.
     */
    private Date confirmDate;//确认时间
    private Long confirmMan;//确认人

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMainId() {
        return mainId;
    }

    public void setMainId(Long mainId) {
        this.mainId = mainId;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getOldEndDate() {
        return oldEndDate;
    }

    public void setOldEndDate(Date oldEndDate) {
        this.oldEndDate = oldEndDate;
    }

    public Date getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
    }

    public Long getRequestMan() {
        return requestMan;
    }

    public void setRequestMan(Long requestMan) {
        this.requestMan = requestMan;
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
}
