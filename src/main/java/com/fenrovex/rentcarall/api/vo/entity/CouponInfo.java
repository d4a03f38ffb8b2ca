package com.fenrovex.rentcarall.api.vo.entity;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponInfo implements Serializable {
    /**
     * Status is kept as plain text, and CouponListActivity asks for unused coupons only by passing
     * the unused status string as its filter.
     */
    private Long id;//ID
    private String title;//标题
    /**
     * A string rather than a Date, so it is shown as received, with no parsing.
     */
    private String validityEnd;//有效期至
    /**
     * Boxed, so null must be checked before it is unboxed or formatted.
     */
    private Double couponMoney;//优惠金额
    private String content;//使用说明
    private String status;//状态（未用、已用、过期）

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(String validityEnd) {
        this.validityEnd = validityEnd;
    }

    public Double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
