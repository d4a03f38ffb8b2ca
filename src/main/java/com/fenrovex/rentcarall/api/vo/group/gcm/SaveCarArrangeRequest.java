/*
 * Request wrapping one GcCarArrange to be saved, beside the fields BaseRequest provides.
 */
package com.fenrovex.rentcarall.api.vo.group.gcm;

import com.google.gson.annotations.SerializedName;
import com.fenrovex.rentcarall.api.vo.BaseRequest;
import com.fenrovex.rentcarall.api.vo.entity.GcCarArrange;

/**
 * Describe: 保存用车安排请求
 */

public class SaveCarArrangeRequest extends BaseRequest {
    /**
     * Gson key gcCarArrange; this is a plain entity, not the GcCarArrangeVO with its extra names
     * and lists.
     */
    @SerializedName(value = "gcCarArrange")
    private GcCarArrange gcCarArrange;

    public GcCarArrange getGcCarArrange() {
        return gcCarArrange;
    }

    public void setGcCarArrange(GcCarArrange gcCarArrange) {
        this.gcCarArrange = gcCarArrange;
    }
}
