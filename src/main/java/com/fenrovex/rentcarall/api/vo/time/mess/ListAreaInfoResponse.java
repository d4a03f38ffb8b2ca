/*
 * Service points with their vehicles, as ListAreaInfoItem entries; unlike several sibling
 * responses the list is not named rows, so its JSON key is listAreaInfoItems.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

import java.util.List;

/**
 * 网点列表
 */
public class ListAreaInfoResponse extends BaseResponse {
    private List<ListAreaInfoItem> listAreaInfoItems;//网点及其车辆

    public List<ListAreaInfoItem> getListAreaInfoItems() {
        return listAreaInfoItems;
    }

    public void setListAreaInfoItems(List<ListAreaInfoItem> listAreaInfoItems) {
        this.listAreaInfoItems = listAreaInfoItems;
    }
}
