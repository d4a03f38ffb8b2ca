/*
 * Registers an account by phone number. The user asks for an SMS code, types the code and the
 * password twice, and must have opened the agreement and ticked its box before registering.
 * RegisterGuide1Service sends both requests. Each call returns a message that is shown as a toast
 * when non-empty, and the response arrives later through the matching OnOverListener field. A
 * successful code request starts a one-second countdown on handler that keeps the code button
 * disabled. A successful registration stores the credentials in BaseService, saves the login data
 * and opens PayActivity.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.login.RegisterUserResponse;
import com.fenrovex.rentcarall.api.vo.time.login.SmsCodeBindPhoneResponse;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.LoginService;
import com.fenrovex.rentcarall.service.RegisterGuide1Service;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.view.TopBarLayout;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RegisterActivity extends AppCompatActivity
{
    private static final String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Delay in milliseconds between two countdown ticks.
     */
    private static final int querySpace = 1000;

    @ViewInject(R.id.topBar)
    private TopBarLayout topBar;

    @ViewInject(R.id.bindPhone)
    private EditText bindPhone;
    @ViewInject(R.id.checkCode)
    private EditText checkCode;
    @ViewInject(R.id.btnCheckCode)
    private TextView btnCheckCode;
    @ViewInject(R.id.password)
    private EditText password;
    @ViewInject(R.id.passwordRepeat)
    private EditText passwordRepeat;
    @ViewInject(R.id.tvReadUserAgreement)
    private TextView tvReadUserAgreement;
    @ViewInject(R.id.tvUserAgreement)
    private TextView tvUserAgreement;
    @ViewInject(R.id.cbReadUserAgreement)
    private CheckBox cbReadUserAgreement;

    private RegisterGuide1Service service;
    private LoginService loginService;


    //短信验证码重发倒计时(秒)
    private int  smsSendMax = 60;
    /**
     * Seconds left in the countdown. Each successful SMS request sets it to smsSendMax, and each
     * tick lowers it by one.
     */
    private int   smsSendIndex = 0;
    /**
     * Posts countdown ticks on the main thread. onDestroy sets it to null, and the SMS listener
     * creates a new one if it finds it null.
     */
    private Handler  handler = new Handler();

    @Override
    protected  void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        x.view().inject(this);

        this.service = new RegisterGuide1Service(this);
        // Used only by registerUserListener, to save the login data once registration succeeds.
        this.loginService = new LoginService(this,false);

        try
        {
            this.iniData();
        }
        catch (Exception e)
        {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onDestroy()
    {
        // Queued countdown ticks are removed, so none runs after the screen is gone.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        this.service.onDestroy();
        super.onDestroy();
    }

    private void iniData()
    {
        this.topBar.setMenuOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BaseService.userType = Constant.VALUE_USER_TYPE_3_TOURIST;
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Any change to the box while the agreement is unread opens the agreement, and opening it
        // also marks it as read.
        this.cbReadUserAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (!service.readUserAgreement)
                    tvUserAgreementOnClick(tvUserAgreement);
            }
        });
    }

    @Event(R.id.tvReadUserAgreement)
    private void tvReadUserAgreementOnClick(View view)
    {
        // Tapping the label opens the agreement the first time and then toggles the box. By the
        // time the toggle fires the box listener, the read flag is already set, so the agreement
        // is not opened twice.
        if (!this.service.readUserAgreement)
        {
            this.tvUserAgreementOnClick(this.tvUserAgreement);
        }
        this.cbReadUserAgreement.setChecked(!this.cbReadUserAgreement.isChecked());
    }

    @Event(R.id.tvUserAgreement)
    private void tvUserAgreementOnClick(View view)
    {
        this.service.openServiceAgreement();
        // Set as soon as the agreement is opened; btnNextOnClick requires this flag.
        this.service.readUserAgreement = true;
    }

    @Event(R.id.btnCheckCode)
    private void btnCheckCodeOnClick(View view)
    {
        // A non-empty message is shown at once. The server response arrives later through
        // smsCodeBindPhoneResponseOnOverListener.
        String message = this.service.smsCodeRegisterUser(this.bindPhone.getText().toString(),smsCodeBindPhoneResponseOnOverListener);
        if (!TextUtils.isEmpty(message))
            UIUtil.showToast(this,message);
    }

    @Event(R.id.btnNext)
    private void btnNextOnClick(View view)
    {
        // Registration needs two things: the read flag, which is set by opening the agreement, and
        // the box being ticked right now.
        if (this.service.readUserAgreement && this.cbReadUserAgreement.isChecked())
        {
            String message =
                    this.service.registerUser(
                            this.bindPhone.getText().toString(),
                            this.checkCode.getText().toString(),
                            this.password.getText().toString(),
                            this.passwordRepeat.getText().toString(),
                            this.registerUserListener);
            if (!TextUtils.isEmpty(message))
                UIUtil.showToast(this,message);
        }
        else
            UIUtil.showToast(getApplicationContext(),"请先阅读并同意《租赁条款》");
    }

    @Event(R.id.btnToLogin)
    private  void btnToLoginOnClick(View view)
    {
        Intent intent = new Intent(this, LoginActivity.class);
        this.startActivity(intent);

        // Finishing here keeps this screen from staying under the login screen.
        finish();
    }

    private OnOverListener<SmsCodeBindPhoneResponse> smsCodeBindPhoneResponseOnOverListener = new OnOverListener<SmsCodeBindPhoneResponse>()
    {
        @Override
        public void onOver(SmsCodeBindPhoneResponse response)
        {
            // A null response starts no countdown, so the button stays enabled for another try.
            if (response != null)
            {
                UIUtil.showToast(RegisterActivity.this,"短信验证码请求已发送，请注意查收短信");

                if (handler == null)
                    handler = new Handler();

                btnCheckCode.setEnabled(false);
                // Example: with 60, the first tick one second later shows (60) and the sixtieth
                // shows (1). The sixty-first tick re-enables the button, about 61 s after the
                // response.
                smsSendIndex = smsSendMax;
                handler.postDelayed(new SplashHandler(), querySpace);// 每隔1秒刷新一次倒计时
            }
        }
    };

    private OnOverListener<RegisterUserResponse> registerUserListener = new OnOverListener<RegisterUserResponse>()
    {
        @Override
        public void onOver(RegisterUserResponse response)
        {
            if (response != null)
            {
                // The credentials are read from the input fields again when the response arrives,
                // and stored in BaseService before the login data is saved.
                BaseService.loginName = RegisterActivity.this.bindPhone.getText().toString();
                BaseService.loginPass = RegisterActivity.this.password.getText().toString();
                // Sets the new account's card state to the phone-bound text before the response is
                // saved.
                response.getCardInfoItem()
                        .setCardState("已绑手机");
                loginService.saveLoginDataByRegister(response);
                Intent intent = new Intent(RegisterActivity.this, PayActivity.class);
                startActivity(intent);

                finish();
            }
        }
    };

    /*
    ** 发送验证码 定时器处理
    */
    private class SplashHandler implements Runnable
    {
        @Override
        public void run()
        {
            try
            {
                // Each tick shows the current count and then lowers it. At zero, the button is
                // enabled again and its plain label is restored.
                if (smsSendIndex > 0)
                {
                    btnCheckCode.setText("获取验证码("+(smsSendIndex--)+")");
                    // Each tick posts a new runnable one second later. The countdown ends only
                    // when the count reaches zero or onDestroy clears the queue.
                    handler.postDelayed(new SplashHandler(), querySpace);
                }
                else
                {
                    btnCheckCode.setEnabled(true);
                    btnCheckCode.setText("获取验证码");
                }
            }
            catch (Exception e)
            {
                // An exception in a tick is logged and not rethrown.
                Log.e(TAG, "splashHandler error" + Log.getStackTraceString(e));
            }
        }
    }
}
