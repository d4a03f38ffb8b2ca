/*
 * Request to end car use, with the coupon id to apply and a numeric payment method code whose
 * values are not defined here.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 结束用车
 */
public class OverRequest extends BaseRequest {
    private Long couponId;//使用的优惠券ID
    private Long payment;//支付方式

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public Long getPayment() {
        return payment;
    }

    public void setPayment(Long payment) {
        this.payment = payment;
    }
}
