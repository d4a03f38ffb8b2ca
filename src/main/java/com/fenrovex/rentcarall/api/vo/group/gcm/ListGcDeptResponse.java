/*
 * Response carrying a list of GcDept entries, serialized by Gson under the key gcDepts, beside
 * whatever BaseResponse adds.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.google.gson.annotations.SerializedName;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.GcDept;

import java.util.List;

public class ListGcDeptResponse extends BaseResponse {
    @SerializedName(value = "gcDepts")
    private List<GcDept> gcDepts;

    public List<GcDept> getGcDepts() {
        return gcDepts;
    }

    public void setGcDepts(List<GcDept> gcDepts) {
        this.gcDepts = gcDepts;
    }
}
