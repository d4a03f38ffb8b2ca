/*
 * Loads the URL from the launching intent into a JavaScript-enabled WebView. It can also hold the
 * user on the page with a one-second countdown. During the countdown, the top bar shows a number
 * instead of its back button, and the hardware back key is swallowed. SplashHandler reposts itself
 * on the shared Handler until smsSendIndex reaches 0, and onDestroy cancels any pending post.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.WebMessService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.view.TopBarLayout;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WebMessActivity extends AppCompatActivity {
    private static final String TAG = WebMessActivity.class.getSimpleName();
    /**
     * Intent extra key for the countdown length in seconds; a missing extra or a value of 0 or
     * less means no countdown.
     */
    public static final String LOAD_PARA_COUNT_DOWN = "LOAD_PARA_COUNT_DOWN";

    private static final int querySpace = 1000;//倒计时间隔/毫秒

    @ViewInject(R.id.topBar)
    private TopBarLayout topBar;
    @ViewInject(R.id.webView)
    private WebView webView;

    private WebMessService service;

    // 倒计时
    private int smsSendMax = 0;
    private int smsSendIndex = 0;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_mess);
        x.view().inject(this);

        service = new WebMessService(this);
        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending SplashHandler post first, so none can run against the destroyed views.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        service.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is ignored while smsSendIndex is above 0; other keys and back at 0 follow normal
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && smsSendIndex > 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void iniData() {
        service.url = getIntent().getStringExtra(Constant.LOAD_PARA_NAME);
        // With a null or empty URL no WebView setup happens, but the countdown below still
        // applies.
        if (!TextUtils.isEmpty(service.url)) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // A plain WebViewClient keeps links opening inside this WebView rather than handing
            // them to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Defers to the default alert handling without changing it.
                    return super.onJsAlert(view, url, message, result);
                }
            });
            webView.loadUrl(service.url);
        }
        // 倒计时
        smsSendMax = getIntent().getIntExtra(LOAD_PARA_COUNT_DOWN, 0);
        // Example with 3: the index starts at 3, the back button is hidden, and the first tick is
        // posted 1000 ms later.
        if (smsSendMax > 0) {
            smsSendIndex = smsSendMax;
            topBar.setVisibilityByBtnBack(View.GONE);
            topBar.setVisibilityByBtnBackText(View.VISIBLE);
            handler.postDelayed(new SplashHandler(), querySpace);
        } else {
            topBar.setVisibilityByBtnBack(View.VISIBLE);
            topBar.setVisibilityByBtnBackText(View.GONE);
        }
        iniEvent();
    }

    private void iniEvent() {
    }

    // 倒计时
    private class SplashHandler implements Runnable {
        @Override
        public void run() {
            try {
                // Shows the index and then decrements it. With 3, the ticks show 3, 2 and 1 at
                // one, two and three seconds. Back works again right after the 1 tick, because the
                // index is already 0 then. The back button only reappears on the fourth tick, when
                // this else branch runs.
                if (smsSendIndex > 0) {
                    topBar.setBtnBackText(String.valueOf(smsSendIndex--));
                    // Each tick posts a new instance rather than itself; the chain ends only when
                    // the else branch runs or onDestroy clears the handler.
                    handler.postDelayed(new SplashHandler(), querySpace);
                } else {
                    topBar.setVisibilityByBtnBack(View.VISIBLE);
                    topBar.setVisibilityByBtnBackText(View.GONE);
                }
            } catch (Exception e) {
                Log.e(TAG, "splashHandler error" + Log.getStackTraceString(e));
            }
        }
    }
}
