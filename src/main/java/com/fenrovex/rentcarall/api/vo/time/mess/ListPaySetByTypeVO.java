/*
 * Holds one recharge setting and one coupon setting side by side for payment settings listed by
 * type; either may be null, so a row can carry just one of them.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.entity.CouponSettings;
import com.fenrovex.rentcarall.api.vo.entity.RechargeSettings;

public class ListPaySetByTypeVO {

    private RechargeSettings rechargeSettings;
    private CouponSettings couponSettings;

    public RechargeSettings getRechargeSettings() {
        return rechargeSettings;
    }

    public void setRechargeSettings(RechargeSettings rechargeSettings) {
        this.rechargeSettings = rechargeSettings;
    }

    public CouponSettings getCouponSettings() {
        return couponSettings;
    }

    public void setCouponSettings(CouponSettings couponSettings) {
        this.couponSettings = couponSettings;
    }
}
