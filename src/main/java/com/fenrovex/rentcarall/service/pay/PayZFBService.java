/*
 * Starts an Alipay payment and hands its outcome back to the caller's thread. payV2 runs the SDK's
 * PayTask on a new thread and posts the result map to mHandler, which reads the result status and
 * passes it to the listener set through setOnZFBPayOverListener. The listener should be set before
 * the payment ends, because a result that arrives while it is null is dropped. payZFBV21
 * separately sends the amount, pay type and ID list to the server through the base class's
 * sendHttpMess.
 */
package com.fenrovex.rentcarall.service.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.time.pay.PayZFBRequest;
import com.fenrovex.rentcarall.api.vo.time.pay.PayZFBV2Response;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.ali.PayResult;

import java.util.List;
import java.util.Map;

public class PayZFBService extends BaseService {
    private final static String TAG= PayZFBService.class.getSimpleName();
    /**
     * Message.what value that marks an Alipay result; the handler ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝操作类型
    private OnOverListener<String> zfbPayOverListener;//支付宝支付结果监听器
    public void setOnZFBPayOverListener(OnOverListener<String> listener) {
        this.zfbPayOverListener = listener;
    }
    public PayZFBService(Activity selfActivity) {
        super(selfActivity);
    }
    public PayZFBService(Activity selfActivity, boolean isClose) {
        super(selfActivity, isClose);
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates this service, and the listener is called there rather than on the payment thread.
     */
    private Handler mHandler = new Handler() {//处理支付宝支付结果
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw map returned by PayTask.payV2; PayResult wraps it to read
                    // the result and status entries.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status string reaches the listener; resultInfo is read but not
                    // passed on.
                    String resultStatus = payResult.getResultStatus();
                    if (zfbPayOverListener != null) {
                        zfbPayOverListener.onOver(resultStatus);
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };
    /**
     * 支付宝支付V2业务（新）
     */
    @SuppressWarnings("static-access")
	public void payV2(final String payInfo) {
        Log.w(TAG,"payInfo="+payInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(selfActivity);
                // payV2 blocks until the payment UI finishes, which is why this runs on its own
                // thread instead of the caller's.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i(TAG, "msp=" + result.toString());

                // The map travels back inside a new Message tagged SDK_PAY_FLAG so the handler's
                // switch recognises it.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void getSDKVersion() {
        PayTask payTask = new PayTask(selfActivity);
        String version = payTask.getVersion();
        Toast.makeText(selfActivity, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * 2.1版支付宝支付
     * @param money
     * @param payType
     * @param setIds
     * @param listener
     */
    public void  payZFBV21(Double money, Long payType, List<Long> setIds,OnOverListener<PayZFBV2Response> listener){
        // The request is filled from the three arguments, and the reply is parsed as
        // PayZFBV2Response and delivered to listener.
        PayZFBRequest request=new PayZFBRequest();
        request.setMoney(money);
        request.setPayType(payType);
        request.setSetIds(setIds);
        sendHttpMess(InterfaceApi.url_time_payZFBV21,request,PayZFBV2Response.class,listener,true);
    }

}
