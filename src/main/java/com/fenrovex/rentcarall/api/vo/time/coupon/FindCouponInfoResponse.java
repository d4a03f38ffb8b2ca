/*
 * Returns one coupon info object in the data field, with the same shape as the coupon purchase
 * reply.
 */
package com.fenrovex.rentcarall.api.vo.time.coupon;

import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.CouponInfo;

public class FindCouponInfoResponse extends BaseResponse {
    private CouponInfo data;

    public CouponInfo getData() {
        return data;
    }

    public void setData(CouponInfo data) {
        this.data = data;
    }
}
