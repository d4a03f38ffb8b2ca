/*
 * Backs a car-in-use screen. It refreshes the rental record and car state every five minutes,
 * writes them into views, limits horn requests, opens navigation to the car and checks scanned
 * codes against the plate. findLongCarMess sends the query and stores the record and car item. It
 * fills whichever views iniShowView supplied and closes the activity when either part is missing,
 * then reposts itself through timerHandler. sendHonking, loadBaiduNavigation and isScanCode all
 * read listCarInfoItem, so they depend on a query having filled it. onDestroy stops the timer.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.entity.CardLongRecord;
import com.fenrovex.rentcarall.api.vo.time.car.FindLongCarMessRequest;
import com.fenrovex.rentcarall.api.vo.time.car.FindLongCarMessResponse;
import com.fenrovex.rentcarall.api.vo.time.car.SendHonkingRequest;
import com.fenrovex.rentcarall.api.vo.time.car.SendHonkingResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.DateStyle;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.StringToolkit;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.baidu.BaiduUtils;
import com.fenrovex.rentcarall.util.business.CarUtil;

import java.util.Date;

public class ControllerCarService extends BaseService {
	private final static String TAG = ControllerCarService.class.getSimpleName();
	/**
	 * 5 * 60 * 1000 = 300000 ms between refreshes.
	 */
	private final static int querySpace = 5 * 60 * 1000;// 定时查询行程信息的间隔 5分钟

	private CardLongRecord cardLongRecord;
	public ListCarInfoItem listCarInfoItem;

	/**
	 * Start of the current horn-count window, set lazily on the first horn request.
	 */
	private Date sendHonkingFistDate;// 记录第一次鸣笛日期
	/**
	 * Rises only when a horn response is non-null, and returns to 0 when the window expires.
	 */
	private int curHonkingCount = 0;// 当前鸣笛次数

	// 用车界面显示
	private TextView tvElectric;
	/**
	 * Each view may be null; the refresh checks each one before writing.
	 */
	private ImageView ivElectric;
	private TextView tvXhmile;
	private TextView beginDate;
	private TextView endDate;

	public ControllerCarService(Activity selfActivity) {
		super(selfActivity);
	}

	public void sendHonking() {
		if (this.sendHonkingFistDate == null) {
			this.sendHonkingFistDate = new Date();
		}

		Date curDate = new Date();
		// Once the minutes since sendHonkingFistDate exceed the cycle constant, a new window
		// starts now with the count at 0.
		if (DateUtil.getIntervalMinutes(curDate, this.sendHonkingFistDate) > Constant.SEND_HONKING_FIST_DATE_CYCLE) {// 超过1小时，重新计算次数
			this.sendHonkingFistDate = new Date();
			this.curHonkingCount = 0;
		}
		// The count changes only in the response callback, so requests sent before earlier replies
		// arrive are all checked against the same count.
		if (this.curHonkingCount < Constant.SEND_HONKING_COUNT_MAX) {// 鸣笛次数限制，每小时5次
			SendHonkingRequest request = new SendHonkingRequest();
			// listCarInfoItem must be non-null here; it is filled by findLongCarMess.
			request.setTerminal(this.listCarInfoItem.getTerminal());
			this.sendHttpMess(InterfaceApi.url_time_sendHonking, request, SendHonkingResponse.class,
					new OnOverListener<SendHonkingResponse>() {
						@Override
						public void onOver(SendHonkingResponse sendHonkingResponse) {
							if (sendHonkingResponse != null) {
								curHonkingCount += 1;
							}
						}
					}, true);
		} else {
			UIUtil.showToast(selfActivity, "鸣笛次数过于频繁，请稍后再试");
		}
	}

	private Handler timerHandler = new Handler();
	private Runnable timerRunnable = new Runnable() {
		public void run() {
			try {
				findLongCarMess();
			} catch (Exception e) {
				Log.e(TAG, "timerRunnable error" + Log.getStackTraceString(e));
			}
		}
	};

	/**
	 * 初始化显示面板
	 * 
	 */
	public void iniShowView(TextView tvElectric, ImageView ivElectric, TextView tvXhmile, TextView tvBeginDate,
			TextView tvEndDate) {
		// Stores the views for later refreshes; none is written until findLongCarMess gets a
		// response.
		this.tvElectric = tvElectric;
		this.ivElectric = ivElectric;
		this.tvXhmile = tvXhmile;
		this.beginDate = tvBeginDate;
		this.endDate = tvEndDate;
	}

	public void findLongCarMess() {
		FindLongCarMessRequest request = new FindLongCarMessRequest();
		this.sendHttpMess(InterfaceApi.url_time_findLongCarMess, request, FindLongCarMessResponse.class,
				new OnOverListener<FindLongCarMessResponse>() {
					@Override
					public void onOver(FindLongCarMessResponse findLongCarMessResponse) {
						if (findLongCarMessResponse != null) {
							// Both fields are replaced on every non-null response, even with null
							// values.
							cardLongRecord = findLongCarMessResponse.getCardLongRecord();
							listCarInfoItem = findLongCarMessResponse.getListCarInfoItem();
							// If the record or the car item is missing, the else branch closes the
							// activity instead of updating views.
							if (cardLongRecord != null && listCarInfoItem != null) {
								if (beginDate != null && cardLongRecord.getBeginDate() != null) {
									String _beginDate = DateUtil.DateToString(cardLongRecord.getBeginDate(),
											DateStyle.YYYY_MM_DD_HH_MM);
									beginDate.setText(_beginDate);
								}
								if (endDate != null && cardLongRecord.getEndDate() != null) {
									String _endDate = DateUtil.DateToString(cardLongRecord.getEndDate(),
											DateStyle.YYYY_MM_DD_HH_MM);
									endDate.setText(_endDate);
								}
								if (listCarInfoItem.getElectricity() != null) {// 车辆电量
									if (tvElectric != null) {
										tvElectric.setText(String.valueOf(listCarInfoItem.getElectricity()));
									}
									if (ivElectric != null) {
										// The icon is picked from the electricity value truncated
										// to a long, e.g. 57.9 becomes 57.
										ivElectric.setImageResource(CarUtil.getEleBlackImgResourceByDouble(
												listCarInfoItem.getElectricity().longValue()));
									}
								}
								if (listCarInfoItem.getXhmile() != null && tvXhmile != null) {
									tvXhmile.setText(String.valueOf(listCarInfoItem.getXhmile()));
								}
							} else {
								selfActivity.finish();
							}
						}
					}
				}, false);
		// Reposted right after sending, so refreshes continue every five minutes whatever the
		// response.
		if (this.timerHandler != null) {
			this.timerHandler.postDelayed(timerRunnable, querySpace);
		}
	}

	/**
	 * Any exception while stopping is swallowed; after this, findLongCarMess no longer reposts.
	 */
	private void stopTimerHandler() {
		try {
			if (this.timerHandler != null) {
				this.timerHandler.removeCallbacks(this.timerRunnable);
				this.timerHandler = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		stopTimerHandler();
		super.onDestroy();
	}

	/**
	 * 打开导航
	 * 
	 */
	public void loadBaiduNavigation() {
		// Needs both the car item and the inherited manLatLng; otherwise nothing happens.
		if (this.listCarInfoItem != null && manLatLng != null) {
			try {
				// A null or non-numeric lat or lng throws and is only logged; the user sees no
				// message.
				Double lat = Double.parseDouble(this.listCarInfoItem.getLat());
				Double lng = Double.parseDouble(this.listCarInfoItem.getLng());
				LatLng toLatLng = new LatLng(lat, lng);
				BaiduUtils.loadBaiduNavigation(manLatLng, toLatLng, selfActivity);
			} catch (Exception e) {
				Log.e(TAG, "loadBaiduNavigation error:" + Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * 扫码检查是否有效 针对开锁，关锁操作
	 * 
	 * @param inScanCode
	 * @return true：匹配成功
	 */
	public boolean isScanCode(String inScanCode) {
		boolean bRe = false;
		String scanCode = inScanCode;
		// If StringToolkit.URLRequest yields a non-empty c parameter from the scanned text, that
		// value is compared; otherwise the raw scanned text is compared.
		String strC = StringToolkit.URLRequest(inScanCode).get("c");
		if (!TextUtils.isEmpty(strC)) {
			scanCode = strC;
		}
		// An exact, case-sensitive match with the car number returns true; any mismatch or missing
		// data shows a toast and returns false.
		if (scanCode != null && this.listCarInfoItem != null && this.listCarInfoItem.getCarNo() != null
				&& scanCode.equals(this.listCarInfoItem.getCarNo())) {
			bRe = true;
		} else {
			UIUtil.showToast(selfActivity, "车牌信息错误");
		}
		return bRe;
	}
}
