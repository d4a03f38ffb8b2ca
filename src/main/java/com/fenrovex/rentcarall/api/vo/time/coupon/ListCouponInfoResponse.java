/*
 * Response carrying the coupons as a list of CouponInfo rows on top of BaseResponse. The list is
 * stored as given and is null until set.
 */
package com.fenrovex.rentcarall.api.vo.time.coupon;

import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.CouponInfo;

import java.util.List;

/**
 * 优惠券列表
 */
public class ListCouponInfoResponse extends BaseResponse {
    private List<CouponInfo> rows;//优惠券

    public List<CouponInfo> getRows() {
        return rows;
    }

    public void setRows(List<CouponInfo> rows) {
        this.rows = rows;
    }
}
