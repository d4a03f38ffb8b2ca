/*
 * Gives each Activity one helper object for backend calls, login and card state, and common
 * screens, shares and dialogs. Each request method copies the card id, card number and access
 * token from the static login fields into the BaseRequest, turns it into JSON with the shared Gson
 * and posts it as the queryJsonStr form field next to gc_token. The reply is parsed into the given
 * BaseResponse subclass, and the result goes to an OnOverListener: the response on status 0, null
 * on the failure paths. The constructor registers a receiver for ACTION_FLAG_WIN_CLOSE, so one
 * sendBroadcastClose finishes every screen whose helper registered; onDestroy must be called to
 * unregister it. The static fields are shared by the whole process, and getCardInfo overwrites
 * them, so every instance sees the same user.
 */
package com.fenrovex.rentcarall.service;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.integration.android.IntentIntegrator;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.activity.LoadGuideActivity;
import com.fenrovex.rentcarall.activity.PayActivity;
import com.fenrovex.rentcarall.activity.RealNameActivity;
import com.fenrovex.rentcarall.activity.WebMessActivity;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.BaseRequest;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.QueryTextRequest;
import com.fenrovex.rentcarall.api.vo.entity.CardLongRecord;
import com.fenrovex.rentcarall.api.vo.entity.GcUser;
import com.fenrovex.rentcarall.api.vo.entity.RechargeSettings;
import com.fenrovex.rentcarall.api.vo.group.gcd.GcReturnCarVO;
import com.fenrovex.rentcarall.api.vo.time.login.CustomerCertificationRequest;
import com.fenrovex.rentcarall.api.vo.time.login.CustomerCertificationResponse;
import com.fenrovex.rentcarall.api.vo.time.login.IsVerifyIdentityRequest;
import com.fenrovex.rentcarall.api.vo.time.login.IsVerifyIdentityResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.CardInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.GetCardInfoRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.GetCardInfoResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.SysDic;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.setting.SysConstant;
import com.fenrovex.rentcarall.util.FileUtil;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.WxUtil;
import com.fenrovex.rentcarall.util.ali.ZhimaVerifyUtil;
import com.fenrovex.view.CustomScannerActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BaseService {
    /**
     * Registered by registerClose. On an ACTION_FLAG_WIN_CLOSE broadcast it finishes the Activity
     * that owns this helper. An exception from finish is logged and not rethrown, so it never
     * reaches the broadcast dispatcher.
     */
    public class BroadcastReceiverClose extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // isReceiverClose is checked again on receipt, so clearing it later on a registered
            // instance stops the close without unregistering the receiver.
            if(isReceiverClose && selfActivity != null) {
                try {
                    selfActivity.finish();
                }catch (Exception e){
                    Log.e(TAG, "BroadcastReceiverClose run error:" + Log.getStackTraceString(e));
                }
            }
        }
    }

    private final static String TAG = BaseService.class.getSimpleName();


    /**
     * access_token is the value copied into each request's own token field, while gc_token from
     * getGcToken is sent as the separate form-level "token" parameter; the two are never swapped.
     */
    public static String getToken() {
        return access_token;
    }
    public static String getGcToken() {
        return gc_token;
    }

    /**
     * The date pattern applies in both directions, so Date fields in requests are written with it
     * and Date fields in responses must arrive in the same shape or parsing throws.
     */
    public static Gson newGson(){
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
    }
    /**
     * Created on the first call to JsonToStr or StrToJson and reused after that. Assigning a
     * custom Gson here before the first call replaces the default date handling.
     */
    public static Gson gson;
    /**
     * A null object gives a null string, not the JSON text "null", so a null request leaves
     * queryJsonStr without a value.
     */
    public static <T> String JsonToStr(T jsonObj) {
        String strJson;
        if (jsonObj == null) {
            strJson = null;
        }else {
            if(gson==null){
                gson = newGson();
            }
            strJson = gson.toJson(jsonObj);
        }
        return strJson;
    }
    /**
     * UTF-8 URL-encodes the JSON. For example {"a":1} becomes %7B%22a%22%3A1%7D. Null or empty
     * JSON is returned as is, and if encoding fails the raw JSON is returned after the failure is
     * logged.
     */
    public <T> String JsonToStrUrlEncode(T jsonObj) {
        String _strJson = JsonToStr(jsonObj);
        String reStrJson = _strJson;

        if (!TextUtils.isEmpty(_strJson)) {
            try {
                reStrJson = URLEncoder.encode(_strJson, "UTF-8");
            }catch (UnsupportedEncodingException e){
                Log.e(TAG, "JsonToStrUrlEncode error:" + Log.getStackTraceString(e));
            }
        }
        return reStrJson;
    }
    /**
     * Null or empty input returns null without touching Gson. Malformed JSON makes Gson throw, and
     * the HTTP callbacks below catch that and treat it as a failure.
     */
    public static <T> T StrToJson(String strJson, Class<T> classOfT) {
        T jsonObj;
        if (TextUtils.isEmpty(strJson)) {
            jsonObj = null;
        }else {
            if(gson==null){
                gson = newGson();
            }
            jsonObj = gson.fromJson(strJson, classOfT);
        }
        return jsonObj;
    }
    /**
     * Same as sendHttpMessPage with no page or pagesize parameters.
     */
    public <T extends BaseResponse, R extends BaseRequest> void sendHttpMess(String sendUrl,
                                                                    R request,
                                                                    final Class<T> classResponse,
                                                                    final OnOverListener<T> listener,
                                                                    final boolean isShowProgress) {
        sendHttpMessPage(sendUrl, request, classResponse, listener, isShowProgress, null, null);
    }

    /**
     * Serves as the progress message and as the key that onFinished passes to
     * dismissProgressDialog, so the show and dismiss calls must use the same string.
     */
    private static final String sendHttpMess = "正在请求,请稍等...";
    /**
     * Changes the caller's request object in place before sending. The JSON is built during this
     * call, so later changes to the request do not affect what is posted.
     */
    public <T extends BaseResponse, R extends BaseRequest> void sendHttpMessPage(String sendUrl,
                                      R request,
                                      final Class<T> classResponse,
                                      final OnOverListener<T> listener,
                                      final boolean isShowProgress,
                                      Long page,
                                      Long pagesize) {
        // The card fields are copied only while loginUser is non-null. The token is copied even
        // for a tourist, and then holds the static default empty string.
        if(request!=null){
            if(loginUser!=null) {
                request.setCardId(loginUser.getCardId());
                request.setCardNo(loginUser.getCardNo());
            }
            request.setToken(getToken());
        }

        RequestParams params = new RequestParams(sendUrl);
        params.setMethod(HttpMethod.POST);
        params.addBodyParameter("token", getGcToken());
        params.addBodyParameter("queryJsonStr", JsonToStr(request));
        // Paging fields are added only when given. For example page=2 and pagesize=20 add the form
        // strings "2" and "20"; a null for either leaves that field out.
        if(page!=null){
            params.addBodyParameter("page", String.valueOf(page));
        }
        if(pagesize!=null){
            params.addBodyParameter("pagesize", String.valueOf(pagesize));
        }

        Log.w(TAG, "url = " + sendUrl);

        // The dialog appears only when isShowProgress is true, but onFinished dismisses by key
        // every time, which does nothing when no dialog was shown.
        if(isShowProgress){
            UIUtil.showProgressDialog(selfActivity, sendHttpMess);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The log line strips carriage returns, line feeds and every space, including
                    // spaces inside JSON string values, so logged bodies can differ from what was
                    // received.
                    Log.w(TAG, "onSuccess = " + result.replaceAll("\r", "").replaceAll("\n", "").replaceAll(" ", ""));
                    T response = StrToJson(result, classResponse);
                    // Status 0 is the only success. The listener gets the parsed response, and the
                    // return skips the onOver(null) at the end of this method.
                    if (response != null && response.getStatus() == 0) {
                        if (listener != null) {
                            listener.onOver(response);
                        }
                        return;
                    } else {
                        // Status -2 shows the login-timeout toast, opens LoadGuideActivity and
                        // then broadcasts close. Every registered screen finishes, including this
                        // one when its receiver is registered. Control then falls through, so the
                        // listener still gets null.
                        if (response != null && response.getStatus() == -2) {
                            UIUtil.showToast(selfActivity, "登录信息超时，请重新登录");
                            Intent intent = new Intent(selfActivity, LoadGuideActivity.class);
                            selfActivity.startActivity(intent);
                            // 退出到登录界面
                            sendBroadcastClose();
                        } else {
                            // For any other status, or an unparsable body, the server's error text
                            // is preferred over the generic message. The toast appears only when
                            // progress is shown, so silent requests fail without any visible
                            // message.
                            String _mess = "服务器处理异常，请重试";
                            if(response!=null && !TextUtils.isEmpty(response.getError())){
                                _mess = response.getError();
                            }
                            if(isShowProgress) {
                                UIUtil.showToast(selfActivity, _mess);
                            }
                        }
                    }
                }catch (Exception e){
                    // Parse or listener exceptions end up here. The toast follows the same
                    // isShowProgress rule, and the stack trace is always logged.
                    if(isShowProgress) {
                        UIUtil.showToast(selfActivity, "数据传输异常，请重试");
                    }
                    Log.e(TAG, "onSuccess error=" + Log.getStackTraceString(e));
                }
                // All non-success paths reach this call, so listeners must expect a null argument
                // and handle it as failure.
                if(listener!=null){
                    listener.onOver(null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures and HTTP errors arrive here. The listener gets null the same
                // way as a server-side failure, so callers cannot tell the two apart.
                if(isShowProgress) {
                    UIUtil.showToast(selfActivity, "请求错误，请检查网络连接");
                }
                if(listener!=null){
                    listener.onOver(null);
                }
                Log.e(TAG, "onError=" + ex);
                Log.e(TAG, "onError=" + ex.toString());
                Log.e(TAG, "onError=" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled request also passes null to the listener, so callers see it as a
                // failure.
                if(listener!=null){
                    listener.onOver(null);
                }
                Log.w(TAG, "onCancelled=" + cex.getMessage());
            }

            @Override
            public void onFinished() {
                Log.w(TAG, "onFinished---------------------");
                // Runs after success, error or cancel alike, so the progress dialog is removed
                // whatever the outcome.
                UIUtil.dismissProgressDialog(sendHttpMess);
            }
        });
    }

    /**
     * Multipart version of sendHttpMessPage. It always shows the progress dialog and always toasts
     * failures; there is no isShowProgress flag and no paging.
     */
    public <T extends BaseResponse, R extends BaseRequest> void sendHttpMessAndFile(String sendUrl,
                                                                             R request,
                                                                             final Class<T> classResponse,
                                                                             final OnOverListener<T> listener,
                                                                             String paramFileName,
                                                                             List<String> paramFiles,
                                                                             List<String> filePaths) {
        if(request!=null){
            if(loginUser!=null) {
                request.setCardId(loginUser.getCardId());
                request.setCardNo(loginUser.getCardNo());
            }
            request.setToken(getToken());
        }

        RequestParams params = new RequestParams(sendUrl);
        params.setMethod(HttpMethod.POST);
        // Multipart is needed so File values are sent as file parts and not as plain form text.
        params.setMultipart(true);
        params.addBodyParameter("token", getGcToken());
        params.addBodyParameter("queryJsonStr", JsonToStr(request));
        // For each path at index i, a name field is added under paramFileName and the File under
        // paramFiles.get(i). paramFiles must therefore have at least as many entries as filePaths.
        // For example, two paths with parts "f1" and "f2" add two name values under the same
        // paramFileName key.
        if(filePaths!=null && filePaths.size()>0) {
            for(int i=0; i<filePaths.size();i++){
                final String filePath = filePaths.get(i);
                params.addBodyParameter(paramFileName, FileUtil.getFileNameByPath(filePath));
                params.addBodyParameter(paramFiles.get(i), new File(filePath));
            }
        }

        Log.w(TAG, "url = " + sendUrl);

        UIUtil.showProgressDialog(selfActivity, "正在请求,请稍等...");
        // The progress callback's waiting, started and loading hooks only log. Upload progress is
        // not shown to the user.
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
                Log.e(TAG, "onWaiting");
            }

            @Override
            public void onStarted() {
                Log.e(TAG, "onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Log.w(TAG, "onLoading：total=" + total + "；current=" + current + "；isDownloading=" + isDownloading);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    Log.w(TAG, "onSuccess = " + result.replaceAll("\r", "").replaceAll("\n", "").replaceAll(" ", ""));
                    T response = StrToJson(result, classResponse);
                    if (response != null && response.getStatus() == 0) {
                        if (listener != null) {
                            listener.onOver(response);
                        }
                        return;
                    } else {
                        if (response != null && response.getStatus() == -2) {
                            UIUtil.showToast(selfActivity, "登录信息超时，请重新登录");
                            Intent intent = new Intent(selfActivity, LoadGuideActivity.class);
                            selfActivity.startActivity(intent);
                            // 退出到登录界面
                            sendBroadcastClose();
                        } else {
                            String _mess = "服务器处理异常，请重试";
                            if (response != null && !TextUtils.isEmpty(response.getError())) {
                                _mess = response.getError();
                            }
                            // Unlike sendHttpMessPage, the error toast here is unconditional,
                            // because this path has always shown a progress dialog.
                            UIUtil.showToast(selfActivity, _mess);
                        }
                    }
                }catch (Exception e){
                    UIUtil.showToast(selfActivity, "数据传输异常，请重试");
                    Log.e(TAG, "onSuccess error=" + Log.getStackTraceString(e));
                }
                if(listener!=null){
                    listener.onOver(null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UIUtil.showToast(selfActivity, "请求错误，请检查网络连接");
                if(listener!=null){
                    listener.onOver(null);
                }
                Log.e(TAG, "onError=" + ex);
                Log.e(TAG, "onError=" + ex.toString());
                Log.e(TAG, "onError=" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if(listener!=null){
                    listener.onOver(null);
                }
                Log.w(TAG, "onCancelled=" + cex.getMessage());
            }

            @Override
            public void onFinished() {
                Log.w(TAG, "onFinished---------------------");
                UIUtil.dismissProgressDialog("正在请求,请稍等...");
            }
        });
    }
    /**
     * Posts only the gc token. No BaseRequest is built or stamped, so no card id, card number or
     * access token is sent. The response handling follows sendHttpMessPage.
     */
    public <T extends BaseResponse> void sendHttpMessNoJson(String sendUrl,
                                                             final Class<T> classResponse,
                                                             final OnOverListener<T> listener,
                                                             final boolean isShowProgress) {
        RequestParams params = new RequestParams(sendUrl);
        params.setMethod(HttpMethod.POST);
        params.addBodyParameter("token", getGcToken());

        Log.w(TAG, "url = " + sendUrl);

        if(isShowProgress){
            UIUtil.showProgressDialog(selfActivity, sendHttpMess);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.w(TAG, "onSuccess = " + result.replaceAll("\r", "").replaceAll("\n", "").replaceAll(" ", ""));
                    T response = StrToJson(result, classResponse);
                    if (response != null && response.getStatus() == 0) {
                        if (listener != null) {
                            listener.onOver(response);
                        }
                        return;
                    } else {
                        if (response != null && response.getStatus() == -2) {
                            UIUtil.showToast(selfActivity, "登录信息超时，请重新登录");
                            Intent intent = new Intent(selfActivity, LoadGuideActivity.class);
                            selfActivity.startActivity(intent);
                            // 退出到登录界面
                            sendBroadcastClose();
                        } else {
                            String _mess = "服务器处理异常，请重试";
                            if(response!=null && !TextUtils.isEmpty(response.getError())){
                                _mess = response.getError();
                            }
                            if(isShowProgress) {
                                UIUtil.showToast(selfActivity, _mess);
                            }
                        }
                    }
                }catch (Exception e){
                    Log.e(TAG, "onSuccess error:" + Log.getStackTraceString(e));
                    if(isShowProgress) {
                        UIUtil.showToast(selfActivity, "数据传输异常，请重试");
                    }
                }
                if(listener!=null){
                    listener.onOver(null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(isShowProgress) {
                    UIUtil.showToast(selfActivity, "请求错误，请检查网络连接");
                }
                if(listener!=null){
                    listener.onOver(null);
                }
                Log.e(TAG, "onError=" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if(listener!=null){
                    listener.onOver(null);
                }
                Log.w(TAG, "onCancelled=" + cex.getMessage());
            }

            @Override
            public void onFinished() {
                Log.w(TAG, "onFinished---------------------");
                UIUtil.dismissProgressDialog(sendHttpMess);
            }
        });
    }


    /**
     * The screen this helper serves. It is used for dialogs, toasts, starting Activities and
     * registering the close receiver, so most instance methods need it non-null.
     */
    protected Activity selfActivity=null;
    /**
     * Static tokens shared by every instance and read at the start of each request. Empty strings
     * are the starting values before they are assigned.
     */
    public static String access_token = "";
    public static String gc_token="";

    /**
     * Process-wide user state. getCardInfo replaces loginUser, gcUser, isGroup, gcCardAmt and
     * cardLongRecord when a card-info call succeeds.
     */
    public static Long userId=0L;
    public static GcUser gcUser = new GcUser();
    public static Double gcCardAmt = null;
    public static LatLng manLatLng = null;
    public static boolean isGroup = false;
    public static CardLongRecord cardLongRecord = null;
    public static CardInfoItem loginUser = new CardInfoItem();
    public static String loginName = "";
    public static String loginPass = "";
    // 3 = tourist (not logged in)
    public static int userType = Constant.VALUE_USER_TYPE_3_TOURIST;
    public static Long orderId = null;

    public static Date lastUpdateDicDate = null;
    /**
     * 5*60*1000 = 300000 milliseconds, which is five minutes.
     */
    public static long updateInterval = 5*60*1000;

    public static List<GcReturnCarVO> gcReturnCars = new ArrayList<>();

    public static String loadImgLastDate = "";
    public static List<String> loadImgList = new ArrayList<>();

    public static List<SysDic> sysDicList = new ArrayList<>();
    public static String serviceAgreementUrl;
    public static String serviceLongUrl;
    public static String userGuideUrl;
    public static String callCenterPhone;

    /**
     * One shared image option set: GIFs are not ignored, and images are scaled to fit inside the
     * view without cropping.
     */
    public static ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .build();


    /**
     * isReceiverClose keeps its default of true, so this constructor always registers the close
     * receiver when the Activity is non-null.
     */
    public BaseService(Activity _context) {
        createObject(_context);
    }
    /**
     * The flag is assigned before createObject because registerClose reads it. Passing false keeps
     * this screen open on the close broadcast and makes onDestroy skip unregistering.
     */
    public BaseService(Activity _context, boolean _isReceiverClose) {
        isReceiverClose = _isReceiverClose;
        createObject(_context);
    }
    /**
     * Order matters: selfActivity must be set before registerClose, because registration needs the
     * Activity to call registerReceiver.
     */
    private void createObject(Activity _context) {
        selfActivity = _context;
        registerClose();
        iniDic();
    }
    /**
     * Must be called from the owning Activity's onDestroy to unregister the close receiver.
     * Failures, such as a receiver that was never registered, are logged and not rethrown.
     */
    public void onDestroy() {
        try {
            if (isReceiverClose && broadcastReceiverClose!=null && selfActivity !=null) {
                selfActivity.unregisterReceiver(broadcastReceiverClose);
            }
        }catch (Exception e){
            Log.e(TAG, "onDestroy error:" + Log.getStackTraceString(e));
        }

    }

    private void iniDic() {
    }

    /**
     * Sends an empty card-info request, stamped with the current card id and token, and shows
     * progress. On success it replaces the static user fields and passes 1 to the listener. On
     * failure the listener is not called at all.
     */
    public void getCardInfo(final OnOverListener<Integer> listener) {
        GetCardInfoRequest request = new GetCardInfoRequest();
        sendHttpMess(InterfaceApi.url_time_getCardInfo, request, GetCardInfoResponse.class, new OnOverListener<GetCardInfoResponse>() {
            @Override
            public void onOver(GetCardInfoResponse getCardInfoResponse) {
                if (getCardInfoResponse != null) {
                    loginUser = getCardInfoResponse.getCardInfoItem();
                    gcUser = getCardInfoResponse.getGcUser();
                    // isGroup becomes true only when the server value equals the Long 1. A null, 0
                    // or any other value makes it false.
                    isGroup = (getCardInfoResponse.getIsGroup()!=null && getCardInfoResponse.getIsGroup().equals(1L)) ;
                    gcCardAmt = getCardInfoResponse.getGcCardAmt();
                    cardLongRecord = getCardInfoResponse.getCardLongRecord();

                    if (listener != null) {
                        listener.onOver(1);
                    }
                }
            }
        }, true);
    }

    /**
     * Returns true for a tourist. With isAutoToLogin it also opens LoadGuideActivity but still
     * returns true, so the caller should stop its own action.
     */
    public boolean isTourist(boolean isAutoToLogin){
        boolean bRe = false;
        if(BaseService.userType==Constant.VALUE_USER_TYPE_3_TOURIST){
            bRe = true;
            if(isAutoToLogin){
                Intent intent = new Intent(selfActivity, LoadGuideActivity.class);
                selfActivity.startActivity(intent);
            }
        }
        return bRe;
    }

    /**
     * Checks loginUser's card state against three labels. A match opens the screen for the missing
     * step and returns true. Any other state, or a null user or state, returns false so the caller
     * may continue. For example, the second label opens RealNameActivity with extra 1L, and its
     * toast is skipped when mustRegisterResId is llItem4.
     */
    public boolean continueRegister(int mustRegisterResId){
        boolean bRe = false;
        if(loginUser!=null && loginUser.getCardState()!=null) {
            if (loginUser.getCardState().equals("已绑手机")) {

                Intent intent = new Intent(selfActivity, PayActivity.class);
                intent.putExtra(Constant.LOAD_PARA_NAME, RechargeSettings.VALUE_SET_TYPE_FIRST);
                selfActivity.startActivity(intent);
                bRe = true;
                UIUtil.showToast(selfActivity, "请先进行“首充”");
            } else if (loginUser.getCardState().equals("已交押金")) {

                Intent intent = new Intent(selfActivity, RealNameActivity.class);
                intent.putExtra(Constant.LOAD_PARA_NAME, 1L);
                selfActivity.startActivity(intent);
                bRe = true;
                if(mustRegisterResId!=R.id.llItem4){
                    UIUtil.showToast(selfActivity, "请先进行“实名认证”");
                }

            } else if (loginUser.getCardState().equals("停用")) {
                Intent intent = new Intent(selfActivity, PayActivity.class);
                intent.putExtra(Constant.LOAD_PARA_NAME, RechargeSettings.VALUE_SET_TYPE_EARNEST);
                selfActivity.startActivity(intent);
                bRe = true;
                UIUtil.showToast(selfActivity, "请先缴纳“保证金”");
            }
        }
        return bRe;
    }

    /**
     * Sends an implicit ACTION_FLAG_MAIN_REFRESH broadcast through the Activity. Only receivers
     * registered for that action react to it.
     */
    public void refreshMain(){
        Log.w(TAG, "refreshMain");

        Intent intent = new Intent();
        intent.setAction("ACTION_FLAG_MAIN_REFRESH");
        selfActivity.sendBroadcast(intent);
    }
    /**
     * Created once per instance. The null check in registerClose prevents registering the same
     * receiver twice, which would otherwise need two unregister calls.
     */
    private BroadcastReceiverClose broadcastReceiverClose;
    protected boolean isReceiverClose = true;
    private void registerClose(){
        if(broadcastReceiverClose==null && selfActivity!=null && isReceiverClose) {
            broadcastReceiverClose = new BroadcastReceiverClose();

            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_FLAG_WIN_CLOSE");
            selfActivity.registerReceiver(broadcastReceiverClose, filter);
        }
    }
    /**
     * Every registered receiver finishes its Activity, including the sender's own when it
     * registered, so callers should start any next screen before calling this.
     */
    public void sendBroadcastClose(){
        if(selfActivity!=null) {
            Intent intent = new Intent();
            intent.setAction("ACTION_FLAG_WIN_CLOSE");
            selfActivity.sendBroadcast(intent);
        }
    }
    /**
     * ACTION_CALL needs the CALL_PHONE runtime permission. Without it the number is shown in a
     * long toast and no permission request is made. An empty number gives an error toast instead.
     */
    public void callCenter() {
        if(!TextUtils.isEmpty(callCenterPhone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callCenterPhone));

            if (ActivityCompat.checkSelfPermission(selfActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(selfActivity, "没有拨打电话的权限，请手动拨打电话" + callCenterPhone, Toast.LENGTH_LONG).show();
            } else {
                selfActivity.startActivity(intent);
            }
        }else{
            UIUtil.showToast(selfActivity, "获取客服电话错误，请重新登录程序");
        }
    }

    /**
     * Share URL template set through setShareServiceUrl. When it is empty, getShareServiceUrl
     * falls back to a built-in default.
     */
    private static String shareServiceUrl;
    /**
     * Picks the template: the stored override if set, otherwise a default chosen by app type. It
     * then replaces {inviteCode} and {mobile} with loginUser's values, or with empty strings. For
     * example "...?s={mobile}" with phone "12345" becomes "...?s=12345", and with no phone becomes
     * "...?s=".
     */
    public static String getShareServiceUrl() {
        String _shareServiceUrl = "http://www.share.example/shareweb/ycq.html?s={mobile}";
        if (TextUtils.isEmpty(shareServiceUrl)) {
            if(SysConstant.APP_TYPE==SysConstant.VALUE_APP_TYPE_1_LDX){
                _shareServiceUrl = "http://www.share.example/shareweb/xzy.html";
            }
        } else {
            _shareServiceUrl = shareServiceUrl;
        }

        String code ="";
        if(!TextUtils.isEmpty(loginUser.getInviteCodeSelf())){
            code = loginUser.getInviteCodeSelf();
        }
        _shareServiceUrl = _shareServiceUrl.replaceAll("\\{inviteCode\\}", code);

        String mobile ="";
        if(!TextUtils.isEmpty(loginUser.getBindPhone())){
            mobile = loginUser.getBindPhone();
        }
        _shareServiceUrl = _shareServiceUrl.replaceAll("\\{mobile\\}", mobile);
        return _shareServiceUrl;
    }

    public static void setShareServiceUrl(String shareServiceUrl) {
        BaseService.shareServiceUrl = shareServiceUrl;
    }

    public void shareUrlToWxSession(){
        shareUrlToWx(SendMessageToWX.Req.WXSceneSession);
    }
    public void shareUrlToWxTimeline(){
        shareUrlToWx(SendMessageToWX.Req.WXSceneTimeline);
    }
    /**
     * Builds a webpage message for the resolved share URL, with a title made from the app name and
     * a thumbnail chosen by app type. It sends it to the given scene: session for a chat, timeline
     * for moments.
     */
    private void shareUrlToWx(int scene) {
        String url = getShareServiceUrl();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我正在使用“" + SysConstant.appNameChinese + "”";
        msg.description = "绿色环保，不限号";

        // share2 is the default thumbnail; only the LDX and MK app types pick other images.
        int sourceResource = R.mipmap.share2;
        if(SysConstant.APP_TYPE==SysConstant.VALUE_APP_TYPE_1_LDX){
            sourceResource = R.mipmap.share1;
        }else if(SysConstant.APP_TYPE==SysConstant.VALUE_APP_TYPE_7_MK){
            sourceResource = R.mipmap.share7;
        }
        Bitmap thumbBmp = BitmapFactory.decodeResource(selfActivity.getResources(), sourceResource);
        msg.setThumbImage(thumbBmp);
        thumbBmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WxUtil.buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;

        // A new IWXAPI is created for each share using the configured app id, and the request is
        // handed to it straight away.
        IWXAPI api = WXAPIFactory.createWXAPI(selfActivity, SysConstant.WX_API_ID);

        api.sendReq(req);
    }

    /**
     * 只能分享给QQ联系人
     */
    public void shareQQ() {
        // Targets QQ's JumpActivity directly with a plain-text intent carrying the share URL,
        // wrapped in a chooser. If any exception is thrown, the plain intent is started instead.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, getShareServiceUrl());
        intent.setType("text/plain");

        try {
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            Intent chooserIntent = Intent.createChooser(intent, "选择分享途径");
            if(chooserIntent!=null){
                selfActivity.startActivity(chooserIntent);
            }

        } catch (Exception e) {
            selfActivity.startActivity(intent);
        }
    }
    /**
     * Starts a ZXing scan with CustomScannerActivity as the capture screen, with rotation allowed.
     * The result comes back through the calling Activity's onActivityResult.
     */
    public void startScan() {
        new IntentIntegrator(selfActivity)
                .setOrientationLocked(false)
                .setPrompt("请将条码置于取景框内扫描")
                .setCaptureActivity(CustomScannerActivity.class)
                .initiateScan();
    }
    /**
     * The server-provided userGuideUrl, when non-empty, replaces the help page built from
     * API_BASE_URL. The URL is passed to WebMessActivity under LOAD_PARA_NAME.
     */
    public void openUserService() {
        String htmlUrl;
        htmlUrl=  SysConstant.API_BASE_URL + "/static/html/help/index.html";

        if(!TextUtils.isEmpty(userGuideUrl)){
            htmlUrl = userGuideUrl;
        }
        Intent intent = new Intent(selfActivity, WebMessActivity.class);
        intent.putExtra(Constant.LOAD_PARA_NAME, htmlUrl);
        selfActivity.startActivity(intent);
    }

    /**
     * Same URL rule as openUserService, using serviceAgreementUrl, with LOAD_PARA_COUNT_DOWN set
     * to 5.
     */
    public void openServiceAgreement(){
        String htmlUrl;

        htmlUrl=  SysConstant.API_BASE_URL + "/static/html/serviceAgreement.html";

        if(!TextUtils.isEmpty(serviceAgreementUrl)){
            htmlUrl = serviceAgreementUrl;
        }
        Intent intent = new Intent(selfActivity, WebMessActivity.class);
        intent.putExtra(Constant.LOAD_PARA_NAME, htmlUrl);
        intent.putExtra("LOAD_PARA_COUNT_DOWN", 5);
        selfActivity.startActivity(intent);
    }
    /**
     * Same as openServiceAgreement but for serviceLongUrl, with LOAD_PARA_COUNT_DOWN set to 0.
     */
    public void openLongAgreement(){
        String htmlUrl;

        htmlUrl=  SysConstant.API_BASE_URL + "/static/html/longAgreement.html";

        if(!TextUtils.isEmpty(serviceLongUrl)){
            htmlUrl = serviceLongUrl;
        }
        Intent intent = new Intent(selfActivity, WebMessActivity.class);
        intent.putExtra(Constant.LOAD_PARA_NAME, htmlUrl);
        intent.putExtra("LOAD_PARA_COUNT_DOWN", 0);
        selfActivity.startActivity(intent);
    }

    /**
     * Prefills the plate prefix for the DZC and LDX app types. Other types and a null view leave
     * the field as it is.
     */
    public static void iniCarNoView(EditText etCarNo){
        if(etCarNo!=null) {
            if (SysConstant.APP_TYPE == SysConstant.VALUE_APP_TYPE_2_DZC) {
                etCarNo.setText("冀A");
            } else if (SysConstant.APP_TYPE == SysConstant.VALUE_APP_TYPE_1_LDX) {
                etCarNo.setText("晋");
            }
        }
    }

    //<editor-fold desc="芝麻信用认证">
    public String bizNo;
    /**
     * bizNo and zhimaUrl keep the last certification's id and URL from customerCertification until
     * customerCertificationQuery sends bizNo and clears both.
     */
    public String zhimaUrl;

    /**
     * Checks the name and then the id number, showing one toast for the first empty field. On a
     * successful reply it stores bizNo and the URL, starts verification through ZhimaVerifyUtil
     * and passes true. If the request fails, the listener is not called.
     */
    public void customerCertification(String param_certName, String param_certNo, final OnOverListener<Boolean> listener){
        if(TextUtils.isEmpty(param_certName)){
            UIUtil.showToast(selfActivity, "请输入您的真实姓名");
        }else  if(TextUtils.isEmpty(param_certNo)){
            UIUtil.showToast(selfActivity, "请输入您的身份证号");
        }else {
            CustomerCertificationRequest request = new CustomerCertificationRequest();
            request.setCertName(param_certName);
            request.setCertNo(param_certNo);
            sendHttpMess(InterfaceApi.url_time_customerCertification, request, CustomerCertificationResponse.class, new OnOverListener<CustomerCertificationResponse>() {
                @Override
                public void onOver(CustomerCertificationResponse customerCertificationResponse) {
                    if (customerCertificationResponse != null) {
                        bizNo = customerCertificationResponse.getBizNo();
                        zhimaUrl = customerCertificationResponse.getUrl();

                        ZhimaVerifyUtil zhimaVerifyUtil = new ZhimaVerifyUtil(selfActivity);
                        zhimaVerifyUtil.doVerify(zhimaUrl);

                        if(listener!=null){
                            listener.onOver(true);
                        }
                    }
                }
            }, true);
        }
    }
    /**
     * Sends the stored bizNo as query text and hands the raw response, or null, to the listener.
     * Clearing the fields right after does not change this request, because its JSON is built
     * before sendHttpMess returns. A second query without a new certification sends empty text.
     */
    public void customerCertificationQuery(OnOverListener<BaseResponse> listener){
        QueryTextRequest request = new QueryTextRequest();
        request.setQueryText(bizNo);

        sendHttpMess(InterfaceApi.url_time_customerCertificationQuery, request, BaseResponse.class,
                listener, true);
        bizNo="";
        zhimaUrl = "";
    }
    //</editor-fold>

    public void isVerifyIdentity(OnOverListener<IsVerifyIdentityResponse> listener){
        // Sends an empty stamped request and passes the IsVerifyIdentityResponse, or null on
        // failure, straight to the caller's listener.
        IsVerifyIdentityRequest request = new IsVerifyIdentityRequest();
        sendHttpMess(InterfaceApi.url_time_isVerifyIdentity, request, IsVerifyIdentityResponse.class,
                listener, true);
    }
    /**
     * Shows a confirm dialog. Confirming finishes only this Activity and sends no close broadcast;
     * cancelling just dismisses the dialog.
     */
    public void dialogExit(){
        AlertDialog.Builder builder = new AlertDialog.Builder(selfActivity);
        builder.setMessage("确定要退出吗?");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                selfActivity.finish();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
