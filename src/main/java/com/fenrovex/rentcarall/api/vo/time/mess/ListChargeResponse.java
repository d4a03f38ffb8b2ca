/*
 * Charging point list, held as ListChargeVO rows under the JSON key rows, in the order they are
 * received.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

import java.util.List;

/**
 * 充电点列表
 */
public class ListChargeResponse extends BaseResponse {
    private List<ListChargeVO> rows;//充电点

    public List<ListChargeVO> getRows() {
        return rows;
    }

    public void setRows(List<ListChargeVO> rows) {
        this.rows = rows;
    }
}
