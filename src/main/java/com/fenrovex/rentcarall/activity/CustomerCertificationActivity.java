/*
 * Runs identity certification. The first button starts it with the entered name and ID number, and
 * then the query button appears. The query button, or a return to the page, asks the service for
 * the result. The activity result starts as canceled and becomes RESULT_OK only when a query
 * succeeds, so the caller learns whether the user passed.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.service.CustomerCertificationService;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用车前身份验证（芝麻信用认证）：通过返回RESULT_OK，否则RESULT_CANCELED
 */
public class CustomerCertificationActivity extends AppCompatActivity {

    @ViewInject(R.id.etCertName)
    private EditText etCertName;
    @ViewInject(R.id.etCertNo)
    private EditText etCertNo;
    @ViewInject(R.id.btnQuery)
    private Button btnQuery;

    private CustomerCertificationService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_certification);
        x.view().inject(this);
        // Set first so that leaving by Back at any point reports failure; only the query success
        // path overrides it.
        setResult(RESULT_CANCELED);

        service = new CustomerCertificationService(this, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 从认证页面返回时查询认证结果
        if (!TextUtils.isEmpty(service.bizNo)) {
            // onStart also runs on first launch, when bizNo is still empty, so the query fires
            // only after certification has produced a business number. A null view is passed
            // because the handler does not read it.
            btnQueryOnClick(null);
        }
    }

    @Override
    protected void onDestroy() {
        service.onDestroy();
        super.onDestroy();
    }

    @Event(R.id.btnCertification)
    private void btnCertificationOnClick(View v) {
        service.customerCertification(etCertName.getText().toString(), etCertNo.getText().toString(),
                new OnOverListener<Boolean>() {
                    @Override
                    public void onOver(Boolean started) {
                        // The query button is shown whatever value started holds, so the user can
                        // always try a query once the call returns.
                        btnQuery.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Event(R.id.btnQuery)
    private void btnQueryOnClick(View v) {
        service.customerCertificationQuery(new OnOverListener<BaseResponse>() {
            @Override
            public void onOver(BaseResponse response) {
                // A null response leaves the result as RESULT_CANCELED and keeps the page open for
                // another query.
                if (response != null) {
                    UIUtil.showToast(getApplicationContext(), "认证成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
