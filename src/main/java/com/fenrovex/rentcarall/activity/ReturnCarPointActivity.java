/*
 * Shows the return points for one car on a Baidu map, with a panel of details and navigation to
 * the chosen point. The car id comes from the Constant.LOAD_PARA_NAME extra, and without it the
 * screen closes. ReturnCarPointService runs the map. iniMap gets two callbacks: one hides the
 * point panel, and the other shows it and has the service fill its text views. After that,
 * listCarReturn and locationMan are called. The MapView receives resume, pause and destroy from
 * this activity's lifecycle.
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
import com.fenrovex.rentcarall.service.ReturnCarPointService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ReturnCarPointActivity extends AppCompatActivity
{
    private static final String TAG = ReturnCarPointActivity.class.getSimpleName();

    /**
     * The MapView needs onResume, onPause and onDestroy forwarded from this activity.
     */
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


    /**
     * Holds carId and runs the map, the list and the navigation. It is released in onDestroy.
     */
    private ReturnCarPointService service;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_car_point);
        x.view().inject(this);

        this.service = new ReturnCarPointService(this);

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
    protected void onDestroy()
    {
        // The map is torn down before the service.
        this.bMapView.onDestroy();
        this.service.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        this.bMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        this.bMapView.onPause();
        super.onPause();
    }

    private void iniData()
    {
        // The default of -1 marks a missing extra. Any negative id shows a toast and closes the
        // screen.
        this.service.carId = getIntent().getLongExtra(Constant.LOAD_PARA_NAME,-1);
        if (this.service.carId < 0)
        {
            UIUtil.showToast(getApplicationContext(),"加载信息异常，请重试");
            finish();
            // The return stops the map setup, because finish() alone does not end this method.
            return;
        }

        // The panel stays hidden until the second callback shows it.
        llNetworkPanel.setVisibility(View.GONE);
        this.service.iniMap(this.bMapView,
                new OnOverListener<Integer>()
                {
                    @Override
                    public void onOver(Integer v)
                    {
                        // The first callback hides the panel only if it is currently visible.
                        if (llNetworkPanel.getVisibility() == View.VISIBLE)
                            llNetworkPanel.setVisibility(View.GONE);
                    }
                },
                new OnOverListener<Integer>()
                {
                    @Override
                    public void onOver(Integer v)
                    {
                        // The panel is made visible before the service fills its five text views.
                        llNetworkPanel.setVisibility(View.VISIBLE);
                        service.loadNetworkMess(networkName,networkContent,networkCarCount,
                                networkChargingCount,networkStopCount);
                    }
                });
        this.service.listCarReturn();
        this.service.locationMan();
    }

    @Event(R.id.llNavigation)
    private void llNavigationOnClick(View view)
    {
        this.service.loadBaiduNavigation();
    }

    @Event(R.id.btnMan)
    private void btnManOnClick(View view)
    {
        // Makes the same locationMan call as the end of iniData, repeated on demand from the
        // button.
        this.service.locationMan();
    }
}
