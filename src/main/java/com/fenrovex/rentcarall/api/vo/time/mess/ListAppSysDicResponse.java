/*
 * Dictionary entries for the requested category, kept as SysDic rows in the order they arrive in
 * the JSON.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

import java.util.List;

/**
 * 系统字典列表
 */
public class ListAppSysDicResponse extends BaseResponse {
    private List<SysDic> rows;//字典项

    public List<SysDic> getRows() {
        return rows;
    }

    public void setRows(List<SysDic> rows) {
        this.rows = rows;
    }
}
