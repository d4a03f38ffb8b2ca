/*
 * Collects the server endpoint URLs the app calls, plus a small Gson helper that turns any object
 * into a JSON string. Each URL joins SysConstant.API_BASE_URL to a fixed path ending in .json.
 * Being static, the URLs are read without an instance, while JsonToStr needs an InterfaceApi
 * object because its Gson lives in an instance field. The logging tag, timeout value and charset
 * name are plain constants kept beside them.
 */
package com.fenrovex.rentcarall.api;

import com.google.gson.Gson;
import com.fenrovex.rentcarall.setting.SysConstant;

/**
 * Holds only constants and one instance field and opens no connection itself, so the URL strings
 * must be paired with separate request code.
 */
public class InterfaceApi {
	/**
	 * Resolves to the simple class name when the class initializes, so renaming the class changes
	 * the tag without editing this line.
	 */
	public static final String LOGTAG = InterfaceApi.class.getSimpleName();
	/**
	 * Evaluates to 60000 (1000 * 60); the unit depends on whatever code reads it, since nothing
	 * here applies it.
	 */
	public static final int httpConnTimeout = 1000 * 60;
	/**
	 * A plain String rather than a Charset object, so a misspelled name would only surface where
	 * it is used to look up an encoding.
	 */
	public static final String httpCharset="UTF-8";
	/**
	 * Each InterfaceApi instance gets its own Gson; the field is public and non-final, so other
	 * code can replace it or set it to null, which is why JsonToStr checks it first.
	 */
	public Gson gson=new Gson();
	/**
	 * Serializes with Gson's default settings, so field names become JSON keys as written and null
	 * fields are left out of the output; the type parameter adds nothing, because toJson(Object)
	 * works from the argument's runtime class.
	 */
	public <T> String JsonToStr(T jsonObj){
		// Builds a fresh Gson when the public field has been cleared, so a call never dereferences
		// a null field here.
		if(gson==null)gson=new Gson();
		return gson.toJson(jsonObj);
	}

	/** 版本更新接口 */
	public static final String url_appNewVersion = SysConstant.API_BASE_URL + "/phoneLogin/appNewVersion.json";
	/**
	 * Every URL constant shares one shape: the base URL, a folder segment (phoneLogin, phoneMess,
	 * phoneCar, pay, coupon or gcd), then an endpoint name ending in .json; the paths supply their
	 * own leading slash, and each string is fixed once when the class initializes.
	 */
	public static final String url_checkLogin = SysConstant.API_BASE_URL + "/phoneLogin/checkLogin.json";
	/**
	 * The url_time_ prefix belongs to the Java name only; the request uses just the quoted path,
	 * so renaming a constant leaves the call unchanged, while editing the quoted text points it at
	 * a different endpoint.
	 */
	public static final String url_time_smsCodePassword = SysConstant.API_BASE_URL + "/phoneLogin/smsCodePassword.json";
	public static final String url_time_resetPassword = SysConstant.API_BASE_URL + "/phoneLogin/resetPassword.json";
	public static final String url_time_smsCodeBindPhone = SysConstant.API_BASE_URL + "/phoneLogin/smsCodeBindPhone.json";
	public static final String url_time_bindPhone = SysConstant.API_BASE_URL + "/phoneLogin/bindPhone.json";
	public static final String url_time_smsCodeRegisterUser = SysConstant.API_BASE_URL + "/phoneLogin/smsCodeRegisterUser.json";
	public static final String url_time_registerUser = SysConstant.API_BASE_URL + "/phoneLogin/registerUser.json";
	/**
	 * Endpoints under /phoneMess are interleaved with /phoneCar and /phoneLogin ones, so a
	 * constant's place in this list says nothing about its folder; read the path string itself.
	 */
	public static final String url_time_listAreaInfo = SysConstant.API_BASE_URL + "/phoneMess/listAreaInfo.json";
	public static final String url_time_orderStartFast = SysConstant.API_BASE_URL + "/phoneCar/orderStartFast.json";
	public static final String url_time_updateBluetoothMac = SysConstant.API_BASE_URL + "/phoneCar/updateBluetoothMac.json";
	public static final String url_time_travelReport = SysConstant.API_BASE_URL + "/phoneCar/travelReport.json";
	public static final String url_time_orderCancelFast = SysConstant.API_BASE_URL + "/phoneCar/orderCancelFast.json";
	public static final String url_time_sendHonking = SysConstant.API_BASE_URL + "/phoneCar/sendHonking.json";
	public static final String url_time_validOrder = SysConstant.API_BASE_URL + "/phoneCar/validOrder.json";
	/**
	 * Despite its name, this path sits under /phoneCar, not under the /pay folder used by
	 * isPaySuccess, payWXUnifiedorder and the payZFB entries below.
	 */
	public static final String url_time_pay = SysConstant.API_BASE_URL + "/phoneCar/pay.json";
	public static final String url_time_tempStopStart = SysConstant.API_BASE_URL + "/phoneCar/tempStopStart.json";
	public static final String url_time_over = SysConstant.API_BASE_URL + "/phoneCar/over.json";
	public static final String url_time_overReady = SysConstant.API_BASE_URL + "/phoneCar/overReady.json";
	public static final String url_time_getUserUseMess = SysConstant.API_BASE_URL + "/phoneMess/getUserUseMess.json";
	public static final String url_time_getCardInfo = SysConstant.API_BASE_URL + "/phoneMess/getCardInfo.json";
	public static final String url_time_isPaySuccess = SysConstant.API_BASE_URL + "/pay/isPaySuccess.json";
	public static final String url_time_payWXUnifiedorder = SysConstant.API_BASE_URL + "/pay/payWXUnifiedorder.json";
	/**
	 * payZFBV2 and payZFBV21 are distinct paths whose names differ by one trailing digit, so
	 * choosing the wrong constant calls a different endpoint.
	 */
	public static final String url_time_payZFBV2 = SysConstant.API_BASE_URL + "/pay/payZFBV2.json";
	public static final String url_time_payZFBV21 = SysConstant.API_BASE_URL + "/pay/payZFBV21.json";
	public static final String url_time_listPaySetByType = SysConstant.API_BASE_URL + "/phoneMess/listPaySetByType.json";
	public static final String url_time_payRecord = SysConstant.API_BASE_URL + "/pay/payRecord.json";
	public static final String url_time_registerUploadIdentify = SysConstant.API_BASE_URL + "/phoneLogin/registerUploadIdentify.json";
	public static final String url_time_registerUploadDriving = SysConstant.API_BASE_URL + "/phoneLogin/registerUploadDriving.json";
	public static final String url_time_getDrivereportList = SysConstant.API_BASE_URL + "/phoneMess/getDrivereportList.json";
	public static final String url_time_costEstimate = SysConstant.API_BASE_URL + "/phoneCar/costEstimate.json";
	public static final String url_time_saveInviteCode = SysConstant.API_BASE_URL + "/phoneCar/saveInviteCode.json";
	public static final String url_time_listVisitorCarInfo = SysConstant.API_BASE_URL + "/phoneMess/listVisitorCarInfo.json";
	public static final String url_time_listCarReturn = SysConstant.API_BASE_URL + "/phoneMess/listCarReturn.json";
	/**
	 * Shares the listCarReturn stem but adds ByService, so the two constants resolve to different
	 * URLs.
	 */
	public static final String url_time_listCarReturnByService = SysConstant.API_BASE_URL + "/phoneMess/listCarReturnByService.json";
	public static final String url_time_listCarPackage = SysConstant.API_BASE_URL + "/phoneMess/listCarPackage.json";
	public static final String url_time_packageStart = SysConstant.API_BASE_URL + "/phoneCar/packageStart.json";
	public static final String url_time_systemDate = SysConstant.API_BASE_URL + "/phoneMess/systemDate.json";
	public static final String url_time_findCustomerService = SysConstant.API_BASE_URL + "/phoneMess/findCustomerService.json";
	public static final String url_time_listAppSysDic = SysConstant.API_BASE_URL + "/phoneMess/listAppSysDic.json";
	public static final String url_time_sendOpenDoor = SysConstant.API_BASE_URL + "/phoneCar/sendOpenDoor.json";
	public static final String url_time_sendCloseDoor = SysConstant.API_BASE_URL + "/phoneCar/sendCloseDoor.json";
	public static final String url_time_sendRun= SysConstant.API_BASE_URL + "/phoneCar/sendRun.json";
	public static final String url_time_sendTempStop= SysConstant.API_BASE_URL + "/phoneCar/sendTempStop.json";
	public static final String url_time_sendOverCar= SysConstant.API_BASE_URL + "/phoneCar/sendOverCar.json";
	public static final String url_time_sendCarMess= SysConstant.API_BASE_URL + "/phoneCar/sendCarMess.json";
	public static final String url_time_backDeposit= SysConstant.API_BASE_URL + "/phoneLogin/backDeposit.json";
	public static final String url_time_backDepositStop= SysConstant.API_BASE_URL + "/phoneLogin/backDepositStop.json";
	public static final String url_time_listCouponInfo= SysConstant.API_BASE_URL + "/coupon/listCouponInfo.json";
	public static final String url_time_findCouponInfo= SysConstant.API_BASE_URL + "/coupon/findCouponInfo.json";
	public static final String url_time_createCouponInfo= SysConstant.API_BASE_URL + "/coupon/createCouponInfo.json";
	public static final String url_time_listInviteUser= SysConstant.API_BASE_URL + "/phoneMess/listInviteUser.json";
	public static final String url_time_uploadCarFaultInfo= SysConstant.API_BASE_URL + "/phoneCar/uploadCarFaultInfo.json";
	/**
	 * Spelling differs among these three paths: chargStart and chargOver lack the e that
	 * chargeOverReady keeps, and each quoted string must match the server path letter for letter.
	 */
	public static final String url_time_chargStart= SysConstant.API_BASE_URL + "/phoneCar/chargStart.json";
	public static final String url_time_chargeOverReady= SysConstant.API_BASE_URL + "/phoneCar/chargeOverReady.json";
	public static final String url_time_chargOver= SysConstant.API_BASE_URL + "/phoneCar/chargOver.json";
	public static final String url_time_listCharge= SysConstant.API_BASE_URL + "/phoneMess/listCharge.json";
	public static final String url_time_customerCertification= SysConstant.API_BASE_URL + "/phoneLogin/customerCertification.json";
	public static final String url_time_customerCertificationQuery= SysConstant.API_BASE_URL + "/phoneLogin/customerCertificationQuery.json";
	public static final String url_time_isVerifyIdentity= SysConstant.API_BASE_URL + "/phoneLogin/isVerifyIdentity.json";
	public static final String url_time_listCardCreditLog= SysConstant.API_BASE_URL + "/phoneMess/listCardCreditLog.json";
	public static final String url_time_findCarInfo= SysConstant.API_BASE_URL + "/phoneMess/findCarInfo.json";
	/**
	 * findLongCarMess lives under /phoneCar, while the similarly named findCarInfo just above
	 * lives under /phoneMess.
	 */
	public static final String url_time_findLongCarMess= SysConstant.API_BASE_URL + "/phoneCar/findLongCarMess.json";

	/**
	 * This block uses a _gcd suffix instead of the url_time_ prefix, and every path is under /gcd;
	 * names such as updateBluetoothMac and bindPhone repeat earlier ones, but the folder makes
	 * them different URLs.
	 */
	public static final String url_userInfo_gcd= SysConstant.API_BASE_URL + "/gcd/userInfo.json";
	public static final String url_listCanUseCar_gcd= SysConstant.API_BASE_URL + "/gcd/listCanUseCar.json";
	public static final String url_returnCar_gcd= SysConstant.API_BASE_URL + "/gcd/returnCar.json";
	public static final String url_updateBluetoothMac_gcd= SysConstant.API_BASE_URL + "/gcd/updateBluetoothMac.json";
	public static final String url_remoteControlCar_gcd= SysConstant.API_BASE_URL + "/gcd/remoteControlCar.json";
	public static final String url_saveUseAsk_gcd= SysConstant.API_BASE_URL + "/gcd/saveUseAsk.json";
	public static final String url_deleteUseAsk_gcd= SysConstant.API_BASE_URL + "/gcd/deleteUseAsk.json";
	public static final String url_listArrangeCar_gcd= SysConstant.API_BASE_URL + "/gcd/listArrangeCar.json";
	public static final String url_listUseAsk_gcd= SysConstant.API_BASE_URL + "/gcd/listUseAsk.json";
	public static final String url_listPositionByUseMan_gcd= SysConstant.API_BASE_URL + "/gcd/listPositionByUseMan.json";
	public static final String url_findPositionById_gcd= SysConstant.API_BASE_URL + "/gcd/findPositionById.json";
	public static final String url_smsCodeExist_gcd= SysConstant.API_BASE_URL + "/gcd/smsCodeExist.json";
	public static final String url_bindPhone_gcd= SysConstant.API_BASE_URL + "/gcd/bindPhone.json";
	public static final String url_updatePassword_gcd= SysConstant.API_BASE_URL + "/gcd/updatePassword.json";
	public static final String url_listGcReturnCar_gcd= SysConstant.API_BASE_URL + "/gcd/listGcReturnCar.json";


}
