/*
 * Read-only record of one credit score change with its reason and time; the class has getters
 * only, so nothing in it sets the fields.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.util.Date;

/**
 * 信用记录
 */
public class CardCreditLog {
    /**
     * Boxed, so a missing value is null and must be checked before unboxing.
     */
    private Double changeValue;//变化分值（增加为正，扣减为负）
    private String remark;//原因
    private Date createDate;//时间

    public Double getChangeValue() {
        return changeValue;
    }

    public String getRemark() {
        return remark;
    }

    public Date getCreateDate() {
        return createDate;
    }
}
