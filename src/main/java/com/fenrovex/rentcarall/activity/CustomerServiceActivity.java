/*
 * Customer service menu page. Six fault or feedback rows each open their own report screen, and
 * the call row passes to CustomerServiceService. The top bar's menu button is hidden while this
 * page is showing.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.CustomerServiceService;
import com.fenrovex.view.TopBarLayout;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 客户服务：故障上报、意见反馈和客服电话
 */
public class CustomerServiceActivity extends AppCompatActivity {

    @ViewInject(R.id.topBar)
    private TopBarLayout topBar;

    private CustomerServiceService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        x.view().inject(this);

        service = new CustomerServiceService(this);
        // 菜单默认打开的就是本页
        topBar.setVisibilityByBtnMenu(View.GONE);
    }

    @Override
    protected void onDestroy() {
        service.onDestroy();
        super.onDestroy();
    }

    @Event({R.id.llFaultCar, R.id.llFaultClean, R.id.llFaultRub, R.id.llFaultStop, R.id.llFaultLock, R.id.llFaultIdea})
    private void llFaultOnClick(View v) {
        Class<?> cls;
        // The default branch covers llFaultIdea. Any other id bound here would also open
        // FaultIdeaActivity, so a new row needs its own case.
        switch (v.getId()) {
            case R.id.llFaultCar:
                cls = FaultCarActivity.class;
                break;
            case R.id.llFaultClean:
                cls = FaultCleanActivity.class;
                break;
            case R.id.llFaultRub:
                cls = FaultRubActivity.class;
                break;
            case R.id.llFaultStop:
                cls = FaultStopActivity.class;
                break;
            case R.id.llFaultLock:
                cls = FaultLockActivity.class;
                break;
            default:
                cls = FaultIdeaActivity.class;
                break;
        }
        // Each tap starts a new instance of the chosen screen on top of this page.
        startActivity(new Intent(this, cls));
    }

    /**
     * 客服电话
     */
    @Event(R.id.llCallCenter)
    private void llCallCenterOnClick(View v) {
        // The service does the dialing work, and it is released in onDestroy.
        service.callCenter();
    }
}
