/*
 * Shows a Baidu MapView for the car id passed in the launching intent, with a panel of network
 * details beside it. ServicePointService holds the id and does the map work, while this activity
 * hands it the views. llNetworkPanel is toggled by two callbacks given to iniMap, and the MapView
 * lifecycle calls are forwarded by hand.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.ServicePointService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ServicePointActivity extends AppCompatActivity {
    private static final String TAG = ServicePointActivity.class.getSimpleName();

    @ViewInject(R.id.bMapView)
    private MapView bMapView;
    @ViewInject(R.id.llNetworkPanel)
    private LinearLayout llNetworkPanel;
    @ViewInject(R.id.networkName)
    private TextView networkName;
    @ViewInject(R.id.networkContent)
    private TextView networkContent;
    @ViewInject(R.id.networkCarCount)
    private TextView networkCarCount;
    @ViewInject(R.id.networkChargingCount)
    private TextView networkChargingCount;
    @ViewInject(R.id.networkStopCount)
    private TextView networkStopCount;

    private ServicePointService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_point);
        // Fills the @ViewInject fields and binds the @Event click methods below; it must come
        // after setContentView so the ids resolve.
        x.view().inject(this);

        service = new ServicePointService(this);
        // Any exception from setup is only logged, so the screen stays open in whatever state it
        // reached.
        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        // MapView needs onResume, onPause and onDestroy forwarded explicitly; each one here runs
        // before the matching super call.
        bMapView.onDestroy();
        service.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        bMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        bMapView.onPause();
        super.onPause();
    }

    private void iniData() {
        // A missing extra gives the default -1, so the check below closes the screen. An id of 0
        // or any positive value passes. The return stops iniData only; onCreate still completes
        // after finish.
        service.carId = getIntent().getLongExtra(Constant.LOAD_PARA_NAME, -1L);
        if (service.carId < 0) {
            UIUtil.showToast(getApplicationContext(), "加载信息异常，请重试");
            finish();
            return;
        }
        llNetworkPanel.setVisibility(View.GONE);
        // The first callback hides the panel only if it is showing, and ignores its Integer
        // argument. The second shows the panel and has the service fill the five text views.
        service.iniMap(bMapView, new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer integer) {
                if (llNetworkPanel.getVisibility() == View.VISIBLE) {
                    llNetworkPanel.setVisibility(View.GONE);
                }
            }
        }, new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer integer) {
                llNetworkPanel.setVisibility(View.VISIBLE);
                service.loadNetworkMess(networkName, networkContent, networkCarCount, networkChargingCount, networkStopCount);
            }
        });
        // These run only after iniMap has received the map and both callbacks.
        service.listCarReturn();
        service.locationMan();
    }

    @Event(R.id.llNavigation)
    private void llNavigationOnClick(View view) {
        service.loadBaiduNavigation();
    }

    @Event(R.id.btnMan)
    private void btnManOnClick(View view) {
        service.locationMan();
    }

}
