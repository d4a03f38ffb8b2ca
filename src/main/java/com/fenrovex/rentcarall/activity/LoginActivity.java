/*
 * Login screen with two modes, password or SMS code, chosen by the isPassword flag held on
 * LoginService. loadLoginType switches the visible controls and input type to match the flag. On
 * login, verifyData copies the phone, the password or code, and the device IMEI into the one
 * shared CheckLoginRequest and returns the first validation message; only when it returns nothing
 * is the request passed to LoginService.inputLogin. Requesting an SMS code goes through
 * ResetPasswordService. Its response disables the code button and starts a once-a-second countdown
 * posted on handler, and onDestroy removes any pending tick.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.login.CheckLoginRequest;
import com.fenrovex.rentcarall.api.vo.time.login.SmsCodePasswordResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.CardInfoItem;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.LoginService;
import com.fenrovex.rentcarall.service.ResetPasswordService;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.UtilOther;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登录页
 */
public class LoginActivity extends AppCompatActivity {
    private static final String LOGTAG = LoginActivity.class.getSimpleName();

    //region 控件
    @ViewInject(R.id.loginName)
    private EditText loginName;
    @ViewInject(R.id.login_password)
    private EditText login_password;
    @ViewInject(R.id.loginac_bind_phone)
    TextView bind_phone;
    @ViewInject(R.id.loginac_forget_pwd)
    TextView forget_pwd;
    @ViewInject(R.id.loginac_get_yzm)
    TextView get_yzm;
    @ViewInject(R.id.loginac_mode_qiehuan)
    TextView mode_qiehuan;
    //endregion

    //region 全局变量
    //短信验证码最大发送间隔(s)
    private static final int smsSendMax = 60;
    /**
     * Delay in milliseconds between countdown ticks.
     */
    private static final int querySpace = 1000;
    /**
     * Seconds left before the code button is enabled again; set to smsSendMax on a successful send
     * and decremented once per tick.
     */
    private int smsSendIndex = 0;
    private LoginService service;
    private ResetPasswordService service_sms;
    /**
     * Created while the activity is constructed on the main thread, so posted ticks run on the UI
     * thread and may touch views.
     */
    private Handler handler = new Handler();
    //endregion

    private CheckLoginRequest checkLoginRequest = new CheckLoginRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        x.view().inject(this);
        service = new LoginService(this);
        service_sms = new ResetPasswordService(this, false);
        // Applied once here so the controls match the flag's starting value before the user
        // toggles it.
        loadLoginType();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Runs on every return to the foreground, not only on first creation.
            iniData();
        } catch (Exception ex) {
            Log.e(LOGTAG, "登录页面加载数据异常：" + Log.getStackTraceString(ex));
            UIUtil.showToast(getApplicationContext(), "加载数据异常，请退出后重试");
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so it cannot touch views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        service.onDestroy();
        super.onDestroy();
    }

    /**
     * 加载基础信息
     */
    private void iniData() {
        if (checkLoginRequest == null) checkLoginRequest = new CheckLoginRequest();
        // Guarantees a non-null loginUser before any later code reads it.
        if (BaseService.loginUser == null) BaseService.loginUser = new CardInfoItem();
        //加载本地存储的登录信息，已输入的内容保留
        if (TextUtils.isEmpty(loginName.getText())) loginName.setText(service.getLocalSaveLoginName());
        if (TextUtils.isEmpty(login_password.getText())) login_password.setText(service.getLocalSaveLoginPass());
    }

    /**
     * 验证数据
     */
    private String verifyData() {
        String message = null;
        // The same request object is overwritten on every attempt instead of being created anew.
        checkLoginRequest.setBindPhone(loginName.getText().toString());
        checkLoginRequest.setPwd(login_password.getText().toString());
        checkLoginRequest.setImei(UtilOther.getImei(LoginActivity.this));
        // Checks run in order: phone, then IMEI, then password or code. Only the first failure is
        // returned, and null means everything passed.
        if (TextUtils.isEmpty(checkLoginRequest.getBindPhone()))
            message = "请输入手机号码";
        else if (TextUtils.isEmpty(checkLoginRequest.getImei()))
            message = "获取设备信息异常，请检查已赋予程序“允许读取手机状态的权限”";
        else {
            if (service.isPassword) {//密码登录
                // Type 1 is password login and type 2 is code login; both send their secret in the
                // same pwd field.
                checkLoginRequest.setCheckLoginType(1);
                if (TextUtils.isEmpty(checkLoginRequest.getPwd()))
                    message = "请输入密码";
            } else {//动态码登入
                checkLoginRequest.setCheckLoginType(2);
                if (TextUtils.isEmpty(checkLoginRequest.getPwd()))
                    message = "请输入验证码";
            }
        }
        return message;
    }

    /**
     * 登陆操作
     */
    private void login() {
        String message = verifyData();
        if (!TextUtils.isEmpty(message)) {
            UIUtil.showToast(getApplicationContext(), message);
            return;
        }
        service.inputLogin(checkLoginRequest);
    }

    /**
     * 使用密码、动态码登录切换
     */
    private void loadLoginType() {
        if (service.isPassword) {
            get_yzm.setVisibility(View.GONE);
            mode_qiehuan.setText("短信验证登录>>");
            login_password.setHint("请输入密码");
            // The password field accepts digits only and hides them.
            login_password.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
            bind_phone.setVisibility(View.VISIBLE);
            forget_pwd.setVisibility(View.VISIBLE);
        } else {
            get_yzm.setVisibility(View.VISIBLE);
            mode_qiehuan.setText("账号密码登录>>");
            login_password.setHint("请输入验证码");
            login_password.setInputType(InputType.TYPE_CLASS_PHONE);
            bind_phone.setVisibility(View.INVISIBLE);
            forget_pwd.setVisibility(View.INVISIBLE);
        }
        //设置光标在最后面
        Editable etext = login_password.getText();
        // Changing the input type can move the cursor, so it is put back after the last character.
        Selection.setSelection(etext, etext.length());
    }

    //region 事件
    @Event(R.id.btnLogin)
    private void btnLoginOnClick(View view) {
        login();
    }

    @Event(R.id.loginac_bind_phone)
    private void bindPhoneOnClick(View view) {
        Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
        startActivity(intent);
    }

    @Event(R.id.loginac_forget_pwd)
    private void resetPasswordOnClick(View view) {
        Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * 切换验证码登录
     */
    @Event(R.id.loginac_mode_qiehuan)
    private void qieHuanMode(View view) {
        // The flag lives on the service, so verifyData sees the new mode right away.
        service.isPassword = !service.isPassword;
        loadLoginType();
    }

    /**
     * 获取短信验证码
     */
    @Event(R.id.loginac_get_yzm)
    private void getYZM(View view) {
        // A non-empty return is a local validation message and no request is made; otherwise the
        // result arrives later through the listener below.
        String resultStr = service_sms.smsCodePassword(loginName.getText().toString(), smsCodePasswordResponseOnOverListener);
        if (!TextUtils.isEmpty(resultStr)) {
            UIUtil.showToast(getApplicationContext(), resultStr);
            return;
        }
    }

    private OnOverListener<SmsCodePasswordResponse> smsCodePasswordResponseOnOverListener = new OnOverListener<SmsCodePasswordResponse>() {
        @Override
        public void onOver(SmsCodePasswordResponse response) {
            // A null response leaves the button enabled and starts no countdown.
            if (response == null) return;

            UIUtil.showToast(getApplicationContext(), "短信验证码请求已发送，请注意查收短信");
            if (handler == null) handler = new Handler();
            get_yzm.setEnabled(false);
            // Trace: the first tick runs 1000 ms later and shows 60, leaving 59. The tick at 60 s
            // shows 1, leaving 0, and the tick at 61 s enables the button again.
            smsSendIndex = smsSendMax;
            handler.postDelayed(new SplashHandler(), querySpace);
        }
    };
    //endregion


    private class SplashHandler implements Runnable {
        @Override
        public void run() {
            try {
                if (smsSendIndex > 0) {
                    // Post-decrement shows the current count before lowering it, so the labels run
                    // from 60 down to 1.
                    get_yzm.setText("获取验证码(" + (smsSendIndex--) + ")");
                    // Each tick schedules a new runnable until the count reaches zero.
                    handler.postDelayed(new LoginActivity.SplashHandler(), querySpace);
                } else {
                    get_yzm.setEnabled(true);
                    get_yzm.setText("获取验证码");
                }
            } catch (Exception e) {
                Log.e(LOGTAG, "splashHandler error" + Log.getStackTraceString(e));
            }
        }
    }
}
