/*
 * Fetches account data from the server: payment settings of a given type, and the user's coupons
 * with status 未用. Each method builds a request and passes it to sendHttpMess with the response
 * class and the caller's listener. The final boolean is true for payment settings and false for
 * coupons; its meaning lies with sendHttpMess.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.time.coupon.ListCouponInfoRequest;
import com.fenrovex.rentcarall.api.vo.time.coupon.ListCouponInfoResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListPaySetByTypeRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.ListPaySetByTypeResponse;
import com.fenrovex.rentcarall.util.OnOverListener;

public class MyAccountService extends BaseService {

	/**
	 * isClose is passed through to BaseService unchanged.
	 */
	public MyAccountService(Activity selfActivity, boolean isClose) {
		super(selfActivity, isClose);
	}

	public MyAccountService(Activity selfActivity) {
		super(selfActivity);
	}


    public void listPaySetByType(Long type, OnOverListener<ListPaySetByTypeResponse> listener){
        ListPaySetByTypeRequest request = new ListPaySetByTypeRequest();
        request.setSetType(type);
        sendHttpMess(InterfaceApi.url_time_listPaySetByType, request, ListPaySetByTypeResponse.class, listener, true);
    }

    public void listCouponInfo(OnOverListener<ListCouponInfoResponse> listener){
        ListCouponInfoRequest request = new ListCouponInfoRequest();
        request.setStatus("未用");
        sendHttpMess(InterfaceApi.url_time_listCouponInfo, request, ListCouponInfoResponse.class, listener, false);
    }


    
}
