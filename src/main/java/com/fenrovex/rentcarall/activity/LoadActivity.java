/*
 * Splash screen that prepares guide images, loads the system dictionary, then hands off to
 * LoginService.autoLogin, which picks the next screen. The image step runs synchronously and its
 * failure is only logged, so the dictionary load and login always get their turn.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.LoadService;
import com.fenrovex.rentcarall.service.LoginService;
import com.fenrovex.rentcarall.util.OnOverListener;

/**
 * 启动页：准备引导图片，读取系统字典，然后自动登录
 */
public class LoadActivity extends AppCompatActivity {
    private static final String TAG = LoadActivity.class.getSimpleName();

    private LoadService service;
    private LoginService loginService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        service = new LoadService(this);
        loginService = new LoginService(this, false);
        // Swallowing the exception here keeps a broken image cache from blocking startup.
        try {
            service.iniImgFile();
        } catch (Exception e) {
            Log.e(TAG, "iniImgFile error:" + Log.getStackTraceString(e));
        }
        // autoLogin is called whatever value the callback receives, so startup goes on only after
        // the dictionary request reports back.
        service.listAppSysDic(new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer integer) {
                // 有本地登录信息进入主页（或长租页），否则进入引导页
                loginService.autoLogin();
            }
        });
    }

    @Override
    protected void onDestroy() {
        service.onDestroy();
        super.onDestroy();
    }
}
