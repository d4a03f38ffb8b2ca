/*
 * Response carrying a list of GcPoint entries on top of whatever BaseResponse defines.
 */
package com.fenrovex.rentcarall.api.vo.group.gcd;

import com.google.gson.annotations.SerializedName;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.GcPoint;

import java.util.List;

public class ListGcPointResponse extends BaseResponse {
    /**
     * Gson reads and writes this list under the JSON key gcPoints.
     */
    @SerializedName(value = "gcPoints")
    private List<GcPoint> gcPoints;

    public List<GcPoint> getGcPoints() {
        return gcPoints;
    }

    public void setGcPoints(List<GcPoint> gcPoints) {
        this.gcPoints = gcPoints;
    }
}
