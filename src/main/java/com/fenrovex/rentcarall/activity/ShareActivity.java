/*
 * Invite-sharing screen: ShareService fills listView with invited users and runs the three share
 * actions. This activity adds an image of the share URL, which EncodeUtil turns into a bitmap.
 */
package com.fenrovex.rentcarall.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.ShareService;
import com.fenrovex.rentcarall.util.EncodeUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShareActivity extends AppCompatActivity {
    private static String TAG = ShareActivity.class.getSimpleName();

    @ViewInject(R.id.ivScanCode)
    private ImageView ivScanCode;
    @ViewInject(R.id.listView)
    private ListView listView;

    private ShareService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        x.view().inject(this);

        // The service is created before iniData because iniData calls it right away; any failure
        // in iniData is only logged.
        service = new ShareService(this);
        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        service.onDestroy();
        super.onDestroy();
    }

    private void iniData() {
        service.listInviteUser(listView);

        // The URL from BaseService.getShareServiceUrl is encoded to a bitmap and set as the
        // background of ivScanCode, not as its image source.
        String scanCodeStr = BaseService.getShareServiceUrl();
        Drawable drawable = new BitmapDrawable(getResources(), EncodeUtil.encodeAsBitmap(scanCodeStr));
        ivScanCode.setBackground(drawable);
    }

    @Event(R.id.shareItem1)
    private void shareItem1OnClick(View v) {
        // Each share row only forwards to ShareService: this row to shareUrlToWxSession, the next
        // to shareUrlToWxTimeline, the third to shareQQ.
        service.shareUrlToWxSession();
    }

    @Event(R.id.shareItem2)
    private void shareItem2OnClick(View v) {
        service.shareUrlToWxTimeline();
    }

    @Event(R.id.shareItem3)
    private void shareItem3OnClick(View v) {
        service.shareQQ();
    }

}
