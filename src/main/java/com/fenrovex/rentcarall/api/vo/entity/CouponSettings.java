package com.fenrovex.rentcarall.api.vo.entity;

/**
 * 充值赠送优惠券设置
 */
public class CouponSettings {
}
