/*
 * Shows the user's drive records in a list and opens a detail screen for the record that is
 * tapped. onCreate inflates the layout, binds the annotated views, creates the service and then
 * calls iniData. iniData attaches the click handler first and then asks the service for the list,
 * passing getDrivereportListListener as the callback. That callback stores the returned items, and
 * the click handler later indexes into the same list to choose which record to send to
 * DrivereportDetailActivity.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.adapter.DrivereportItemAdapter;
import com.fenrovex.rentcarall.api.vo.time.mess.GetDrivereportListItem;
import com.fenrovex.rentcarall.api.vo.time.mess.GetDrivereportListResponse;
import com.fenrovex.rentcarall.service.DrivereportService;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DrivereportActivity extends AppCompatActivity {

    private static final String LOGTAG = DrivereportActivity.class.getSimpleName();
    @ViewInject(R.id.listView)
    private ListView listView;//行驶记录列表

    private List<GetDrivereportListItem> getDrivereportListItems;
    private DrivereportService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drivereport);
        // Injection must follow setContentView so that the @ViewInject field resolves against the
        // inflated layout, and iniData depends on listView being non-null.
        x.view().inject(this);

        service = new DrivereportService(this);

        // The catch covers only what iniData throws before it returns. The failure is logged and
        // shown as a toast rather than ending the screen.
        try {
            iniData();            // 加载数据
        } catch (Exception e) {
            Log.e(LOGTAG, "行驶记录页面加载数据异常：" + Log.getStackTraceString(e));
            UIUtil.showToast(getApplicationContext(), "加载数据异常，请退出后重试");
        }
    }

    @Override
    protected void onDestroy() {
        // The service is released before the superclass tears the activity down.
        service.onDestroy();
        super.onDestroy();
    }

    /**
     * Only a non-null response with at least one item replaces the stored list and adapter. A null
     * or empty response leaves the previous list, or no list, on screen.
     */
    private OnOverListener<GetDrivereportListResponse> getDrivereportListListener = new OnOverListener<GetDrivereportListResponse>() {
        @Override
        public void onOver(GetDrivereportListResponse getDrivereportListResponse) {
            if (getDrivereportListResponse != null
                    && getDrivereportListResponse.getItems() != null
                    && getDrivereportListResponse.getItems().size() > 0) {
                getDrivereportListItems = getDrivereportListResponse.getItems();
                DrivereportItemAdapter adapter = new DrivereportItemAdapter(DrivereportActivity.this, getDrivereportListResponse.getItems());
                listView.setAdapter(adapter);
            }
        }
    };

    // 加载数据
    private void iniData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This check ignores taps made before any items are stored and positions past the
                // end of the stored list.
                if (getDrivereportListItems != null && getDrivereportListItems.size() > position) {
                    Intent intent = new Intent(DrivereportActivity.this, DrivereportDetailActivity.class);
                    intent.putExtra(DrivereportDetailActivity.LOAD_DATA_NAME, getDrivereportListItems.get(position));
                    startActivity(intent);
                }
            }
        });

        // The click handler is already attached when this request is sent, so it is in place
        // whatever the response is.
        service.getDrivereportList(getDrivereportListListener);
    }

}
