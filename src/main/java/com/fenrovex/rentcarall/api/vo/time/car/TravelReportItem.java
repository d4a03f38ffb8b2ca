/*
 * Serializable trip summary returned both by the trip report and by ending car use. It holds the
 * charge, remaining balance, fee lines, duration, distance, energy used and left, and start time.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import java.io.Serializable;
import java.util.List;

/**
 * 行程报告（费用、时长、里程、电量）
 */
public class TravelReportItem implements Serializable {
    /**
     * money and balance are Doubles, so they are floating-point and null until set.
     */
    private Double money;//费用
    private Double balance;//账户余额
    /**
     * Each string is one ready-made fee line; nothing here sums them or checks them against money.
     */
    private List<String> feeContents;//费用明细
    private Long leaseTime;//用车时长（分钟）
    /**
     * A whole number; this class states no unit for the distance.
     */
    private Long xhmile;//行驶里程
    private Double useKwh;//用电量
    private Double electricity;//剩余电量
    /**
     * Held as text, not a Date, so its format is whatever the producer writes.
     */
    private String startTime;//开始时间

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public List<String> getFeeContents() {
        return feeContents;
    }

    public void setFeeContents(List<String> feeContents) {
        this.feeContents = feeContents;
    }

    public Long getLeaseTime() {
        return leaseTime;
    }

    public void setLeaseTime(Long leaseTime) {
        this.leaseTime = leaseTime;
    }

    public Long getXhmile() {
        return xhmile;
    }

    public void setXhmile(Long xhmile) {
        this.xhmile = xhmile;
    }

    public Double getUseKwh() {
        return useKwh;
    }

    public void setUseKwh(Double useKwh) {
        this.useKwh = useKwh;
    }

    public Double getElectricity() {
        return electricity;
    }

    public void setElectricity(Double electricity) {
        this.electricity = electricity;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
