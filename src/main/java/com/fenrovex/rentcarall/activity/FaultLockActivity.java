/*
 * Runs the lock fault report screen, where the user enters a car number and a description and
 * submits, with no photo step. onCreate injects the views, creates a FaultService for this
 * activity, sets its fault type to the lock value, and prepares the car number field through
 * BaseService.iniCarNoView. A watcher mirrors the description length into a counter. Submit passes
 * both fields and false to the service, and the screen closes only when a non-null response comes
 * back.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.car.UploadCarFaultInfoResponse;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.FaultService;
import com.fenrovex.rentcarall.util.OnOverListener;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 开锁故障页
 */
public class FaultLockActivity extends AppCompatActivity {

    private static final String TAG = FaultLockActivity.class.getSimpleName();

    @ViewInject(R.id.etCarNo)
    private EditText etCarNo;

    @ViewInject(R.id.etContent)
    private EditText etContent;

    @ViewInject(R.id.tvInputCount)
    private TextView tvInputCount;

    /**
     * Created in onCreate, released in onDestroy; it holds the fault type used by submit.
     */
    private FaultService service;

    /**
     * The on create.
     *
     * @param savedInstanceState the saved instance state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_lock);
        // Injection must come first, since iniData and the submit handler use the injected fields.
        x.view().inject(this);
        service = new FaultService(this);
        try {
            // Errors are logged only, so a failure before the last step leaves the car number
            // field unprepared.
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    /**
     * The on destroy.
     */
    @Override
    protected void onDestroy() {
        // Releases the service before the superclass teardown.
        service.onDestroy();
        super.onDestroy();
    }

    /**
     * Ini data.
     */
    private void iniData() {
        // Set once here, before the user can press submit.
        service.faultType = FaultService.VALUE_FAULT_TYPE_LOCK;

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-16 chars of the whole text, treating null as 0.
                int iCount = 0;
                if (s != null)
                    iCount = s.toString().length();
                tvInputCount.setText(String.valueOf(iCount));
            }
        });

        //初始化车牌菜单
        BaseService.iniCarNoView(etCarNo);
    }

    /**
     * &#x63D0;&#x4EA4;
     *
     * @param view the view.
     */
    @Event(R.id.btnSubmit)
    private void btnSubmitOnClick(View view) {
        // Passes the views themselves. Unlike the photo screens, this one passes false as the
        // third argument.
        service.uploadCarFaultInfo(etCarNo, etContent, false, new OnOverListener<UploadCarFaultInfoResponse>() {
            @Override
            public void onOver(UploadCarFaultInfoResponse uploadCarFaultInfoResponse) {
                // A null response keeps the screen open for another try.
                if (uploadCarFaultInfoResponse == null) return;
                finish();
            }
        });
    }
}
