/*
 * Resets a password with an SMS code. The user asks for a code for a phone number, then submits
 * the phone, the code and the new password twice. ResetPasswordService sends both requests. Each
 * call returns a message that is shown as a toast when non-empty, and the response comes later
 * through the matching OnOverListener. A successful code request starts a one-second countdown
 * that keeps the code button disabled, and a successful reset shows a toast and closes the screen.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.login.ResetPasswordResponse;
import com.fenrovex.rentcarall.api.vo.time.login.SmsCodePasswordResponse;
import com.fenrovex.rentcarall.service.ResetPasswordService;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ResetPasswordActivity extends AppCompatActivity
{
    private static final String TAG = ResetPasswordActivity.class.getSimpleName();
    /**
     * Milliseconds between two countdown ticks.
     */
    private static final int querySpace = 1000;

    @ViewInject(R.id.pwdreset_phone)
    private EditText pwdreset_phone;
    @ViewInject(R.id.pwdreset_get_yzm)
    private Button pwdreset_get_yzm;
    @ViewInject(R.id.pwdreset_newpwd)
    private EditText pwdreset_newpwd;
    @ViewInject(R.id.pwdreset_oncenewpwd)
    private EditText pwdreset_oncenewpwd;
    @ViewInject(R.id.pwdreset_yanzhengma)
    private EditText pwdreset_yanzhengma;

    private ResetPasswordService service;

    //短信验证码重发倒计时(秒)
    private int smsSendMax = 60;
    /**
     * Seconds left in the countdown; each successful code request resets it to smsSendMax.
     */
    private int   smsSendIndex = 0;
    /**
     * Posts countdown ticks on the main thread. Its queue is cleared in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        x.view().inject(this);

        this.service = new ResetPasswordService(this);

        try
        {
            this.iniData();
        }
        catch (Exception e)
        {
            Log.e(TAG,"重置密码页面加载数据异常："+Log.getStackTraceString(e));
            UIUtil.showToast(getApplicationContext(),"加载数据异常，请退出后重试");
        }
    }

    @Override
    protected void onDestroy()
    {
        // Pending ticks are removed before the service is released, so no tick touches the button
        // after the screen is torn down.
        handler.removeCallbacksAndMessages(null);
        this.service.onDestroy();
        super.onDestroy();
    }

    private void iniData()
    {

    }

    @Event(R.id.pwdreset_get_yzm)
    private  void btnCheckCodeOnClick(View view)
    {
        // A non-empty message is shown at once. Otherwise the response arrives through
        // smsCodePasswordResponseOnOverListener.
        String message = this.service.smsCodePassword(this.pwdreset_phone.getText().toString(),
                this.smsCodePasswordResponseOnOverListener);
        if (!TextUtils.isEmpty(message))
            UIUtil.showToast(getApplicationContext(),message);
    }

    @Event(R.id.pwdReset_upload)
    private  void pwdResetUploadOnClick(View view)
    {
        // Passes the phone, the code, the new password and its repeat in that order. The listener
        // closes the screen on success.
        String message = this.service.resetPassword(this.pwdreset_phone.getText().toString(),
                this.pwdreset_yanzhengma.getText().toString(),
                this.pwdreset_newpwd.getText().toString(),
                this.pwdreset_oncenewpwd.getText().toString(),
                this.resetPasswordResponseOnHttpStateListener);
        if (!TextUtils.isEmpty(message))
            UIUtil.showToast(getApplicationContext(),message);
    }


    private OnOverListener<SmsCodePasswordResponse> smsCodePasswordResponseOnOverListener = new OnOverListener<SmsCodePasswordResponse>()
    {
        @Override
        public void onOver(SmsCodePasswordResponse response)
        {
            // A null response starts no countdown, so the button stays enabled for another try.
            if (response != null)
            {
                UIUtil.showToast(getApplicationContext(),"短信验证码请求已发送，请注意查收短信");

                if (handler == null)
                    handler = new Handler();

                pwdreset_get_yzm.setEnabled(false);
                // With smsSendMax at 60, the label counts from 60 down to 1 over 60 ticks, and the
                // button is enabled again on tick 61.
                smsSendIndex = smsSendMax;
                handler.postDelayed(new SplashHandler(), querySpace);// 每隔1秒刷新一次倒计时
            }
        }
    };

    private OnOverListener<ResetPasswordResponse> resetPasswordResponseOnHttpStateListener = new OnOverListener<ResetPasswordResponse>()
    {
        @Override
        public void onOver(ResetPasswordResponse response)
        {
            // Only a non-null response counts as success. Otherwise the screen stays open with the
            // values still entered.
            if (response != null)
            {
                UIUtil.showToast(getApplicationContext(),"密码修改成功");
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
                // Shows the count and then lowers it. At zero, the button is enabled again and its
                // plain label is restored.
                if (smsSendIndex > 0)
                {
                    pwdreset_get_yzm.setText("获取验证码("+(smsSendIndex--)+")");
                    // Posted again on each tick until the count reaches zero or onDestroy clears
                    // the queue.
                    handler.postDelayed(new SplashHandler(), querySpace);
                }
                else
                {
                    pwdreset_get_yzm.setEnabled(true);
                    pwdreset_get_yzm.setText("获取验证码");
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "splashHandler error" + Log.getStackTraceString(e));
            }
        }
    }
}
