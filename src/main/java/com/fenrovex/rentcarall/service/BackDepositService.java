/*
 * Two server calls for deposit refunds: one requests a refund and one cancels a pending request.
 * Each sends an empty BaseRequest to its own InterfaceApi URL and passes BaseResponse.class and
 * the caller's listener to sendHttpMess, so results arrive through that listener, not through a
 * return value.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.BaseRequest;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.util.OnOverListener;

public class BackDepositService extends BaseService {

    public BackDepositService(Activity selfActivity) {
        super(selfActivity);
    }

    /**
     * 申请退押金
     */
    public void backDeposit(OnOverListener<BaseResponse> listener) {
        sendHttpMess(InterfaceApi.url_time_backDeposit, new BaseRequest(), BaseResponse.class, listener, true);
    }

    /**
     * 取消退押金
     */
    public void backDepositStop(OnOverListener<BaseResponse> listener) {
        sendHttpMess(InterfaceApi.url_time_backDepositStop, new BaseRequest(), BaseResponse.class, listener, true);
    }
}
