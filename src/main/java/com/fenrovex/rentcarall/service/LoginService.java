/*
 * Handles sign-in and keeps the logged-in session both in BaseService fields and in the
 * "LOCAL_BASE_INFO" preferences. inputLogin sends the credentials through checkLogin, stores the
 * returned tokens and card id, fills the session through setLoginUserMess, then opens MainActivity
 * or hands over to autoLogin. autoLogin rebuilds the session from preferences when the stored flag
 * is "成功", reloads card info from the server and opens MainActivity or LongRentActivity; without
 * the flag it opens LoadGuideActivity. saveLoginDataByRegister writes the same keys after
 * registration, so a later autoLogin can resume that session.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenrovex.rentcarall.activity.LoadGuideActivity;
import com.fenrovex.rentcarall.activity.LongRentActivity;
import com.fenrovex.rentcarall.activity.MainActivity;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.entity.GcUser;
import com.fenrovex.rentcarall.api.vo.time.login.CheckLoginRequest;
import com.fenrovex.rentcarall.api.vo.time.login.CheckLoginResponse;
import com.fenrovex.rentcarall.api.vo.time.login.RegisterUserResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.CardInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.GetCardInfoRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.GetCardInfoResponse;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;

public class LoginService extends BaseService {

    private static final String TAG = LoginService.class.getSimpleName();

    /**
     * true=密码登陆
     */
    public boolean isPassword = true;

    private SharedPreferences sharedPreferences;

    public LoginService(Activity selfActivity) {
        super(selfActivity);
        sharedPreferences = selfActivity.getSharedPreferences("LOCAL_BASE_INFO",
                Activity.MODE_PRIVATE);
    }
    
    public LoginService(Activity selfActivity, boolean isClose) {
        super(selfActivity, isClose);
        sharedPreferences = selfActivity.getSharedPreferences("LOCAL_BASE_INFO",
                Activity.MODE_PRIVATE);
    }

    public void checkLogin(String loginName, String password, String imei,
                           OnOverListener<CheckLoginResponse> listener) {
        // The name and password are kept in the shared fields before the request;
        // saveLoginDataByRegister later stores this name.
        this.loginName = loginName;
        this.loginPass = password;
        CheckLoginRequest request = new CheckLoginRequest();
        request.setBindPhone(loginName);
        request.setCheckLoginType(isPassword ? 1 : 2);//1密码检查 2 验证码检查
        request.setImei(imei);
        request.setPwd(password);
        request.setType(1);
        // The caller's listener receives the response directly, with no session fields set here.
        sendHttpMess(InterfaceApi.url_checkLogin, request, CheckLoginResponse.class, listener, true);
    }

    /**
     * Fills the session from a login response, keeping the previous loginUser when the response
     * carries no card info and creating an empty one when there is none, so afterwards loginUser
     * is never null and has a card id.
     */
    private void setLoginUserMess(CheckLoginResponse checkLoginResponse) {
        access_token = checkLoginResponse.getToken();
        userId = checkLoginResponse.getCardId();
        if (checkLoginResponse.getCardInfoItem() != null) {
            loginUser = checkLoginResponse.getCardInfoItem();
        }
        if (loginUser == null) {
            loginUser = new CardInfoItem();
        }
        if (loginUser.getCardId() == null) {
            loginUser.setCardId(userId);
        }
        // A null gc token leaves the previous one in place; the empty string that autoLogin reads
        // back from preferences still replaces it.
        if (checkLoginResponse.getGcToken() != null) {
            gc_token = checkLoginResponse.getGcToken();
        }
        gcUser = checkLoginResponse.getGcUser();
        // Only an IsGroup value equal to 1L marks a group user; null or any other value gives the
        // regular user type.
        isGroup = checkLoginResponse.getIsGroup() != null
                && checkLoginResponse.getIsGroup().equals(1L);
        if (isGroup) {
            userType = Constant.VALUE_USER_TYPE_2_GROUP;//是集团用户
        } else {
            userType = Constant.VALUE_USER_TYPE_1_TIME;//不是集团
        }
    }

    /**
     * 输入登陆验证
     *
     * @param checkLoginRequest
     */
    public void inputLogin(final CheckLoginRequest checkLoginRequest) {
        // A null request is ignored and starts no network call.
        if (checkLoginRequest != null) {
            checkLogin(checkLoginRequest.getBindPhone(), checkLoginRequest.getPwd(),
                    checkLoginRequest.getImei(), new OnOverListener<CheckLoginResponse>() {
                @Override
                public void onOver(CheckLoginResponse checkLoginResponse) {
                    // A null response makes no change to preferences or to the session.
                    if (checkLoginResponse != null) {
                        // This flag value is what autoLogin checks to resume a session.
                        sharedPreferences.edit().putString("LOCAL_SAVE_NAME_LOGIN_FLAG",
                                "成功").apply();
                        sharedPreferences.edit().putString("LOCAL_SAVE_NAME_LOGIN_NAME",
                                checkLoginRequest.getBindPhone()).apply();
                        // The stored password key is removed, so only the name and tokens stay on
                        // the device.
                        sharedPreferences.edit().remove("LOCAL_SAVE_NAME_LOGIN_PASS").apply();
                        sharedPreferences.edit().putString("LOCAL_SAVE_NAME_LOGIN_TOKEN",
                                checkLoginResponse.getToken()).apply();
                        sharedPreferences.edit().putString("LOCAL_SAVE_NAME_LOGIN_GC_TOKEN",
                                checkLoginResponse.getGcToken()).apply();
                        sharedPreferences.edit().putLong("LOCAL_SAVE_NAME_LOGIN_USER_ID",
                                checkLoginResponse.getCardId()).apply();
                        setLoginUserMess(checkLoginResponse);
                        // Without card info or a long-rent record id the user goes straight to
                        // MainActivity; otherwise autoLogin reloads the session from the values
                        // just written and lets the card-info reply choose the screen.
                        if (checkLoginResponse.getCardInfoItem() == null || checkLoginResponse.getCardInfoItem().getLongRecordId() == null) {
                            Intent intent = new Intent(selfActivity, MainActivity.class);
                            selfActivity.startActivity(intent);
                            selfActivity.finish();
                        } else {
                            // SharedPreferences.apply updates the in-memory values at once, so
                            // autoLogin reads the keys written above.
                            autoLogin();
                        }
                    }
                }
            });
        }
    }

    public void autoLogin() {
        String loginFlag = sharedPreferences.getString("LOCAL_SAVE_NAME_LOGIN_FLAG", "");
        loginName = sharedPreferences.getString("LOCAL_SAVE_NAME_LOGIN_NAME", "");
        loginPass = sharedPreferences.getString("LOCAL_SAVE_NAME_LOGIN_PASS", "");
        if ("成功".equals(loginFlag)) {
            CheckLoginResponse checkLoginResponse = new CheckLoginResponse();
            // A missing card id comes back as -1.
            checkLoginResponse.setCardId(
                    sharedPreferences.getLong("LOCAL_SAVE_NAME_LOGIN_USER_ID", -1));
            checkLoginResponse.setToken(
                    sharedPreferences.getString("LOCAL_SAVE_NAME_LOGIN_TOKEN", ""));
            checkLoginResponse.setGcToken(
                    sharedPreferences.getString("LOCAL_SAVE_NAME_LOGIN_GC_TOKEN", ""));
            // The session fields are filled before the card-info request is sent.
            setLoginUserMess(checkLoginResponse);
            GetCardInfoRequest request = new GetCardInfoRequest();
            sendHttpMess(InterfaceApi.url_time_getCardInfo, request, GetCardInfoResponse.class,
                    new OnOverListener<GetCardInfoResponse>() {
                        @Override
                        public void onOver(GetCardInfoResponse getCardInfoResponse) {
                            if (getCardInfoResponse != null) {
                                // The server's card info replaces loginUser outright, even when
                                // that card info is null.
                                loginUser = getCardInfoResponse.getCardInfoItem();
                                gcUser = getCardInfoResponse.getGcUser();
                                isGroup = getCardInfoResponse.getIsGroup() != null
                                        && getCardInfoResponse.getIsGroup().equals(1L);
                                if (isGroup) {
                                    userType = Constant.VALUE_USER_TYPE_2_GROUP;//是集团用户
                                } else {
                                    userType = Constant.VALUE_USER_TYPE_1_TIME;//不是集团
                                }
                                // A long-rent record sends the user to LongRentActivity; without
                                // one MainActivity opens.
                                cardLongRecord = getCardInfoResponse.getCardLongRecord();
                                if (cardLongRecord == null) {
                                    Intent intent = new Intent(selfActivity, MainActivity.class);
                                    selfActivity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(selfActivity, LongRentActivity.class);
                                    selfActivity.startActivity(intent);
                                }
                                selfActivity.finish();
                            }
                        }
                    }, true);
        } else {
            // Without a stored success flag the user is sent to the guide screen to log in.
            loadLoginActivity();
        }
    }

    /**
     * 登录页面
     */
    private void loadLoginActivity() {
        Intent intent = new Intent(selfActivity, LoadGuideActivity.class);
        selfActivity.startActivity(intent);
        selfActivity.finish();
    }

    /**
     * 注册保存个人信息
     *
     * @param registerUserResponse
     */
    public void saveLoginDataByRegister(RegisterUserResponse registerUserResponse) {
        // loginUser is made non-null first and replaced only when the registration response
        // carries card info.
        if (loginUser == null) {
            loginUser = new CardInfoItem();
        }
        access_token = registerUserResponse.getToken();
        userId = registerUserResponse.getCardId();
        if (registerUserResponse.getCardInfoItem() != null) {
            loginUser = registerUserResponse.getCardInfoItem();
        }
        // A registered user starts with an empty group user and the regular user type.
        gcUser = new GcUser();
        isGroup = false;
        userType = Constant.VALUE_USER_TYPE_1_TIME;//不是集团

        sharedPreferences.edit().putString("LOCAL_SAVE_NAME_LOGIN_FLAG", "成功").apply();
        sharedPreferences.edit().putString("LOCAL_SAVE_NAME_LOGIN_NAME", loginName).apply();
        sharedPreferences.edit().remove("LOCAL_SAVE_NAME_LOGIN_PASS").apply();
        sharedPreferences.edit().putString("LOCAL_SAVE_NAME_LOGIN_TOKEN", access_token).apply();
        // The gc token saved is the value already in the session field, since the registration
        // response gives none here.
        sharedPreferences.edit().putString("LOCAL_SAVE_NAME_LOGIN_GC_TOKEN", gc_token).apply();
        sharedPreferences.edit().putLong("LOCAL_SAVE_NAME_LOGIN_USER_ID", userId).apply();
    }

    /**
     * 取本地登陆手机号
     *
     * @return
     */
    public String getLocalSaveLoginName() {
        // Returns the empty string when no login name has been stored.
        return sharedPreferences.getString("LOCAL_SAVE_NAME_LOGIN_NAME", "");
    }

    /**
     * 取本地登陆密码
     *
     * @return
     */
    public String getLocalSaveLoginPass() {
        // Each save path in this class removes this key, so after any of them this returns the
        // empty default.
        return sharedPreferences.getString("LOCAL_SAVE_NAME_LOGIN_PASS", "");
    }

}
