/*
 * Response holding a list of PositionYMD entries.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.google.gson.annotations.SerializedName;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.PositionYMD;

import java.util.List;

/**
 * 根据车辆id获取位置列表
 */
public class FindPositionByIdResponse extends BaseResponse {

    /**
     * Gson maps this list to the JSON key rows, the same key ListGcAreaResponse uses for its list.
     */
    @SerializedName(value = "rows")
    private List<PositionYMD> rows;

    public List<PositionYMD> getRows() {
        return rows;
    }

    public void setRows(List<PositionYMD> rows) {
        this.rows = rows;
    }
}
