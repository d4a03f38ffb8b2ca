/*
 * Prepares and submits the start of a rental package for a chosen car and area. The caller sets
 * feeSettingsPackage, listCarInfoItem and curListAreaInfoItem, and isLoadSuccess checks all three.
 * getBeginDate and getEndDate format the package period. packageStart sends the package, car and
 * payment type, closing the activity with RESULT_OK on a non-null reply.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.FeeSettingsPackage;
import com.fenrovex.rentcarall.api.vo.time.car.PackageStartRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.ListAreaInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.DateStyle;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.OnOverListener;

import java.util.Date;

public class PackageStartService extends BaseService {

	public FeeSettingsPackage feeSettingsPackage;
	public ListCarInfoItem listCarInfoItem;
	public ListAreaInfoItem curListAreaInfoItem;

	/**
	 * Sent as the payment field; it stays 1 unless setPayType chooses another value.
	 */
	private long payType = 1;
	private Date beginDate = new Date();
	private Date endDate = new Date();


	public boolean isVerifySuccess = false;

	public PackageStartService(Activity selfActivity) {
		super(selfActivity);
	}

	public boolean isLoadSuccess(){
		boolean bRe = true;
		if(listCarInfoItem == null){
			bRe = false;
		}
		if(bRe && feeSettingsPackage == null){
			bRe = false;
		}
		if(bRe && curListAreaInfoItem == null){
			bRe = false;
		}
		return bRe;
	}

	public void setPayType(int payType){
		this.payType = payType;
	}

	/**
	 * Assumes feeSettingsPackage and listCarInfoItem are set, as isLoadSuccess checks; the
	 * insurance flag is always Constant.VALUE_DB_TRUE.
	 */
	public void packageStart(){
		PackageStartRequest request = new PackageStartRequest();
		request.setPackageId(feeSettingsPackage.getId());
		request.setCarId(listCarInfoItem.getId());
		request.setPayment(payType);
		request.setAddInsure(Constant.VALUE_DB_TRUE);
		sendHttpMess(InterfaceApi.url_time_packageStart, request, BaseResponse.class, new OnOverListener<BaseResponse>() {
			@Override
			public void onOver(BaseResponse baseResponse) {
                // A null reply leaves the activity open.
                if(baseResponse != null){
                    selfActivity.setResult(Activity.RESULT_OK);
                    selfActivity.finish();
                }
			}
		}, true);
	}


	/**
	 * Recomputes beginDate from the package on each call; getEndDate uses the stored value, so
	 * call this first or the end date is based on the construction time.
	 */
	public String getBeginDate(){
		String strRe = "";
		beginDate = FeeSettingsPackage.findPackageBeginDate(feeSettingsPackage);
		if (beginDate != null) {
			strRe = DateUtil.DateToString(beginDate, DateStyle.YYYY_MM_DD_HH_MM);
		}
		return strRe;
	}

	public String getEndDate(){
		String strRe = "";
		endDate = FeeSettingsPackage.findPackageEndDate(feeSettingsPackage, beginDate);
		if (endDate != null) {
			strRe = DateUtil.DateToString(endDate, DateStyle.YYYY_MM_DD_HH_MM);
		}
		return strRe;
	}
}
