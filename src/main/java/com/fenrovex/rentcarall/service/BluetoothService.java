/*
 * Drives a rented car's remote commands (unlock, lock, start, temporary stop, final stop and
 * status queries) over either a Bluetooth LE link or HTTP requests, chosen per call by
 * controlType. initBluetooth (or isBluetoothEnable) must run first: it stores the wait-screen
 * views, builds the Bluetooth helper once and posts a connect attempt. Two main-thread Handlers
 * share connectCur, so that a connect attempt drives a progress bar, offers choice buttons after
 * about 5 s and falls back to network control after about 8 s. Connection results arrive through
 * bluetoothConnectSuccess, which stops the timer or restarts it. Command methods on the Bluetooth
 * path block for the box's reply and check its acknowledgement; on the network path they return
 * before the server answers.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.time.car.ControlCarRequest;
import com.fenrovex.rentcarall.api.vo.time.car.SendCarMessResponse;
import com.fenrovex.rentcarall.api.vo.time.car.UpdateBluetoothMacRequest;
import com.fenrovex.rentcarall.api.vo.time.car.UpdateBluetoothMacResponse;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.UtilOther;
import com.fenrovex.rentcarall.util.baidu.TTSUtils;
import com.fenrovex.rentcarall.util.bluetooth4.Bluetooth4Util;
import com.fenrovex.rentcarall.util.car.AnalysisUtils;
import com.fenrovex.rentcarall.util.car.Gps;

public class BluetoothService extends BaseService {
	
	private static final String TAG = BluetoothService.class.getSimpleName();
	
    public static final String VALUE_CONTROL_TYPE_BLUETOOTH = "蓝牙";
	public static final String VALUE_CONTROL_TYPE_NETWORK = "网络";
	/**
	 * Starts as Bluetooth; only startNetworkControl switches it to network and only bluetoothWait
	 * switches it back.
	 */
	public String controlType = VALUE_CONTROL_TYPE_BLUETOOTH;
	
	public static final String VALUE_OPERATION_CarOpen = "开锁";     //  开锁
	public static final String VALUE_OPERATION_CarClose = "落锁";	//	落锁
	public static final String VALUE_OPERATION_CarOver = "还车";		//  还车
	public static final String VALUE_OPERATION_CarRun = "点火";		//  启动发动机
	public static final String VALUE_OPERATION_CarStop = "临停";	    //  临停
	public String lastOperation = "";      //    上次执行的操作命令
	/**
	 * Reset to 0 whenever the wait layout is shown, the choice buttons appear or network control
	 * starts.
	 */
	public int runCommandType = 0;

	private LinearLayout iniBluetoothLayout;
	private ProgressBar pbBluetoothWait;
	private Button btnBluetoothNetwork;
	private Button btnBluetoothWait;
	private Button btnBluetoothExit;

	/**
	 * Address the server already knows; when empty, a successful connection uploads the scanned
	 * address through updateBluetoothMac.
	 */
	private String serviceBluetoothMac;
	private String bluetoothName;
	/**
	 * Kept across initBluetooth calls and handed to the Bluetooth4Util constructor, so a later
	 * helper can reuse an address found earlier.
	 */
	private String bluetoothAddress;
	private String terminal;
	private Long carId;
	
	private static final String TTS_TEXT_START = "请系好安全带、请勿酒后驾驶、发生交通事故时第一时间联系客服，我们会协助您处理，最后祝您旅途愉快。";
	public static final String TTS_TEXT_OVER = "请将车辆停放在规定车位，关闭车灯，并携带好您的随身物品，感谢您的本次驾乘。";
	private static final String TTS_TEXT_TEMP = "车门将自动落锁，请携带好手机。";
	
	/**
	 * Stays null until initBluetooth runs in Bluetooth mode; every Bluetooth branch of the command
	 * methods dereferences it.
	 */
	public Bluetooth4Util bluetoothUtil;

	private TTSUtils ttsUtils;
	
	// 蓝牙连接状态变化：1 已连接（或切换为网络控制），0 断开
	private OnOverListener<Integer> bluetoothChangeListener;

    public BluetoothService(Activity selfActivity){
        super(selfActivity, false);
		ttsUtils = new TTSUtils(selfActivity);
    }

	public void setBluetoothChangeListener(OnOverListener<Integer> listener){
		bluetoothChangeListener = listener;
	}

    /**
     * 切换为网络控制模式
     */
    public void startNetworkControl(){
        // Also runs from the timer once the fallback time passes, so it reports 1 to the listener
        // just as a real connection does. It uses bluetoothUtil and iniBluetoothLayout directly,
        // so initBluetooth must have run first.
        controlType = BluetoothService.VALUE_CONTROL_TYPE_NETWORK;
        bluetoothUtil.scanLeDevice(false);
        runCommandType = 0;
        iniBluetoothLayout.setVisibility(View.GONE);

        if (bluetoothChangeListener != null) {
            bluetoothChangeListener.onOver(1);
        }

		// 停止连接超时计时
        if (connectTimeOutHandler != null) {
            connectTimeOutHandler.removeCallbacks(connectTimeOutRunnable);
        }
    }

	public boolean isNetworkControl(){
		Log.w(TAG, "isNetworkControl controlType = " + controlType);
		if(VALUE_CONTROL_TYPE_NETWORK.equals(controlType)){
			return true;
		}
		return false;
	}
	
	/**
	 * Receives the helper's connection result codes. It hides the wait layout before branching;
	 * code 2 then shows it again. 0 means connected, 1 and 3 show a toast plus the three choice
	 * buttons, 2 starts the reconnect timer and null only shows a toast.
	 */
	private OnOverListener<Integer> bluetoothConnectSuccess = new OnOverListener<Integer>(){

		@Override
		public void onOver(Integer result) {
			try{
				iniBluetoothLayout.setVisibility(View.GONE);
				if(result != null){
					if(result.equals(0)){
						if (bluetoothChangeListener != null) {
							bluetoothChangeListener.onOver(1);
						}
						if (connectTimeOutHandler != null) {
							connectTimeOutHandler.removeCallbacks(connectTimeOutRunnable);
						}
						// Prefers the address the helper reports and keeps the earlier one when
						// the helper returns an empty string.
						if(!TextUtils.isEmpty(bluetoothUtil.getBlueToothAddress())){
							bluetoothAddress = bluetoothUtil.getBlueToothAddress();
						}

						// Uploads only when an address is known, the server has none and the
						// terminal is set. Example: serviceBluetoothMac "" with a scanned address
						// leads to updateBluetoothMac, while a non-empty serviceBluetoothMac skips
						// the upload.
						if(!TextUtils.isEmpty(bluetoothAddress)
								&& TextUtils.isEmpty(serviceBluetoothMac)
								&& !TextUtils.isEmpty(terminal)){
							updateBluetoothMac();
						}
					}
					else if(result.equals(1)){
						UIUtil.showToast(selfActivity, "蓝牙连接异常，请重试");
						btnBluetoothNetwork.setVisibility(View.VISIBLE);
						btnBluetoothWait.setVisibility(View.VISIBLE);
						btnBluetoothExit.setVisibility(View.VISIBLE);
					}
					else if(result.equals(3)){
						UIUtil.showToast(selfActivity, "蓝牙设备初始化异常，请重试");
						btnBluetoothNetwork.setVisibility(View.VISIBLE);
						btnBluetoothWait.setVisibility(View.VISIBLE);
						btnBluetoothExit.setVisibility(View.VISIBLE);
					}
					else if(result.equals(2)){
						runCommandType = 0;
						iniBluetoothLayout.setVisibility(View.VISIBLE);
						btnBluetoothNetwork.setVisibility(View.GONE);
						btnBluetoothWait.setVisibility(View.GONE);
						btnBluetoothExit.setVisibility(View.GONE);
						//重连
						try{
							if (connectTimeOutHandler != null) {
								// A reconnect waits the full connectTimeOut (5000 ms) before the
								// first tick, unlike sendConnectRunnable, which waits only
								// connectSpeed; both count from 0.
								connectCur = 0;
								connectTimeOutHandler.postDelayed(connectTimeOutRunnable, connectTimeOut);
							}
						}catch(Exception e){
							Log.e(TAG, "BLUETOOTH_CONNECT_RESET Error:" + Log.getStackTraceString(e));
							UIUtil.showToast(selfActivity, "蓝牙重连异常：" + Log.getStackTraceString(e));
						}
					}
				}
				else{
					UIUtil.showToast(selfActivity, "蓝牙操作异常，请重试");
				}
			}
			catch(Exception e){
				Log.e(TAG, "bluetoothConnectSuccess error:"+Log.getStackTraceString(e));
			}
		}
		
	};
	
	/**
	 * Stores the views and car identifiers for later calls and derives the advertised device name
	 * from the terminal. In network mode it only hides the wait layout. Otherwise it builds the
	 * helper once and posts a connect only if init() reports Bluetooth as enabled; an existing
	 * helper reconnects directly.
	 */
	public void initBluetooth(
			LinearLayout iniBluetoothLayout,
			ProgressBar pbBluetoothWait,
			Button btnBluetoothNetwork,
			Button btnBluetoothWait,
			Button btnBluetoothExit,
			String serviceBluetoothMac,
			String terminal,
			Long carId
	){
		try{
			this.iniBluetoothLayout = iniBluetoothLayout;
			this.pbBluetoothWait = pbBluetoothWait;
			this.btnBluetoothNetwork = btnBluetoothNetwork;
			this.btnBluetoothWait = btnBluetoothWait;
			this.btnBluetoothExit = btnBluetoothExit;

			this.serviceBluetoothMac = serviceBluetoothMac;
			this.terminal = terminal;
			this.carId = carId;

			bluetoothName = UtilOther.getBluetoothName(this.terminal);

			// 5000 / 100 gives a maximum of 50, and the timer sets progress values 0 to 49 before
			// filling the bar.
			pbBluetoothWait.setMax((int)(connectTimeOut/connectSpeed));
			pbBluetoothWait.setProgress(0);

			if(isNetworkControl()){
				iniBluetoothLayout.setVisibility(View.GONE);
			}else{
				if (null == bluetoothUtil){
					bluetoothUtil = new Bluetooth4Util(selfActivity, bluetoothName, bluetoothAddress);
					bluetoothUtil.setBluetoothConnectSuccess(bluetoothConnectSuccess);
					// Disconnects report 0, while connects and the network fallback report 1, so
					// the listener can track link state.
					bluetoothUtil.setBluetoothDisconnectListener(new OnOverListener<Integer>() {
						@Override
						public void onOver(Integer integer) {
							if (bluetoothChangeListener != null) {
								bluetoothChangeListener.onOver(0);
							}
						}
					});
					// When this is false no connect is posted and the timer never starts;
					// bluetoothWait calls init() again later.
					boolean bluetoothEnabled = bluetoothUtil.init();
					Log.w(TAG, "bluetoothEnabled="+bluetoothEnabled);
					if(bluetoothEnabled){
						sendConnect();
					}
				}else{
					sendConnect();
				}
			}
		}
		catch(Exception e){
			Log.e(TAG, "初始化蓝牙异常："+Log.getStackTraceString(e));
			UIUtil.showToast(selfActivity, "初始化蓝牙异常，请退出重试");
		}
	}
	
	/**
	 * Both Handlers are created with the no-argument constructor, so they post to the looper of
	 * the thread that builds this service. Their Runnables change views, so that has to be the
	 * main thread.
	 */
	private Handler sendConnectHandler = new Handler();
	private Runnable sendConnectRunnable = new Runnable() {

		@Override
		public void run() {
			try{
                runCommandType = 0;
				iniBluetoothLayout.setVisibility(View.VISIBLE);
				btnBluetoothNetwork.setVisibility(View.GONE);
                btnBluetoothWait.setVisibility(View.GONE);
                btnBluetoothExit.setVisibility(View.GONE);
				// Starts the scan; the outcome comes back later through bluetoothConnectSuccess,
				// which stops or restarts the timer.
				bluetoothUtil.scanLeDevice(true);
				// Each attempt gets the full wait: the count starts again and a previous timer stops.
				connectCur = 0;
				connectTimeOutHandler.removeCallbacks(connectTimeOutRunnable);
				connectTimeOutHandler.postDelayed(connectTimeOutRunnable, connectSpeed);
				Log.w(TAG, "蓝牙连接:"+bluetoothName + " _ "+bluetoothAddress);
			}
			catch(Exception e){
				Log.e(TAG, "蓝牙连接异常:"+Log.getStackTraceString(e));
			}
		}
		
	};

	public void sendConnect(){
		// A second call before the first runs posts the Runnable twice; each run restarts the
		// count, so the wait only starts over.
		sendConnectHandler.postDelayed(sendConnectRunnable, 100);
	}
	
	/**
	 * Handles the wait choice. It hides the buttons, runs init() again and reconnects only if
	 * Bluetooth is enabled. controlType returns to Bluetooth even when init fails or throws.
	 */
	public void bluetoothWait(){
        btnBluetoothNetwork.setVisibility(View.GONE);
        btnBluetoothWait.setVisibility(View.GONE);
        btnBluetoothExit.setVisibility(View.GONE);
        try {
            boolean bluetoothEnabled = bluetoothUtil.init();
            Log.w(TAG, "bluetoothWait bluetoothEnabled=" + bluetoothEnabled);
            if (bluetoothEnabled) {
                sendConnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "btnBluetoothWaitOnClick error:" + Log.getStackTraceString(e));
        }
		controlType = BluetoothService.VALUE_CONTROL_TYPE_BLUETOOTH;
    }

	/**
	 * Only logs a non-null response. serviceBluetoothMac stays unchanged, so a later successful
	 * connection in this session uploads the address again.
	 */
	public void updateBluetoothMac() {

		UpdateBluetoothMacRequest request = new UpdateBluetoothMacRequest();
		request.setTerminal(terminal);
		request.setBluetoothMac(bluetoothAddress);
		sendHttpMess(InterfaceApi.url_time_updateBluetoothMac, request, UpdateBluetoothMacResponse.class, new OnOverListener<UpdateBluetoothMacResponse>() {
			@Override
			public void onOver(UpdateBluetoothMacResponse updateBluetoothMacResponse) {
				if (updateBluetoothMacResponse != null) {
					Log.e(TAG, "更新蓝牙地址：" + bluetoothAddress);
				}
			}
		}, true);
	}

	/**
	 * Tick count shared by sendConnectRunnable, the reconnect branch and connectTimeOutRunnable;
	 * each of them restarts it at 0.
	 */
	private long connectCur = 0;
	private long connectSpeed = 100;
	private long connectTimeOut = 5000;
	/**
	 * With connectSpeed 100 the fallback threshold is 8000 / 100 = 80 ticks, and the switch
	 * happens on the tick where the count reaches 81.
	 */
	private long startNetworkTime = 8000;
	private Handler connectTimeOutHandler = new Handler();
	/**
	 * Runs every connectSpeed ms. With 100 and 5000 the bar counts 0 to 49 over about 5 s; from 50
	 * it fills the bar and shows the three choice buttons if the wait layout is still visible, and
	 * keeps counting until, past startNetworkTime (8 s), it switches to network control.
	 * Each connect attempt and each reconnect sets connectCur back to 0.
	 */
	private Runnable connectTimeOutRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// 超过切换网络时间则改用网络控制，否则在连接超时前推进进度
				if(connectCur > (startNetworkTime / connectSpeed)){
					startNetworkControl();
				}
				else if(connectCur < (connectTimeOut / connectSpeed)){
					pbBluetoothWait.setProgress((int)connectCur);
					connectCur++;
					connectTimeOutHandler.postDelayed(connectTimeOutRunnable, connectSpeed);
				}
				else{
					pbBluetoothWait.setProgress(pbBluetoothWait.getMax());
					// The buttons appear only while the wait layout is still shown; a connection
					// success hides it, so the buttons stay hidden.
					if (iniBluetoothLayout.getVisibility() == View.VISIBLE) {
						runCommandType = 0;
						btnBluetoothNetwork.setVisibility(View.VISIBLE);
						btnBluetoothWait.setVisibility(View.VISIBLE);
						btnBluetoothExit.setVisibility(View.VISIBLE);
					}
					connectCur++;
					connectTimeOutHandler.postDelayed(connectTimeOutRunnable, connectSpeed);
				}
			} catch (Exception e) {
				Log.e(TAG, "蓝牙连接异常:" + Log.getStackTraceString(e));
			}
		}

	};

	/**
	 * Returns true in network mode or when the helper already exists. Otherwise it returns false
	 * and starts initialization, so false means the car is not ready yet and not that Bluetooth is
	 * unusable.
	 */
	public boolean isBluetoothEnable(
			LinearLayout iniBluetoothLayout,
			ProgressBar pbBluetoothWait,
			Button btnBluetoothNetwork,
			Button btnBluetoothWait,
			Button btnBluetoothExit,
			String serviceBluetoothMac,
			String terminal,
			Long carId
	){
		boolean isRe = true;
		if(!isNetworkControl()){
			if (null == bluetoothUtil){
				isRe = false;
				//初始化蓝牙
				initBluetooth(iniBluetoothLayout, pbBluetoothWait, btnBluetoothNetwork, btnBluetoothWait, btnBluetoothExit, serviceBluetoothMac, terminal, carId);
			}
		}
		return isRe;
	}
	
	/**
	 * On the network path it returns true as soon as the request is sent and ignores the server's
	 * answer. On the Bluetooth path it waits for the reply bytes and returns false with a toast
	 * when no acknowledgement is found.
	 */
	public boolean parseOpenDoor() {
		boolean result = true;
		if(isNetworkControl()){
			ControlCarRequest request = new ControlCarRequest();
			request.setCarId(carId);
			sendHttpMess(InterfaceApi.url_time_sendOpenDoor, request, BaseResponse.class, new OnOverListener<BaseResponse>() {
				@Override
				public void onOver(BaseResponse baseResponse) {
				}
			}, true);
		}
		else{
			byte[] data = bluetoothUtil.sendMessageHandlerBytes(AnalysisUtils.parseOpenDoor(terminal, loginUser.getCardNo(), (byte)0x00));
			boolean isAck = AnalysisUtils.analyseAck(data);
			if(!isAck){
				UIUtil.showToast(selfActivity, "开门失败，请重试");
				result = false;
			}
		}
		return result;
	}
	
	public boolean parseCloseDoor() {
		boolean result = true;
		if(isNetworkControl()){
			ControlCarRequest request = new ControlCarRequest();
			request.setCarId(carId);
			sendHttpMess(InterfaceApi.url_time_sendCloseDoor, request, BaseResponse.class, new OnOverListener<BaseResponse>() {
				@Override
				public void onOver(BaseResponse baseResponse) {
				}
			}, true);
		}
		else{
			// Same frame builder as parseOpenDoor; only the final flag byte differs.
			byte[] data = bluetoothUtil.sendMessageHandlerBytes(AnalysisUtils.parseOpenDoor(terminal, loginUser.getCardNo(), (byte)0x01));
			boolean isAck = AnalysisUtils.analyseAck(data);
			if(!isAck){
				UIUtil.showToast(selfActivity, "锁门失败，请重试");
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Returns nothing; a missing acknowledgement only shows a toast. The start announcement plays
	 * on both paths, even after a failed start.
	 */
	public void parseRun(){
		if(isNetworkControl()){
			ControlCarRequest request = new ControlCarRequest();
			request.setCarId(carId);
			sendHttpMess(InterfaceApi.url_time_sendRun, request, BaseResponse.class, new OnOverListener<BaseResponse>() {
				@Override
				public void onOver(BaseResponse baseResponse) {
				}
			}, true);
		}
		else{
			byte[] data = bluetoothUtil.sendMessageHandlerBytes(AnalysisUtils.parseRunStop(terminal, (byte)0x01));
			boolean isAck = AnalysisUtils.analyseAck(data);
			if(!isAck){
				UIUtil.showToast(selfActivity, "启动失败，请重试");
			}
		}
		ttsUtils.speak(TTS_TEXT_START);
	}
	
	// 启动前查询车辆状态
	public void parseRollCallByRun1(OnOverListener<Boolean> listener){
		if(isNetworkControl()){
			ControlCarRequest request = new ControlCarRequest();
			request.setCarId(carId);
			sendHttpMess(InterfaceApi.url_time_sendCarMess, request, SendCarMessResponse.class, new OnOverListener<SendCarMessResponse>() {
				@Override
				public void onOver(SendCarMessResponse response) {
					if (response != null) {
						boolean isRe = isRunByGps(response.getGps());
						if (listener != null) {
							listener.onOver(isRe);
						}
					}
				}
			}, true);
		}
		else{
			byte[] rollData = bluetoothUtil.sendMessageHandlerBytes(AnalysisUtils.parseRollCall(terminal, new byte[]{0x00,0x01}));
			Gps gps = AnalysisUtils.analyseGps(rollData);
			boolean isRe = isRunByGps(gps);
			if(listener != null){
				listener.onOver(isRe);
			}
		}
	}

	/**
	 * Shows the toast itself, so callers only act on the boolean.
	 */
	private boolean isRunByGps(Gps gps){
		boolean isRe = false;
		if(gps != null){
			//判断车辆是否正在充电
			if(gps.getChargeS() == 0){
				isRe = true;
			}
			else{
				UIUtil.showToast(selfActivity, "车辆正在充电，不能启动车辆");
			}
		}
		else{
			UIUtil.showToast(selfActivity, "请求车辆状态异常，请重试");
		}
		return isRe;
	}
	
	/**
	 * Same request and reply pattern as parseRollCallByRun1, with the stop checks in isStopByGps.
	 */
	public void parseRollCallByStop(Long fireOverType, OnOverListener<Boolean> listener, boolean isOverCar){
		if(isNetworkControl()){
			ControlCarRequest request = new ControlCarRequest();
			request.setCarId(carId);
			sendHttpMess(InterfaceApi.url_time_sendCarMess, request, SendCarMessResponse.class, new OnOverListener<SendCarMessResponse>() {
				@Override
				public void onOver(SendCarMessResponse response) {
					if (response != null) {
						boolean isRe = isStopByGps(response.getGps(), fireOverType, isOverCar);
						if (listener != null) {
							listener.onOver(isRe);
						}
					}
				}
			}, true);
		}
        else{
			byte[] rollData = bluetoothUtil.sendMessageHandlerBytes(AnalysisUtils.parseRollCall(terminal, new byte[]{0x00,0x01}));
			Gps gps = AnalysisUtils.analyseGps(rollData);
			boolean isRe = isStopByGps(gps, fireOverType, isOverCar);
			if(listener != null){
				listener.onOver(isRe);
			}
		}
	}

	/**
	 * Checks in this order: speed above 0, then ignition still on when fireOverType is 2 (shown as
	 * a dialog), then, only for a final return, ignition, door and central lock. Example: speed 0,
	 * acc 0, door 0, centerLock 0 and isOverCar true gives the lock-doors toast and false, while
	 * the same status with isOverCar false gives true.
	 */
	private boolean isStopByGps(Gps gps, Long fireOverType, boolean isOverCar){
		boolean isRe = false;
		if(gps != null){
			Log.w(TAG, "gps.getAcc="+gps.getAcc()+" gps.getCenterLock="+gps.getCenterLock()+" gps.getDoor="+gps.getDoor());

			if(gps.getSpeed() > 0){
				// 判断车辆是否已经停稳
				UIUtil.showToast(selfActivity, "车辆行驶中不能停车");
				return isRe;
			}

            if(fireOverType != null && fireOverType.equals(2L) && gps.getAcc() == 1){
				AlertDialog.Builder builder = new AlertDialog.Builder(selfActivity);
				builder.setMessage("请先按一键启动按钮熄火！");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", null);
				builder.create().show();
				return isRe;
            }
			if(isOverCar){
				// 判断车辆是否已经熄火
				if(gps.getAcc() == 1){
					UIUtil.showToast(selfActivity, "请先将车辆熄火");
					return isRe;
				}
				// 判断车辆是否关闭车门
				if(gps.getDoor() == 1){
					UIUtil.showToast(selfActivity, "请先将车门关闭");
					return isRe;
				}
				if(gps.getCenterLock() == 0){
					UIUtil.showToast(selfActivity, "请先锁好车门");
					return isRe;
				}
			}
			isRe = true;
		}
		else{
			UIUtil.showToast(selfActivity, "请求车辆状态异常，请重试");
		}
		return isRe;
	}

	public boolean parseTemp(){
		boolean result = true;
		// The announcement plays before the command is sent and plays even if the stop is not
		// acknowledged.
		ttsUtils.speak(TTS_TEXT_TEMP);
		if(isNetworkControl()){
			ControlCarRequest request = new ControlCarRequest();
			request.setCarId(carId);
			sendHttpMess(InterfaceApi.url_time_sendTempStop, request, BaseResponse.class, new OnOverListener<BaseResponse>() {
				@Override
				public void onOver(BaseResponse baseResponse) {
				}
			}, true);
		}
		else{
			byte[] data = bluetoothUtil.sendMessageHandlerBytes(AnalysisUtils.parseRunStop(terminal, (byte)0x04));
			boolean isAck = AnalysisUtils.analyseAck(data);
			if(!isAck){
				UIUtil.showToast(selfActivity, "临停熄火失败，请重试");
				result = false;
			}
		}
		return result;
	}
	
	public boolean parseStop(){
		if(isNetworkControl()){
			ControlCarRequest request = new ControlCarRequest();
			request.setCarId(carId);
			// Posts to the same URL as parseTemp's network path, while the Bluetooth path sends a
			// different flag byte (0x03 against 0x04).
			sendHttpMess(InterfaceApi.url_time_sendTempStop, request, BaseResponse.class, new OnOverListener<BaseResponse>() {
				@Override
				public void onOver(BaseResponse baseResponse) {
				}
			}, true);
			return true;
		}
		else{
			// maxCount 1 allows one attempt, whether it completes or throws; the result is true
			// only when the box acknowledged the stop.
			int iCur = 1;
			int maxCount = 1;
			boolean isOver = false;
			// Raising maxCount turns this into a retry loop. A missing acknowledgement or an
			// exception increments iCur and tries again, and an acknowledgement ends the loop.
			while(!isOver && iCur <= maxCount){
				try{
					byte[] data = bluetoothUtil.sendMessageHandlerBytes(AnalysisUtils.parseRunStop(terminal, (byte)0x03));
					boolean isAck = AnalysisUtils.analyseAck(data);
					if(isAck){
						isOver = true;
					}
					if(iCur >= maxCount){
						break;
					}
					else{
						iCur++;
					}
				}
				catch(Exception e){
					Log.e(TAG, "还车熄火异常："+Log.getStackTraceString(e));
					iCur++;
				}
			}
			return isOver;
		}
	}

	/**
	 * Removes pending Runnables so no tick or connect touches the views after destruction, then
	 * releases the helper. Any exception during cleanup is ignored.
	 */
	@Override
	public void onDestroy() {
		try{
			sendConnectHandler.removeCallbacks(sendConnectRunnable);
			connectTimeOutHandler.removeCallbacks(connectTimeOutRunnable);
			if(bluetoothUtil != null){
				bluetoothUtil.destroy();
			}
		}
		catch(Exception e){
		}
	}
}
