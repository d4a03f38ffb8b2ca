/*
 * Lists the points where a car can be returned, each row pairing a parking point with its idle car
 * count.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

import java.util.List;

/**
 * 查询可还车列表
 */
public class ListCarReturnResponse extends BaseResponse {
    private List<ListCarReturnVO> rows;

    public List<ListCarReturnVO> getRows() {
        return rows;
    }

    public void setRows(List<ListCarReturnVO> rows) {
        this.rows = rows;
    }
}
