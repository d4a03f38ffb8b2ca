/*
 * Returns the packages available for a car as a list of fee setting package rows; rows is null
 * until set, so callers should not assume an empty list.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.FeeSettingsPackage;

import java.util.List;

/**
 * 租车套餐列表，查询该车所有可用的套餐
 */
public class ListCarPackageResponse extends BaseResponse {
    private List<FeeSettingsPackage> rows;

    public List<FeeSettingsPackage> getRows() {
        return rows;
    }

    public void setRows(List<FeeSettingsPackage> rows) {
        this.rows = rows;
    }
}
