/*
 * Loads details for the car of the current long-rent record: findCarInfo copies the car id from
 * cardLongRecord, which this class reads but never sets, into a FindCarInfoRequest and sends it,
 * handing the caller's listener the response.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.time.mess.FindCarInfoRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.FindCarInfoResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

/**
 *长租
 */
public class LongRentService extends BaseService {
    private static final String TAG=LongRentService.class.getSimpleName();

    public ListCarInfoItem listCarInfoItem;

    public LongRentService(Activity selfActivity)
    {
        super(selfActivity);
    }

    public void findCarInfo(OnOverListener<FindCarInfoResponse> listener)
    {
        FindCarInfoRequest request=new FindCarInfoRequest();
        // Without a record or a car id, no request is sent and the listener is never called; a
        // toast asks the user to reload instead.
        if(cardLongRecord!=null&&cardLongRecord.getCarId()!=null)
        {
            request.setCarId(cardLongRecord.getCarId());
            sendHttpMess(InterfaceApi.url_time_findCarInfo,request,FindCarInfoResponse.class,listener,true);
        }
        else
        {
            UIUtil.showToast(selfActivity,"参数异常，请重新加载");
        }
    }
}
