/*
 * Trip report list response; items holds GetDrivereportListItem entries and is null, not empty,
 * when the JSON has no items key.
 */
package com.fenrovex.rentcarall.api.vo.time.mess;

import com.fenrovex.rentcarall.api.vo.BaseResponse;

import java.util.List;

/**
 * 行程报告列表
 */
public class GetDrivereportListResponse extends BaseResponse {
    private List<GetDrivereportListItem> items;//行程报告

    public List<GetDrivereportListItem> getItems() {
        return items;
    }

    public void setItems(List<GetDrivereportListItem> items) {
        this.items = items;
    }
}
