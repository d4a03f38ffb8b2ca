/*
 * Lists the user's recharge records. onCreate creates a PayRecordService and calls iniData, which
 * asks the service for the records. The answer arrives later in payRecordListener, which binds the
 * items to the list view through a PayRecordItemAdapter.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.adapter.PayRecordItemAdapter;
import com.fenrovex.rentcarall.api.vo.time.pay.PayRecordResponse;
import com.fenrovex.rentcarall.service.PayRecordService;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PayRecordActivity extends AppCompatActivity {
    private static final String LOGTAG = PayRecordActivity.class.getSimpleName();

    private PayRecordService service;

    @ViewInject(R.id.listView)
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_record);
        x.view().inject(this);

        service = new PayRecordService(this);
        // A failure while starting the query is logged and shown as a toast, and the screen stays
        // open and empty.
        try {
            iniData();
        } catch (Exception e) {
            Log.e(LOGTAG, "充值记录页面加载数据异常：" + Log.getStackTraceString(e));
            UIUtil.showToast(this.getApplicationContext(), "加载数据异常，请退出后重试");
        }
    }

    @Override
    protected void onDestroy() {
        service.onDestroy();
        super.onDestroy();
    }

    /**
     * 加载数据
     */
    private void iniData() {
        // The query's answer comes back through payRecordListener and not from this call.
        service.payRecord(payRecordListener);
    }

    /**
     * 查询充值记录回调函数
     */
    private OnOverListener<PayRecordResponse> payRecordListener = new OnOverListener<PayRecordResponse>() {
        @Override
        public void onOver(PayRecordResponse response) {
            // A null response, a missing item list or an empty list leaves the list view without
            // an adapter, so nothing is shown and no message is given.
            if (response == null || response.getItems() == null || response.getItems().size() <= 0) {
                return;
            }

            // Each response gets a new adapter built over its own items.
            PayRecordItemAdapter adapter = new PayRecordItemAdapter(PayRecordActivity.this, response.getItems());
            listView.setAdapter(adapter);
        }
    };
}
