/*
 * Result of placing an order, on top of BaseResponse: the new order's id and the time until which
 * the reservation is held.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

import java.util.Date;

/**
 * 用车，下单结果
 */
public class OrderStartResponse extends BaseResponse {
    private Long orderId;//订单ID
    private Date endTime;//预订保留截止时间

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
