/*
 * Lists charges in a ListView, filtered by a radio group. onCreate injects the views and creates
 * the service, iniData loads every charge and then wires the filter, and onDestroy releases the
 * service.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.ListChargeService;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ListChargeActivity extends AppCompatActivity {
    private static final String TAG = ListChargeActivity.class.getSimpleName();
    private ListChargeService service;

    @ViewInject(R.id.listView)
    private ListView listView;

    @ViewInject(R.id.rgType)
    private RadioGroup rgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_charge);
        x.view().inject(this);
        // Created after injection. Any error during the first load is only logged.
        service = new ListChargeService(this);
        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the service before the activity goes away.
        service.onDestroy();
        super.onDestroy();
    }

    private void iniData() {
        // Loads every charge with status 0 first, then registers the filter listener.
        service.listCharge(listView, 0L);
        iniEvent();
    }

    private void iniEvent() {
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The checked button maps to a status: all is 0, charge is 1 and free is 2. Any
                // other id keeps 0, which lists everything.
                long status = 0;
                switch (checkedId) {
                    case R.id.rbAll:
                        status = 0;
                        break;
                    case R.id.rbCharge:
                        status = 1;
                        break;
                    case R.id.rbFree:
                        status = 2;
                        break;
                }
                // Every change reloads the list into the same ListView.
                service.listCharge(listView, status);
            }
        });
    }
}
