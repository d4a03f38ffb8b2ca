/*
 * Returns a refreshed vehicle view with the car item, the group use application, and a loadState
 * code that tells the client which scene to show. The tens digit splits the codes: 11 to 13 are
 * time-share scenes and 21 to 23 are group scenes.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.GcUseAsk;
import com.fenrovex.rentcarall.api.vo.group.cache.VehicleCacheVO;

/**
 * 查询并刷新车辆，根据loadState判断场景,包括团车用车申请
 */
public class GetUserUseMessResponse extends BaseResponse {

    /**
     * 跳转场景，11：分时直接查询；12：分时点单；13：分时使用中；21：团车直接查询；22：团车使用中；23：团车申请中
     */
    public static final long VALUE_LOAD_STATE_11_TIME_QUERY = 11L;
    public static final long VALUE_LOAD_STATE_12_TIME_ORDER = 12L;
    public static final long VALUE_LOAD_STATE_13_TIME_USE = 13L;
    public static final long VALUE_LOAD_STATE_21_GROUP_QUERY = 21L;
    public static final long VALUE_LOAD_STATE_22_GROUP_USE = 22L;
    public static final long VALUE_LOAD_STATE_23_GROUP_ASK = 23L;

    private VehicleCacheVO vehicle;
    private ListCarInfoItem listCarInfoItem;
    private GcUseAsk gcUseAsk;
    /**
     * Compare it with the long constants above; for example, after setLoadState(22L),
     * getLoadState() == VALUE_LOAD_STATE_22_GROUP_USE is true. That comparison unboxes the Long,
     * so it throws NullPointerException when loadState is null.
     */
    private Long loadState;

    public Long getLoadState() {
        return loadState;
    }

    public void setLoadState(Long loadState) {
        this.loadState = loadState;
    }

    public VehicleCacheVO getVehicle() {
        return vehicle;
    }

    public void setVehicle(VehicleCacheVO vehicle) {
        this.vehicle = vehicle;
    }

    public ListCarInfoItem getListCarInfoItem() {
        return listCarInfoItem;
    }

    public void setListCarInfoItem(ListCarInfoItem listCarInfoItem) {
        this.listCarInfoItem = listCarInfoItem;
    }

    public GcUseAsk getGcUseAsk() {
        return gcUseAsk;
    }

    public void setGcUseAsk(GcUseAsk gcUseAsk) {
        this.gcUseAsk = gcUseAsk;
    }
}
