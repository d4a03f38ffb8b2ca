/*
 * Fetches the drive report list through BaseService.sendHttpMess. It posts an empty BaseRequest to
 * the drive report URL and hands the parsed GetDrivereportListResponse to the caller's listener.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.BaseRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.GetDrivereportListResponse;
import com.fenrovex.rentcarall.util.OnOverListener;

public class DrivereportService extends BaseService {

    public DrivereportService(Activity selfActivity) {
        super(selfActivity);
    }

    /**
     * 行驶记录列表
     */
    public void getDrivereportList(OnOverListener<GetDrivereportListResponse> listener) {
        sendHttpMess(InterfaceApi.url_time_getDrivereportList, new BaseRequest(), GetDrivereportListResponse.class, listener, true);
    }
}
