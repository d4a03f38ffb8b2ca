/*
 * Shows one rental vehicle on a map. onCreate injects the map view and creates a MapCarService.
 * iniData then reads the vehicle item passed as a serializable extra under Constant.LOAD_PARA_NAME
 * and stores it on the service, which sets up the map with it. The pause, resume and destroy
 * callbacks are forwarded to the Baidu MapView, and the service is torn down with the activity.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.baidu.mapapi.map.MapView;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.service.MapCarService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.UIUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 显示车辆位置地图界面
 */

public class MapCarActivity extends AppCompatActivity {
    private static final String TAG = MapCarActivity.class.getSimpleName();

    @ViewInject(R.id.bMapView)
    private MapView bMapView;

    private MapCarService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_car);
        x.view().inject(this);
        this.service = new MapCarService(this);
        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onStart() {
        // Clears any progress dialog still showing when the screen becomes visible.
        UIUtil.dismissProgressDialog("");
        super.onStart();
    }

    @Override
    protected void onPause() {
        bMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        bMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (this.service != null) {
            this.service.onDestroy();
        }
        if (bMapView != null) {
            bMapView.onDestroy();
            bMapView = null;
        }
        super.onDestroy();
    }

    private void iniData() {
        // A missing extra yields null and only a toast, so the map stays empty. An extra of
        // another type throws here and is logged by the catch in onCreate.
        this.service.listCarInfoItem = (ListCarInfoItem) getIntent().getSerializableExtra(Constant.LOAD_PARA_NAME);
        if (this.service.listCarInfoItem == null) {
            UIUtil.showToast(getApplicationContext(), "数据加载异常，请重试");
        } else {
            this.service.iniView(this, bMapView);
        }
    }

}
