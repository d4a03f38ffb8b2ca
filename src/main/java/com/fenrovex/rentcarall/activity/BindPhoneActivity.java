/*
 * Runs the phone-binding screen: the user asks for an SMS code, then submits the phone number with
 * that code. Each service call may return a message, shown as a toast when non-empty, and
 * otherwise reports its result later through an OnOverListener. After the SMS request succeeds,
 * the get-code button is disabled and a SplashHandler runnable reposts itself on the shared
 * handler once per second, counting smsSendIndex down until it re-enables the button. After
 * binding succeeds, the screen logs in again with the credentials held in BaseService, or closes
 * when there are none.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.login.BindPhoneResponse;
import com.fenrovex.rentcarall.api.vo.time.login.CheckLoginRequest;
import com.fenrovex.rentcarall.api.vo.time.login.SmsCodeBindPhoneResponse;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.BindPhoneService;
import com.fenrovex.rentcarall.service.LoginService;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.UtilOther;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//绑定手机
public class BindPhoneActivity extends AppCompatActivity {

    private static final String LOGTAG=BindPhoneActivity.class.getSimpleName();
    @ViewInject(R.id.bindPhone_phone)
    private EditText bindPhone_phone;
    @ViewInject(R.id.bindPhone_get_yzm)
    private TextView bindPhone_get_yzm;
    @ViewInject(R.id.bindPhone_yanzhengma)
    private EditText bindPhone_yanzhengma;

    private BindPhoneService service;
    private LoginService loginService;
    /**
     * With querySpace at 1000 ms, this gives a countdown of 60 steps, about one per second.
     */
    private static final int smsSendMax=60;//发送验证码时间间隔
    private static final int querySpace=1000;//轮询时间间隔
    /**
     * Remaining countdown steps. The SMS callback sets it to smsSendMax and SplashHandler lowers
     * it, and zero ends the countdown.
     */
    private int smsSendIndex=0;
    private Handler handler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        x.view().inject(this);
        service=new BindPhoneService(this);
        loginService=new LoginService(this,false);
        try {
            iniData();
        }catch (Exception e){
            Log.e(LOGTAG,"绑定手机页面加载数据异常："+ Log.getStackTraceString(e));
            UIUtil.showToast(getApplicationContext(),"加载数据异常，请退出后重试");
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending SplashHandler, so the countdown cannot touch this screen's views after
        // it is destroyed.
        handler.removeCallbacksAndMessages(null);
        service.onDestroy();
        super.onDestroy();
    }

    private void iniData(){

    }
    /**
     * 获取手机验证码
     * @param view
     */
    @Event(R.id.bindPhone_get_yzm)
    private void btnCheckCodeOnClick(View view){
        // A non-empty return is shown directly to the user. The actual SMS result arrives later
        // through smsCodeBindPhoneResponseOnOverListener.
        String msg=service.smsCodeBindPhone(bindPhone_phone.getText().toString(),smsCodeBindPhoneResponseOnOverListener);
        if(!TextUtils.isEmpty(msg)){
            UIUtil.showToast(getApplicationContext(),msg);
        }
    }
    private OnOverListener<SmsCodeBindPhoneResponse> smsCodeBindPhoneResponseOnOverListener=new OnOverListener<SmsCodeBindPhoneResponse>() {
        @Override
        public void onOver(SmsCodeBindPhoneResponse response) {
            // With a null response, the button stays enabled and no countdown starts.
            if(response==null){
                return;
            }
            UIUtil.showToast(getApplicationContext(),"短信验证码请求已发送，请注意查收短信");
            //短信请求已经发送后时间轮询
            if(handler==null){
                handler=new Handler();
            }
            //获取验证码按钮设置为不可用
            bindPhone_get_yzm.setEnabled(false);
            // Trace: the index starts at 60. The first run, 1 s later, shows "(60)" and leaves 59.
            // The last visible step shows "(1)" and leaves 0. The run after that restores the
            // button, about 61 s after this line.
            smsSendIndex=smsSendMax;
            handler.postDelayed(new SplashHandler(), querySpace);
        }
    };
    /**
     * 绑定手机
     * @param view
     */
    @Event(R.id.bindPhone_txt_btn_bindphone)
    private void btnBindPhoneOnClick(View view){
        String msg=service.bindPhone(bindPhone_phone.getText().toString(), bindPhone_yanzhengma.getText().toString(),
                bindPhoneResponseOnOverListener);
        if(!TextUtils.isEmpty(msg)){
            UIUtil.showToast(getApplicationContext(),msg);
        }
    }
    private OnOverListener<BindPhoneResponse> bindPhoneResponseOnOverListener=new OnOverListener<BindPhoneResponse>() {
        @Override
        public void onOver(BindPhoneResponse response) {
            if(response==null){
                return;
            }
            //绑定成功后有账号密码则重新登录，否则关闭页面
            if(!TextUtils.isEmpty(BaseService.loginName)&&!TextUtils.isEmpty(BaseService.loginPass)){
                CheckLoginRequest request=new CheckLoginRequest();
                // The stored login name is sent as the bind-phone field of the login request.
                request.setBindPhone(BaseService.loginName);
                request.setPwd(BaseService.loginPass);
                request.setImei(UtilOther.getImei(BindPhoneActivity.this));
                // This branch does not finish the activity. What follows depends on LoginService.
                loginService.inputLogin(request);
            }else {
                finish();
            }
        }
    };
    private class SplashHandler implements Runnable {
        @Override
        public void run() {
            try {
                if(smsSendIndex>0){
                    // The post-decrement shows the current count and then lowers it, so the text
                    // runs from 60 down to 1.
                    bindPhone_get_yzm.setText("获取验证码("+ (smsSendIndex--)+")");//倒序进行剩余秒数的展示
                    handler.postDelayed(new SplashHandler(), querySpace);//继续进行展示
                }else{
                    bindPhone_get_yzm.setEnabled(true);
                    bindPhone_get_yzm.setText("获取验证码");
                }
            } catch (Exception e) {
                Log.e(LOGTAG, "splashHandler error" + Log.getStackTraceString(e));
            }
        }
    }
}
