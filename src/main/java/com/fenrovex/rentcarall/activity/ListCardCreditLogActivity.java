/*
 * Shows card credit log entries in a ListView, filtered by a radio group. onCreate injects the
 * views, creates the service, then iniData registers the filter listener and loads the full list.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.ListCardCreditLogService;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ListCardCreditLogActivity extends AppCompatActivity {
    private static final String TAG = ListCardCreditLogActivity.class.getSimpleName();
    private ListCardCreditLogService service;

    @ViewInject(R.id.listView)
    private ListView listView;

    @ViewInject(R.id.rgType)
    private RadioGroup rgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_card_credit_log);
        x.view().inject(this);
        // Created after injection. Any error during the first load is only logged.
        service = new ListCardCreditLogService(this, false);
        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    private void iniData() {
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The checked button maps to a type: all is 0, add is 1 and decrease is 2. Any
                // other id keeps 0, which lists everything.
                long type = 0;
                switch (checkedId) {
                    case R.id.rbAll:
                        type = 0;
                        break;
                    case R.id.rbAdd:
                        type = 1;
                        break;
                    case R.id.rbDecrease:
                        type = 2;
                        break;
                }
                // Every change reloads the list into the same ListView.
                service.listCardCreditLog(listView, type);
            }
        });
        // The first load uses type 0, matching the All filter, before the user picks anything.
        service.listCardCreditLog(listView, 0L);
    }
}
