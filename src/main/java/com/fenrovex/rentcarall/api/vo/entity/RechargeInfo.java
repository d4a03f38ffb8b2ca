/*
 * Holds one card recharge: the card, the date, the amount credited, the amount actually received,
 * the operator, the recharge number and the type. Values go in and out through plain getters and
 * setters.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.util.Date;

public class RechargeInfo {
    private Long id;
    private Long cardId; //卡ID
    private Date rechargeDate; //充值日期
    /**
     * rechargeAmt and rechargePayment are kept separate, so the credited amount can differ from
     * the payment received. Nothing here links the two.
     */
    private Double rechargeAmt;  //充值金额
    private Double rechargePayment;  //实收款
    private String operator; //操作员
    private String rechargeNo;//充值单号
    /**
     * The type is a String here, but RechargeTem stores its recharge type as a Long. Moving a
     * value between the two classes needs a conversion.
     */
    private String rechargeType; //充值类型

    public String getRechargeNo() {
        return rechargeNo;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public Long getCardId() {
        return cardId;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public Date getRechargeDate() {
        return rechargeDate;
    }

    public void setRechargeDate(Date rechargeDate) {
        this.rechargeDate = rechargeDate;
    }

    public Double getRechargeAmt() {
        return rechargeAmt;
    }

    public void setRechargeAmt(Double rechargeAmt) {
        this.rechargeAmt = rechargeAmt;
    }

    public Double getRechargePayment() {
        return rechargePayment;
    }

    public void setRechargePayment(Double rechargePayment) {
        this.rechargePayment = rechargePayment;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
