/*
 * Response carrying a list of GcArea entries under the JSON key rows, beside the fields of
 * BaseResponse; unlike FindGcAreaResponse, it includes no sub-areas.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.google.gson.annotations.SerializedName;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.GcArea;

import java.util.List;

public class ListGcAreaResponse extends BaseResponse {

    @SerializedName(value = "rows")
    private List<GcArea> rows;

    public List<GcArea> getRows() {
        return rows;
    }

    public void setRows(List<GcArea> rows) {
        this.rows = rows;
    }
}
