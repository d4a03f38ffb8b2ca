/*
 * Drives a car package in progress: honking the car, finishing the trip, reporting start and end
 * times, navigating to the car, and checking a scanned code against its plate. The caller fills
 * feeSettingsPackage and listCarInfoItem and feeds setBeginDate from travelReport, then calls
 * timerGetSystemMess with a TextView. That method polls server time every minute and writes a
 * countdown until the package start time has passed. It then stops polling and calls the state
 * listener with 1; onDestroy also stops the polling.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.entity.FeeSettingsPackage;
import com.fenrovex.rentcarall.api.vo.time.car.OverRequest;
import com.fenrovex.rentcarall.api.vo.time.car.OverResponse;
import com.fenrovex.rentcarall.api.vo.time.car.SendHonkingRequest;
import com.fenrovex.rentcarall.api.vo.time.car.SendHonkingResponse;
import com.fenrovex.rentcarall.api.vo.time.car.TravelReportRequest;
import com.fenrovex.rentcarall.api.vo.time.car.TravelReportResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.SystemDateRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.SystemDateResponse;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.DateStyle;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.StringToolkit;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.baidu.BaiduUtils;
import com.fenrovex.rentcarall.util.baidu.TTSUtils;

import java.util.Date;
import java.util.Map;

public class PackageOperationService extends BaseService {
	private static final String TAG = PackageOperationService.class.getSimpleName();

	public FeeSettingsPackage feeSettingsPackage;
	public ListCarInfoItem listCarInfoItem;

	private TTSUtils ttsUtils;
	/**
	 * Start of the current honking window; together with curHonkingCount it limits how many honks
	 * are sent per window.
	 */
	private Date sendHonkingFistDate;
	private int curHonkingCount = 0;
	/**
	 * Defaults to creation time and is replaced by setBeginDate once the travel report arrives.
	 */
	private Date beginDate = new Date();
	private Date endDate = new Date();
	/**
	 * Server time from the last systemDate reply; null until the first reply, which keeps
	 * isTimeSuccess false.
	 */
	private Date systemDate = null;

	/**
	 * Receives 1 once the package start time has passed.
	 */
	private OnOverListener<Integer> onStateChangeListener;

	/**
	 * 倒计时显示
	 */
	private TextView timerMess;
	private Handler timerHandler = new Handler();
	/**
	 * Polling interval for server time, 60 000 ms.
	 */
	private final static int querySpace = 60*1000;
	/**
	 * Re-runs timerGetSystemMess with null, so the TextView stored on the first call is kept;
	 * exceptions are logged so a failure does not escape the handler.
	 */
	private Runnable timerRunnable = new Runnable()
	{
		@Override
		public void run() {
			try{
				timerGetSystemMess(null);
			}
			catch (Exception ex){
				Log.e(TAG,"timerRunnable error" + Log.getStackTraceString(ex));
			}
		}
	};

	public PackageOperationService(Activity selfActivity) {
		super(selfActivity);
		ttsUtils = new TTSUtils(selfActivity);
	}

	public void setOnStateChangeListener(OnOverListener<Integer> onStateChangeListener) {
		this.onStateChangeListener = onStateChangeListener;
	}

	/*空闲鸣笛一小时内不能超过5次*/
	public void sendHonking(){
		// The window starts at the first honk; when more than SEND_HONKING_FIST_DATE_CYCLE minutes
		// have passed, it restarts and the count resets.
		if(sendHonkingFistDate == null) {
			sendHonkingFistDate = new Date();
		}
		//计算间隔
		Date curDate = new Date();
		if(DateUtil.getIntervalMinutes(curDate,sendHonkingFistDate) > Constant.SEND_HONKING_FIST_DATE_CYCLE){
			sendHonkingFistDate = new Date();
			curHonkingCount = 0;
		}
		// The count rises only after a non-null reply, so failed requests do not use up the limit.
		if(curHonkingCount < Constant.SEND_HONKING_COUNT_MAX){
			SendHonkingRequest request = new SendHonkingRequest();
			// listCarInfoItem must be set; it supplies the terminal to honk.
			request.setTerminal(listCarInfoItem.getTerminal());
			sendHttpMess(InterfaceApi.url_time_sendHonking, request, SendHonkingResponse.class, new OnOverListener<SendHonkingResponse>() {
				@Override
				public void onOver(SendHonkingResponse sendHonkingResponse) {
					if (sendHonkingResponse != null) {
						curHonkingCount++;
					}
				}
			},true);
		}
		else {
			UIUtil.showToast(selfActivity, "鸣笛次数过于频繁，请稍后再试");
		}
	}

	/**
	 * The spoken parking reminder starts right after the request is sent, without waiting for the
	 * reply.
	 */
	public void overReady(OnOverListener<OverResponse> listener) {
		OverRequest request = new OverRequest();
		sendHttpMess(InterfaceApi.url_time_overReady, request, OverResponse.class, listener, true);
		ttsUtils.speak("请将车辆停放在规定车位，关闭车灯，并携带好您的随身物品，感谢您的本次驾乘。");
	}


	public String getBeginDate(){
		String strRe = "";
		if (beginDate != null) {
			strRe = DateUtil.DateToString(beginDate, DateStyle.YYYY_MM_DD_HH_MM);
		}
		return strRe;
	}


	/**
	 * Only a start time longer than 15 characters is parsed; otherwise beginDate keeps its
	 * previous value, by default the moment this service was created.
	 */
	public void setBeginDate(TravelReportResponse travelReportResponse){
		if(travelReportResponse != null
			&& travelReportResponse.getData() != null
			&& travelReportResponse.getData().getStartTime() != null
				&& travelReportResponse.getData().getStartTime().length()> 15) {
			beginDate = DateUtil.StringToDate(travelReportResponse.getData().getStartTime(), DateStyle.YYYY_MM_DD_HH_MM);
		}
	}


	/**
	 * Recomputes endDate from the package and the current beginDate on each call, so it reflects
	 * the latest setBeginDate; an empty string is returned when no end date is found.
	 */
	public String getEndDate(){
		String strRe = "";
		endDate = FeeSettingsPackage.findPackageEndDate(feeSettingsPackage, beginDate);
		if (endDate != null) {
			strRe = DateUtil.DateToString(endDate, DateStyle.YYYY_MM_DD_HH_MM);
		}
		return strRe;
	}

	/**
	 * True only when both the car and the package are set.
	 */
	public boolean isLoadSuccess(){
		boolean bRe = true;
		if(listCarInfoItem == null){
			bRe = false;
		}
		if(bRe && feeSettingsPackage == null){
			bRe = false;
		}
		return bRe;
	}

	//验证是否到时间
	public boolean isTimeSuccess(){
		// Uses server time (systemDate), not the device clock. Before the start time, the
		// countdown text is updated instead. For example, 135 minutes left gives hours=2, minutes=15, shown
		// as 2小时15分钟. Under an hour, the hours part is left out. Leftover seconds are truncated.
		boolean bRe = false;
		if(beginDate != null && systemDate != null
				&& systemDate.getTime() > beginDate.getTime()){
			bRe = true;
		}
		else if(beginDate != null && systemDate != null && timerMess != null){
			long leftMinutes = (beginDate.getTime() - systemDate.getTime())/(60*1000);
			long hours = leftMinutes/60;
			long minutes = leftMinutes % 60;
			String mess = "距离套餐生效还有";
			if (hours>0) {
				mess += String.valueOf(hours) + "小时";
			}
			mess += String.valueOf(minutes) + "分钟";
			timerMess.setText(mess);
		}
		return bRe;
	}

	//启动定时器
	public void timerGetSystemMess(TextView _timerMess){
		// Only the first non-null TextView is kept; later calls, including the timer's, cannot
		// replace it.
		if(_timerMess != null && timerMess == null){
			timerMess = _timerMess;
		}
		if(!isTimeSuccess()){
			SystemDateRequest request = new SystemDateRequest();
			sendHttpMess(InterfaceApi.url_time_systemDate, request, SystemDateResponse.class, new OnOverListener<SystemDateResponse>() {
				@Override
				public void onOver(SystemDateResponse systemDateResponse) {
					if (systemDateResponse != null && systemDateResponse.getLongDate() != null) {
						// When the reply puts server time past the start, the timer is stopped and
						// the listener is told at once; otherwise the next tick asks again.
						systemDate = new Date(systemDateResponse.getLongDate());
						if (isTimeSuccess()) {
							//停止定时器
							stopTimerHandler();
							if(onStateChangeListener != null) {
								onStateChangeListener.onOver(1);
							}
						}
					}
				}
			}, false);
			// A new tick is scheduled on each call whatever the reply; once stopTimerHandler has
			// nulled timerHandler, no further ticks are posted.
			if(timerHandler != null) {
				timerHandler.postDelayed(timerRunnable, querySpace);
			}
		}
		else {
			// Already past the start time, so no request is sent and no tick is scheduled.
			if(onStateChangeListener != null) {
				onStateChangeListener.onOver(1);
			}
		}
	}

	/**
	 * Removes the pending tick and drops the handler, so the timer cannot be restarted for this
	 * service.
	 */
	private void stopTimerHandler(){
		try {
			if(timerHandler != null) {
				timerHandler.removeCallbacks(timerRunnable);
				timerHandler = null;
			}
		}catch (Exception ex){

		}

	}

	@Override
	public void onDestroy() {
		stopTimerHandler();
		super.onDestroy();
	}


	public void travelReport(OnOverListener<TravelReportResponse> listener) {
		TravelReportRequest request = new TravelReportRequest();
		sendHttpMess(InterfaceApi.url_time_travelReport, request, TravelReportResponse.class, listener, true);
	}

	/**
	 * Does nothing until both the car and a location fix are known; a car coordinate that fails to
	 * parse is logged and navigation is skipped.
	 */
	public void loadBaiduNavigation(){
		if(listCarInfoItem != null && manLatLng != null) {
			try {
				Double lat = Double.parseDouble(listCarInfoItem.getLat());
				Double lng = Double.parseDouble(listCarInfoItem.getLng());
				LatLng toLatLng = new LatLng(lat,lng);
                BaiduUtils.loadBaiduNavigation(manLatLng, toLatLng, selfActivity);
			} catch (Exception e) {
				Log.e(TAG, "loadBaiduNavigation error:" + Log.getStackTraceString(e));
			}
		}
	}


	/**
	 * 启动车扫码开门
	 */
	public boolean isScanCode(String inScanCode){
		boolean bRe = false;
		String scanCode = inScanCode;
		// The scanned text goes through StringToolkit.URLRequest, and a non-empty value under key
		// c replaces it as the plate to compare. For example, a code whose c entry is A123 matches
		// a car whose getCarNo() is A123.
		Map<String,String> scanInfos = StringToolkit.URLRequest(inScanCode);
		String strC = scanInfos.get("c");
		if(!TextUtils.isEmpty(strC))
		{
			scanCode = strC;
		}
		if(scanCode != null
				&& listCarInfoItem != null
				&& listCarInfoItem.getCarNo() != null
				&& scanCode.equals(listCarInfoItem.getCarNo())){
			bRe = true;
		}
		else {
			// Any mismatch, or a missing car, shows a toast and returns false.
			UIUtil.showToast(selfActivity, "车牌信息错误");
		}
		return bRe;
	}



}
