/*
 * Requests the recharge record list. payRecord posts an empty BaseRequest through
 * BaseService.sendHttpMess and passes the parsed PayRecordResponse to the listener.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.BaseRequest;
import com.fenrovex.rentcarall.api.vo.time.pay.PayRecordResponse;
import com.fenrovex.rentcarall.util.OnOverListener;

public class PayRecordService extends BaseService {

    public PayRecordService(Activity selfActivity) {
        super(selfActivity);
    }

    /**
     * 充值记录
     */
    public void payRecord(OnOverListener<PayRecordResponse> listener) {
        sendHttpMess(InterfaceApi.url_time_payRecord, new BaseRequest(), PayRecordResponse.class, listener, true);
    }
}
