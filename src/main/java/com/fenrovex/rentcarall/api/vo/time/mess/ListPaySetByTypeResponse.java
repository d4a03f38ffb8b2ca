/*
 * Recharge settings of the requested type as ListPaySetByTypeVO rows; rows is null rather than
 * empty when absent.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

import java.util.List;

/**
 * 按类型查询充值设置
 */
public class ListPaySetByTypeResponse extends BaseResponse {
    private List<ListPaySetByTypeVO> rows;//充值设置

    public List<ListPaySetByTypeVO> getRows() {
        return rows;
    }

    public void setRows(List<ListPaySetByTypeVO> rows) {
        this.rows = rows;
    }
}
