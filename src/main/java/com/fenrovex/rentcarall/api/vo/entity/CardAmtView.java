/*
 * Flat holder for a card's amounts: a card number, cName, a state string and four Double values,
 * read and written through accessors with no computation between them.
 */
package com.fenrovex.rentcarall.api.vo.entity;

public class CardAmtView {

    private String cardNo;
    private String cName;
    private String cardState;
    private Double endSum;
    private Double rechargeAmt;
    private Double money;
    private Double cardAmt;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Named getcName rather than getCName, so JavaBeans introspection derives the property name
     * cName to match the field; with getCName the derived name would be CName, since Introspector
     * keeps a name unchanged when its first two letters are uppercase.
     */
    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getCardState() {
        return cardState;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    /**
     * Every amount is a boxed Double, so an absent value is null and unboxing it in arithmetic
     * throws NullPointerException.
     */
    public Double getEndSum() {
        return endSum;
    }

    public void setEndSum(Double endSum) {
        this.endSum = endSum;
    }

    public Double getRechargeAmt() {
        return rechargeAmt;
    }

    public void setRechargeAmt(Double rechargeAmt) {
        this.rechargeAmt = rechargeAmt;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getCardAmt() {
        return cardAmt;
    }

    public void setCardAmt(Double cardAmt) {
        this.cardAmt = cardAmt;
    }
}
