/*
 * Bundles the current user's mileage page data into one reply: the user item, a group user flag
 * with the group user and group card amount, and the long-term lease record. Gson reads and writes
 * the user item under the JSON key user. The other fields keep their own names under Gson's
 * default naming.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.google.gson.annotations.SerializedName;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.CardLongRecord;
import com.fenrovex.rentcarall.api.vo.entity.GcUser;

/**
 * 我的里程信息，返回当前用户信息：车辆信息，是否是团车用户，团车卡金额，长租租约信息
 */
public class GetCardInfoResponse extends BaseResponse {
    @SerializedName("user")
    private CardInfoItem cardInfoItem;//当前用户信息
    /**
     * A Long flag rather than a boolean, so an absent value deserializes to null and not to either
     * flag value.
     */
    private Long isGroup; //是否团车用户
    private GcUser gcUser;//团车用户信息
    private Double gcCardAmt;//团车卡中金额
    private CardLongRecord cardLongRecord;//租约信息

    public CardInfoItem getCardInfoItem() {
        return cardInfoItem;
    }

    public void setCardInfoItem(CardInfoItem cardInfoItem) {
        this.cardInfoItem = cardInfoItem;
    }

    public Long getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(Long isGroup) {
        this.isGroup = isGroup;
    }

    public GcUser getGcUser() {
        return gcUser;
    }

    public void setGcUser(GcUser gcUser) {
        this.gcUser = gcUser;
    }

    public Double getGcCardAmt() {
        return gcCardAmt;
    }

    public void setGcCardAmt(Double gcCardAmt) {
        this.gcCardAmt = gcCardAmt;
    }

    public CardLongRecord getCardLongRecord() {
        return cardLongRecord;
    }

    public void setCardLongRecord(CardLongRecord cardLongRecord) {
        this.cardLongRecord = cardLongRecord;
    }
}
