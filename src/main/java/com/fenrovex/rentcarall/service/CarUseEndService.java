/*
 * Shows the finished trip's fee lines in a grid and starts charging the car at a scanned pile.
 * Callers set travelReportItem and carId first.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.GridView;

import com.fenrovex.rentcarall.adapter.CarOverFeeContentAdapter;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.time.car.ChargeStartRequest;
import com.fenrovex.rentcarall.api.vo.time.car.TravelReportItem;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

/**
 * 汽车归还信息
 */

public class CarUseEndService extends BaseService {
    private static final String TAG = CarUseEndService.class.getSimpleName();

    public TravelReportItem travelReportItem;
    public String carNo;
    public Long carId;

    public CarUseEndService(Activity selfActivity) {
        super(selfActivity);
    }

    public void iniFeeContent(GridView gvFeeContent) {
        if (travelReportItem != null && gvFeeContent != null && travelReportItem.getFeeContents() != null) {
            CarOverFeeContentAdapter adapter = new CarOverFeeContentAdapter(selfActivity, travelReportItem.getFeeContents());
            gvFeeContent.setAdapter(adapter);
        }
    }

    /**
     * Without a pile code, only a toast is shown. The request always uses gun 1, and the listener
     * receives 1 only when the response is non-null.
     */
    public void chargStart(String pileCode, final OnOverListener<Integer> listener){
        if(TextUtils.isEmpty(pileCode)){
            UIUtil.showToast(selfActivity, "请先扫描充电桩编码");
        }else {
            ChargeStartRequest request = new ChargeStartRequest();
            request.setCarId(carId);
            request.setPile(pileCode);
            request.setGun(1L);
            sendHttpMess(InterfaceApi.url_time_chargStart, request, BaseResponse.class, new OnOverListener<BaseResponse>() {
                @Override
                public void onOver(BaseResponse baseResponse) {
                    if(baseResponse != null && listener != null){
                        listener.onOver(1);
                    }
                }
            }, true);
        }
    }
}
