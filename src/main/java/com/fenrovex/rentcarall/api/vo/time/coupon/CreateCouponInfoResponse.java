/*
 * Wraps a single coupon info object in the data field of a base response for the coupon purchase
 * reply; data stays null until set.
 */
package com.fenrovex.rentcarall.api.vo.time.coupon;

import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.CouponInfo;

/**
 * 选购优惠券
 */
public class CreateCouponInfoResponse extends BaseResponse {

    private CouponInfo data;

    public CouponInfo getData() {
        return data;
    }

    public void setData(CouponInfo data) {
        this.data = data;
    }
}
