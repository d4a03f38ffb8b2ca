/*
 * Prepares the return-and-pay step. It shows the trip's fee lines, loads the user's unused
 * coupons, picks the one whose value is closest to the trip amount, and submits the return with
 * that coupon and the chosen payment type. Callers set travelReportItem before iniFeeContent and
 * findCouponInfo. findCouponInfo only has coupons to choose from after the listener passed to
 * listCouponInfo has fired.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.widget.ListView;

import com.fenrovex.rentcarall.adapter.CarOverFeeContentAdapter;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.entity.CouponInfo;
import com.fenrovex.rentcarall.api.vo.time.car.OverRequest;
import com.fenrovex.rentcarall.api.vo.time.car.OverResponse;
import com.fenrovex.rentcarall.api.vo.time.car.TravelReportItem;
import com.fenrovex.rentcarall.api.vo.time.coupon.ListCouponInfoRequest;
import com.fenrovex.rentcarall.api.vo.time.coupon.ListCouponInfoResponse;
import com.fenrovex.rentcarall.util.OnOverListener;

import java.util.List;

/**
 * 汽车归还信息
 */

public class CarOverMessService extends BaseService {
    private static final String TAG = CarOverMessService.class.getSimpleName();

    public TravelReportItem travelReportItem;
    private List<CouponInfo> couponInfoList;
    public CouponInfo couponInfo;
    public String carNo;
    /**
     * Payment type sent with the return; it stays 1 unless setPayType changes it.
     */
    private long payType = 1;
    public Long carId;

    public CarOverMessService(Activity selfActivity) {
        super(selfActivity);
    }

    public void iniFeeContent(ListView lvFeeContent) {
        if (travelReportItem != null && lvFeeContent != null && travelReportItem.getFeeContents() != null) {
            CarOverFeeContentAdapter adapter = new CarOverFeeContentAdapter(selfActivity, travelReportItem.getFeeContents());
            lvFeeContent.setAdapter(adapter);
        }
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * The coupon id is added only when a coupon has been chosen, and the response goes to the
     * caller's listener.
     */
    public void over(OnOverListener<OverResponse> listener) {
        OverRequest request = new OverRequest();
        if(couponInfo != null) {
            request.setCouponId(couponInfo.getId());
        }
        request.setPayment(payType);
        sendHttpMess(InterfaceApi.url_time_over, request, OverResponse.class, listener, true);
    }

    /**
     * Asks for coupons with status 未用. On a non-null response it stores the rows and calls the
     * listener with 1 as a plain done signal.
     */
    public void listCouponInfo(final OnOverListener<Integer> listener) {
        ListCouponInfoRequest request = new ListCouponInfoRequest();
        request.setStatus("未用");
        sendHttpMess(InterfaceApi.url_time_listCouponInfo, request, ListCouponInfoResponse.class,
                new OnOverListener<ListCouponInfoResponse>() {
                    @Override
                    public void onOver(ListCouponInfoResponse listCouponInfoResponse) {
                        if (listCouponInfoResponse != null) {
                            couponInfoList = listCouponInfoResponse.getRows();
                            if(listener != null){
                                listener.onOver(1);
                            }
                        }
                    }
                }, true);
    }

    /**
     * Chooses the coupon whose value is nearest the trip amount, and on a tie switches only to a
     * coupon below the amount. With amount 50 and coupons 60, 40, 55: 60 and 40 both differ by 10,
     * so 40 replaces 60, then 55 wins with a difference of 5. An empty list leaves couponInfo as
     * it was.
     */
    public void findCouponInfo(){
        if(couponInfoList != null && travelReportItem != null && travelReportItem.getMoney() != null) {
            double minValue = Double.MAX_VALUE;
            double difference;
            int index = -1;
            for (int i = 0; i < couponInfoList.size(); i++) {
                CouponInfo read = couponInfoList.get(i);
                difference = Math.abs(travelReportItem.getMoney() - read.getCouponMoney());
                if (difference == minValue) {
                    if (travelReportItem.getMoney() > read.getCouponMoney()) {
                        minValue = difference;
                        index = i;
                    }
                } else if (difference < minValue) {
                    minValue = difference;
                    index = i;
                }
            }

            if (index > -1) {
                couponInfo = couponInfoList.get(index);
            }
        }
    }
}
