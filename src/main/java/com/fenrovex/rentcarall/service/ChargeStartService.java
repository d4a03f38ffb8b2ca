/*
 * Starts and ends charging at a scanned pile for one car, then polls the server once a minute for
 * the current charge state. chargStart stores the pile code and sends a start request for gun 1.
 * On a non-null response it reports 1 to the caller and schedules the first chargeOverReady one
 * minute later. Each chargeOverReady sends a query, keeps the response, may replace pPileCode with
 * the server's pile, reports 1 or 0 to chargeReadyListener, and reposts itself. chargOver reuses
 * pPileCode and carId to end the session, and onDestroy stops the polling.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.time.car.ChargeOverReadyRequest;
import com.fenrovex.rentcarall.api.vo.time.car.ChargeOverReadyResponse;
import com.fenrovex.rentcarall.api.vo.time.car.ChargeStartRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

public class ChargeStartService extends BaseService {
	private static final String TAG = ChargeStartService.class.getSimpleName();
	/**
	 * Delay in milliseconds for postDelayed: 60000 ms is one minute between polls.
	 */
	private static final int querySpace = 60000;// 1分钟执行一次
	/**
	 * Set by chargStart or overwritten by a poll response; isPileCode requires it to be non-empty
	 * before a start or end request is sent.
	 */
	public String pPileCode;
	/**
	 * Not assigned in this class; callers set it before chargStart or chargOver, since both send
	 * it.
	 */
	public Long carId;
	public ListCarInfoItem listCarInfoItem;

	private OnOverListener<Integer> chargeReadyListener;
	public ChargeOverReadyResponse chargeOverReadyResponse;

	/**
	 * The no-argument Handler posts to the looper of the constructing thread; onDestroy sets it to
	 * null, which is why every post first checks it.
	 */
	private Handler splashHandler = new Handler();
	/**
	 * Exceptions from a poll are caught and logged here, so a failing chargeOverReady does not
	 * escape into the looper.
	 */
	private Runnable splashRunnable = new Runnable() {
		public void run() {
			try {
				chargeOverReady();
			} catch (Exception e) {
				Log.e(TAG, "splashRunnable error" + Log.getStackTraceString(e));
			}
		}
	};

	public ChargeStartService(Activity selfActivity) {
		super(selfActivity);
	}

	public void setChargeReadyListener(OnOverListener<Integer> chargeReadyListener) {
		this.chargeReadyListener = chargeReadyListener;
	}

	private boolean isPileCode() {
		return !TextUtils.isEmpty(pPileCode);
	}

	public void chargStart(String pileCode, final OnOverListener<Integer> listener) {
		this.pPileCode = pileCode;
		this.chargStart(listener);
	}

	/**
	 * With no pile code only a toast is shown and nothing is sent.
	 */
	private void chargStart(final OnOverListener<Integer> listener) {
		if (!isPileCode()) {
			UIUtil.showToast(selfActivity, "请先扫描充电桩编码");
		} else {
			ChargeStartRequest request = new ChargeStartRequest();
			request.setCarId(this.carId);
			request.setPile(this.pPileCode);
			// The gun number is fixed at 1 for both start and end requests.
			request.setGun(1L);
			this.sendHttpMess(InterfaceApi.url_time_chargStart, request, BaseResponse.class,
					new OnOverListener<BaseResponse>() {
						@Override
						public void onOver(BaseResponse baseResponse) {
							// Only a non-null response counts as started: the caller gets 1 and
							// polling begins one minute later rather than at once.
							if (baseResponse != null) {
								if (listener != null) {
									listener.onOver(1);
								}
								if (splashHandler != null) {
									splashHandler.postDelayed(splashRunnable, querySpace);
								}
							}
						}
					}, true);
		}
	}

	/**
	 * 查询当前充电信息，并定时重复查询
	 */
	public void chargeOverReady() {
		ChargeOverReadyRequest request = new ChargeOverReadyRequest();
		this.sendHttpMess(InterfaceApi.url_time_chargeOverReady, request, ChargeOverReadyResponse.class,
				new OnOverListener<ChargeOverReadyResponse>() {
					@Override
					public void onOver(ChargeOverReadyResponse response) {
						if (response != null) {
							chargeOverReadyResponse = response;
							// The server's pile code replaces the scanned one, so chargOver can
							// end a session found by polling without a new scan.
							if (chargeOverReadyResponse.getpPile() != null) {
								pPileCode = chargeOverReadyResponse.getpPile().getpCode();
							}
							if (chargeReadyListener != null) {
								// A non-null pPileCharge is reported as 1, anything else as 0.
								if (chargeOverReadyResponse.getpPileCharge() != null) {
									chargeReadyListener.onOver(1);
								} else {
									chargeReadyListener.onOver(0);
								}
							}
						}
					}
				}, false);
		// The next poll is posted right after sending, not in the callback, so polling goes on
		// every minute even when a response comes back null.
		if (splashHandler != null) {
			splashHandler.postDelayed(splashRunnable, querySpace);
		}
	}

	/**
	 * 结束充电，扫码结束
	 */
	public void chargOver() {
		if (!isPileCode()) {
			UIUtil.showToast(selfActivity, "请确认您有正在进行的充电操作");
		} else {
			ChargeStartRequest request = new ChargeStartRequest();
			request.setCarId(this.carId);
			request.setPile(this.pPileCode);
			request.setGun(1L);

			this.sendHttpMess(InterfaceApi.url_time_chargOver, request, BaseResponse.class,
					new OnOverListener<BaseResponse>() {
						@Override
						public void onOver(BaseResponse baseResponse) {
							if (baseResponse != null) {
								UIUtil.showToast(selfActivity, "充电结束");
								// On success the toast is shown and the owning activity is closed.
								selfActivity.finish();
							}
						}
					}, true);
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (this.splashHandler != null) {
				// Removing the pending runnable drops the next poll; nulling the handler makes
				// later chargeOverReady calls skip their repost.
				this.splashHandler.removeCallbacks(this.splashRunnable);
				this.splashHandler = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "onDestroy error:" + Log.getStackTraceString(e));
		}
		super.onDestroy();
	}
}
