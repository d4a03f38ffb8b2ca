/*
 * Serializable record of a user's card: its identity, state, bound phone and own invite code, car
 * and e-bike permissions, upload flags, balances and credit. The login check, registration and
 * invited-user responses all embed it, so changing a field's name or type changes how all three
 * read their JSON. Because it is Serializable, it can be put into an Intent or Bundle extra.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import java.io.Serializable;

/**
 * 当前用户（卡）信息
 */
public class CardInfoItem implements Serializable {
    private Long cardId;//卡ID
    private String cardNo;//卡号
    /**
     * A free-form string rather than an enum, so code must match the server's exact state text,
     * and an unknown state does not make parsing fail.
     */
    private String cardState;//卡状态（已绑手机、已交押金、等待审核、正常、停用）
    private String bindPhone;//绑定手机
    private String inviteCodeSelf;//本人邀请码
    /**
     * The car and e-bike permissions are numeric Long codes, not booleans, and are null when
     * absent.
     */
    private Long allowCar;//可用汽车
    private Long allowEbike;//可用电动车
    /**
     * The upload flags are also Long numeric values, like the permission fields above.
     */
    private Long isPictureDriving;//是否已上传驾驶证
    private Long isPictureIdentify;//是否已上传身份证
    /**
     * The balance and the two deposits are separate Double amounts, with car and e-bike deposits
     * tracked apart.
     */
    private Double money;//余额
    private Double deposit;//押金
    private Double depositEbike;//电动车押金
    /**
     * Points are a Double, while the credit score below is a whole-number Long.
     */
    private Double cardScore;//积分
    private Long cardCredit;//信用分
    /**
     * ID of a long-term rental agreement; it stays null when the JSON carries none.
     */
    private Long longRecordId;//长租租约ID

    public Long getCardId() {
        return cardId;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardState() {
        return cardState;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getInviteCodeSelf() {
        return inviteCodeSelf;
    }

    public void setInviteCodeSelf(String inviteCodeSelf) {
        this.inviteCodeSelf = inviteCodeSelf;
    }

    public Long getAllowCar() {
        return allowCar;
    }

    public void setAllowCar(Long allowCar) {
        this.allowCar = allowCar;
    }

    public Long getAllowEbike() {
        return allowEbike;
    }

    public void setAllowEbike(Long allowEbike) {
        this.allowEbike = allowEbike;
    }

    public Long getIsPictureDriving() {
        return isPictureDriving;
    }

    public void setIsPictureDriving(Long isPictureDriving) {
        this.isPictureDriving = isPictureDriving;
    }

    public Long getIsPictureIdentify() {
        return isPictureIdentify;
    }

    public void setIsPictureIdentify(Long isPictureIdentify) {
        this.isPictureIdentify = isPictureIdentify;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getDeposit() {
        return deposit;
    }

    public void setDeposit(Double deposit) {
        this.deposit = deposit;
    }

    public Double getDepositEbike() {
        return depositEbike;
    }

    public void setDepositEbike(Double depositEbike) {
        this.depositEbike = depositEbike;
    }

    public Double getCardScore() {
        return cardScore;
    }

    public void setCardScore(Double cardScore) {
        this.cardScore = cardScore;
    }

    public Long getCardCredit() {
        return cardCredit;
    }

    public void setCardCredit(Long cardCredit) {
        this.cardCredit = cardCredit;
    }

    public Long getLongRecordId() {
        return longRecordId;
    }

    public void setLongRecordId(Long longRecordId) {
        this.longRecordId = longRecordId;
    }
}
