/*
 * Holds one charging session on a pile gun: the pile and gun, the session serial number, start and
 * end times, an energy total plus four tariff-band amounts, start and end meter readings, the
 * linked car and card, the fee, and a billing-in-progress flag. The class only stores these values
 * through getters and setters. No totals or fees are computed here.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.util.Date;

public class PPileCharge {
    private Long id;        //ID
    private Long pileId;    //充电桩ID
    private String pileCode; //充电桩编码
    /**
     * Nothing here limits the range of the gun index.
     */
    private Long gunIndex;   //充电枪
    private String serialNumber;    //充电流水号
    private Date startDate;         //充电开始时间
    private Date endDate;           //充电结束时间
    /**
     * totalE is stored on its own and is not derived from the four band fields, so setting the
     * bands never updates it. For example, bands of 2, 3, 4 and 1 leave totalE at whatever was
     * last set, not at 10.
     */
    private Double totalE;          //总充电电量
    private Double highE;           //峰电量
    private Double flatE;           //平电量
    private Double lowE;            //谷电量
    private Double tipE;            //尖电量
    private Long cpFlag; //充电标志
    private Long carId;     //车牌号ID
    private Long cardId;    //卡ID
    /**
     * beginE and endE are separate readings. Their difference is not computed here and is not
     * checked against totalE.
     */
    private Double beginE;  //起始电量
    private Double endE;    //终止电量
    /**
     * The fee is a Double, so it is held in binary floating point. Adding up many fees can show
     * small rounding differences.
     */
    private Double chargeFee;   //消费费用(含电费费用)
    /**
     * This is a Long flag, not a boolean, so it can be null as well as any number. Unboxing a null
     * value throws a NullPointerException.
     */
    private Long isFeeCharging; //是否是正在计费

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPileId() {
        return pileId;
    }

    public void setPileId(Long pileId) {
        this.pileId = pileId;
    }

    public String getPileCode() {
        return pileCode;
    }

    public void setPileCode(String pileCode) {
        this.pileCode = pileCode;
    }

    public Long getGunIndex() {
        return gunIndex;
    }

    public void setGunIndex(Long gunIndex) {
        this.gunIndex = gunIndex;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Double getTotalE() {
        return totalE;
    }

    public void setTotalE(Double totalE) {
        this.totalE = totalE;
    }

    public Double getHighE() {
        return highE;
    }

    public void setHighE(Double highE) {
        this.highE = highE;
    }

    public Double getFlatE() {
        return flatE;
    }

    public void setFlatE(Double flatE) {
        this.flatE = flatE;
    }

    public Double getLowE() {
        return lowE;
    }

    public void setLowE(Double lowE) {
        this.lowE = lowE;
    }

    public Double getTipE() {
        return tipE;
    }

    public void setTipE(Double tipE) {
        this.tipE = tipE;
    }

    public Long getCpFlag() {
        return cpFlag;
    }

    public void setCpFlag(Long cpFlag) {
        this.cpFlag = cpFlag;
    }

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public Long getCardId() {
        return cardId;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public Double getBeginE() {
        return beginE;
    }

    public void setBeginE(Double beginE) {
        this.beginE = beginE;
    }

    public Double getEndE() {
        return endE;
    }

    public void setEndE(Double endE) {
        this.endE = endE;
    }

    public Double getChargeFee() {
        return chargeFee;
    }

    public void setChargeFee(Double chargeFee) {
        this.chargeFee = chargeFee;
    }

    public Long getIsFeeCharging() {
        return isFeeCharging;
    }

    public void setIsFeeCharging(Long isFeeCharging) {
        this.isFeeCharging = isFeeCharging;
    }

}
