/*
 * Credit-log entries returned as CardCreditLog rows; rows is null, not an empty list, when the
 * JSON lacks that key.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.CardCreditLog;

import java.util.List;

/**
 * 信用记录列表
 */
public class ListCardCreditLogResponse extends BaseResponse {
    private List<CardCreditLog> rows;//信用记录

    public List<CardCreditLog> getRows() {
        return rows;
    }

    public void setRows(List<CardCreditLog> rows) {
        this.rows = rows;
    }
}
