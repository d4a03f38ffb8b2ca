/*
 * Offers a menu of five query screens: DrivereportActivity, ListChargeActivity, PayRecordActivity,
 * CouponListActivity and ListCardCreditLogActivity. Each of the five handlers keeps the same
 * order. First, service.isTourist(true) returning true closes this menu. Next,
 * service.continueRegister with the clicked view id returning true ends the handler, and only
 * after both checks pass is the target activity started.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.QueryMenuService;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public class QueryMenuActivity extends AppCompatActivity {
    private final static String TAG = QueryMenuActivity.class.getSimpleName();

    private QueryMenuService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_menu);
        x.view().inject(this);

        // Created before any click can arrive and released in onDestroy; every handler uses it for
        // both checks.
        service = new QueryMenuService(this);
    }

    @Override
    protected void onDestroy() {
        service.onDestroy();
        super.onDestroy();
    }

    /**
     * The tourist check runs before continueRegister, so a tourist never reaches the registration
     * step and the menu closes instead.
     */
    @Event(R.id.llItem1)
    private void llItem1OnClick(View view) {
        if (service.isTourist(true)) {
            finish();
            return;
        }
        if (service.continueRegister(view.getId())) {
            return;
        }
        Intent intent = new Intent(QueryMenuActivity.this, DrivereportActivity.class);
        startActivity(intent);
    }

    @Event(R.id.llItem2)
    private void llItem2OnClick(View view) {
        if (service.isTourist(true)) {
            finish();
            return;
        }
        if (service.continueRegister(view.getId())) {
            return;
        }

        Intent intent = new Intent(QueryMenuActivity.this, ListChargeActivity.class);
        startActivity(intent);
    }

    @Event(R.id.llItem3)
    private void llItem3OnClick(View view) {
        if (service.isTourist(true)) {
            finish();
            return;
        }
        if (service.continueRegister(view.getId())) {
            return;
        }

        // Opens the recharge record list, which PayRecordActivity loads itself when it is created.
        Intent intent = new Intent(QueryMenuActivity.this, PayRecordActivity.class);
        startActivity(intent);
    }

    @Event(R.id.llItem4)
    private void llItem4OnClick(View view) {
        if (service.isTourist(true)) {
            finish();
            return;
        }
        if (service.continueRegister(view.getId())) {
            return;
        }

        Intent intent = new Intent(QueryMenuActivity.this, CouponListActivity.class);
        startActivity(intent);
    }

    @Event(R.id.llItem5)
    private void llItem5OnClick(View view) {
        if (service.isTourist(true)) {
            finish();
            return;
        }
        if (service.continueRegister(view.getId())) {
            return;
        }

        Intent intent = new Intent(QueryMenuActivity.this, ListCardCreditLogActivity.class);
        startActivity(intent);
    }

}
