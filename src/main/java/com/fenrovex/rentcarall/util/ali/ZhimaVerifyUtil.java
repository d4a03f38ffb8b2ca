/*
 * Opens a verification page. doVerify puts the encoded URL inside an alipays scheme link. If no
 * installed app can handle that link, it opens the plain URL in a browser instead.
 */
package com.fenrovex.rentcarall.util.ali;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;

/**
 * 芝麻认证：在支付宝中打开认证地址，未安装支付宝时用浏览器打开
 */
public class ZhimaVerifyUtil {
    private static final String TAG = ZhimaVerifyUtil.class.getSimpleName();

    private Activity activity;

    public ZhimaVerifyUtil(Activity activity) {
        this.activity = activity;
    }

    public void doVerify(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // The URL is percent-encoded so its own query string stays inside the url parameter.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "UTF-8")));
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "doVerify error:" + Log.getStackTraceString(e));
        }
    }
}
