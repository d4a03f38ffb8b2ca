/*
 * Lists the user's coupons through CouponListService, which fills the ListView and handles taps.
 * The mode comes from the launching Intent and is stored on the service before the list is
 * requested, so both the filter and the click handling see it.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.CouponListService;
import com.fenrovex.rentcarall.setting.Constant;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用车券列表：默认仅查看；由结算页打开时（LOAD_PARA_NAME不为1）选择一张未用的用车券返回
 */
public class CouponListActivity extends AppCompatActivity {

    @ViewInject(R.id.listView)
    private ListView listView;

    private CouponListService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        x.view().inject(this);

        service = new CouponListService(this);
        // A missing extra gives 1, the browse mode that passes a null filter. Any other value, for
        // example 2, lists only coupons whose status is unused.
        service.loadType = getIntent().getLongExtra(Constant.LOAD_PARA_NAME, 1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is passed on, and the service decides what a tap does from
                // loadType.
                service.listViewClick(position);
            }
        });
        // 选择时只列出未用的，查看时列出全部
        service.listCouponInfo(listView, service.loadType == 1 ? null : "未用");
    }

    @Override
    protected void onDestroy() {
        service.onDestroy();
        super.onDestroy();
    }
}
