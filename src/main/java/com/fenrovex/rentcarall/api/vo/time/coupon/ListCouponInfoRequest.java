/*
 * Request for a coupon list filtered by a status held as text; the accepted values are not defined
 * here.
 */
package com.fenrovex.rentcarall.api.vo.time.coupon;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 优惠券列表
 */
public class ListCouponInfoRequest extends BaseRequest {
    private String status;//状态

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
