/*
 * Holds one recharge order record: the recharge number, the card, an openid, a type code, a system
 * time, a flag, the traded amount and the trade number. It has no logic beyond getters and
 * setters.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import java.util.Date;

public class RechargeTem {
    private String rechargeNo;  //充值单号
    private Long cardId; //卡ID
    private String openid;
    private Long rechargeType; //充值类型
    private Date sysTime;   //充值时间
    /**
     * flag is a bare Long with no codes listed here, so its meaning depends on whatever sets it.
     * It stays null until it is set.
     */
    private Long flag;
    /**
     * traderAmount is a Double, so compare amounts with a tolerance rather than exact equality.
     */
    private Double traderAmount;    //交易金额
    private String traderNo;    //交易单号

    public String getTraderNo() {
        return traderNo;
    }

    public void setTraderNo(String traderNo) {
        this.traderNo = traderNo;
    }

    public Double getTraderAmount() {
        return traderAmount;
    }

    public void setTraderAmount(Double traderAmount) {
        this.traderAmount = traderAmount;
    }

    public Long getFlag() {
        return flag;
    }

    public void setFlag(Long flag) {
        this.flag = flag;
    }

    public Date getSysTime() {
        return sysTime;
    }

    public void setSysTime(Date sysTime) {
        this.sysTime = sysTime;
    }

    public Long getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(Long rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public Long getCardId() {
        return cardId;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public String getRechargeNo() {
        return rechargeNo;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }

}
