/*
 * Settings screen whose rows are bound by xUtils @Event methods: a version check, a password
 * reset, a row that is not yet open, and a user switch. The user switch wipes the static session
 * fields kept on BaseService, opens LoadGuideActivity and then asks SettingsService to send its
 * close broadcast. Each click delegates to SettingsService or LoadService and adds only dialogs
 * and toasts.
 */
package com.fenrovex.rentcarall.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.LoadService;
import com.fenrovex.rentcarall.service.SettingsService;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public class SettingsActivity extends AppCompatActivity {
    private static final String TAG = SettingsActivity.class.getSimpleName();

    private SettingsService service;
    private LoadService loadService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The class has no @ViewInject fields, so this call only binds the @Event click methods.
        x.view().inject(this);

        service = new SettingsService(this);
        loadService = new LoadService(this, false);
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
    }

    @Event(R.id.llItem5)
    private void llItem5OnClick(View v) {
        // The toast appears only if appNewVersion calls back through onOver; the Integer it passes
        // is ignored.
        loadService.appNewVersion(new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer integer) {
                UIUtil.showToast(SettingsActivity.this.getApplication(), "已是最新版本");
            }
        });
    }

    @Event(R.id.llItem6)
    private void llItem6OnClick(View v) {
        // When service.isTourist(true) returns true, the screen just closes. Otherwise
        // ResetPasswordActivity opens on top of it.
        if (service.isTourist(true)) {
            finish();
        } else {
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            startActivity(intent);
        }
    }

    @Event(R.id.llItem7)
    private void llItem7OnClick(View v) {
        // This row only shows a toast and does nothing else.
        UIUtil.showToast(getApplication(), "马上开放");
    }

    @Event(R.id.llItem8)
    private void llItem8OnClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定切换用户吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("是",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before any state changes, so it is closed even
                        // if what follows fails.
                        dialog.dismiss();
                        // 清空会员信息
                        BaseService.access_token = null;
                        // Every session field on BaseService is reset here. Code reading them
                        // after the switch finds null, and isGroup goes back to false, since it is
                        // a boolean and cannot be null.
                        BaseService.gc_token = null;
                        BaseService.userId = null;
                        BaseService.gcUser = null;
                        BaseService.gcCardAmt = null;
                        BaseService.isGroup = false;
                        BaseService.loginUser = null;
                        BaseService.loginName = null;
                        BaseService.loginPass = null;
                        // The guide screen is started only after the fields are cleared, and
                        // before sendBroadcastClose is called.
                        Intent intent = new Intent(SettingsActivity.this, LoadGuideActivity.class);
                        startActivity(intent);
                        service.sendBroadcastClose();
                    }
                });
        builder.setNegativeButton("否",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
