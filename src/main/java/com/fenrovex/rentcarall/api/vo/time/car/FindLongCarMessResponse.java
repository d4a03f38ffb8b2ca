/*
 * Pairs a long-term lease record with the car currently rented under it, so one reply carries
 * both; either field stays null when not set.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.CardLongRecord;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;

public class FindLongCarMessResponse extends BaseResponse {
    private CardLongRecord cardLongRecord;//租约信息
    /**
     * Reuses the same car item type that area listings hold in their car lists.
     */
    private ListCarInfoItem listCarInfoItem;//当前正在租的车辆信息

    public CardLongRecord getCardLongRecord() {
        return cardLongRecord;
    }

    public void setCardLongRecord(CardLongRecord cardLongRecord) {
        this.cardLongRecord = cardLongRecord;
    }

    public ListCarInfoItem getListCarInfoItem() {
        return listCarInfoItem;
    }

    public void setListCarInfoItem(ListCarInfoItem listCarInfoItem) {
        this.listCarInfoItem = listCarInfoItem;
    }
}
