/*
 * Holds a company's recharge offer: its type, title and text, start and end dates, how the gift is
 * applied, the recharge fee, the gift value, a display order, a gift coupon and the vehicle kind.
 * Static Long constants list the known codes for setType, runWay and vehicleType. There is no
 * logic here; values are stored and returned as given.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.util.Date;

/**
 * 充值设置
 */
public class RechargeSettings {

    /**
     * These constants are boxed Long objects, so compare them with equals. The == operator checks
     * identity and matches only when both sides are the same instance.
     */
    public final static Long VALUE_SET_TYPE_FIRST = 1L;//首冲
    public final static Long VALUE_SET_TYPE_GENERAL = 2L;//普通
    public final static Long VALUE_SET_TYPE_PACK = 3L;//套餐
    public final static Long VALUE_SET_TYPE_EARNEST = 99L;//定金

    /**
     * These are the codes for runWay. Nothing in this class applies giftValue under either one.
     */
    public final static Long VALUE_RUN_WAY_ABSOLUTE = 1L;//绝对值
    public final static Long VALUE_RUN_WAY_MUL = 2L;//乘积

    public final static Long VALUE_VEHICLE_TYPE_CAR = 1L;//汽车
    public final static Long VALUE_VEHICLE_TYPE_E_BIKE = 2L;//电动车

    private Long id;
    private Long setType;       //设置类型
    private String setTitle;    //设置标题
    private String setContent;  //设置内容
    private Date beginDate;     //开始时间
    private Date endDate;       //结束时间
    private Long runWay;        //运行的方式(1-绝对值 2-乘积)
    private Double rechargeFee; //充值费用
    private Double giftValue;   //赠送值
    /**
     * This is a sort key for display. It is a boxed Long, so any sort on it must handle entries
     * where it is null.
     */
    private Long viewOrder;     //显示顺序
    private Long cid;           //公司ID
    /**
     * This is a boxed Long that is null until set. Nothing here ties it to a specific coupon
     * record.
     */
    private Long giftCoupon;    //赠送优惠券
    private Long vehicleType;   //汽车类型

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSetType() {
        return setType;
    }

    public void setSetType(Long setType) {
        this.setType = setType;
    }

    public String getSetTitle() {
        return setTitle;
    }

    public void setSetTitle(String setTitle) {
        this.setTitle = setTitle;
    }

    public String getSetContent() {
        return setContent;
    }

    public void setSetContent(String setContent) {
        this.setContent = setContent;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Long getRunWay() {
        return runWay;
    }

    public void setRunWay(Long runWay) {
        this.runWay = runWay;
    }

    public Double getRechargeFee() {
        return rechargeFee;
    }

    public void setRechargeFee(Double rechargeFee) {
        this.rechargeFee = rechargeFee;
    }

    public Double getGiftValue() {
        return giftValue;
    }

    public void setGiftValue(Double giftValue) {
        this.giftValue = giftValue;
    }

    public Long getViewOrder() {
        return viewOrder;
    }

    public void setViewOrder(Long viewOrder) {
        this.viewOrder = viewOrder;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public Long getGiftCoupon() {
        return giftCoupon;
    }

    public void setGiftCoupon(Long giftCoupon) {
        this.giftCoupon = giftCoupon;
    }

    public Long getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Long vehicleType) {
        this.vehicleType = vehicleType;
    }

}
