/*
 * Shows the logged-in user's car and e-bike deposits and offers one button that either requests a
 * deposit refund or cancels one in progress. The mode is fixed once in onCreate from the card
 * state held in BaseService.loginUser. Both modes share one listener, which closes the page after
 * any non-null response.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.service.BackDepositService;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.StringUtil;
import com.fenrovex.rentcarall.util.UIUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 退押金：申请退押金，退押金中时可取消
 */
public class BackDepositActivity extends AppCompatActivity {

    @ViewInject(R.id.moneyDeposit)
    private TextView moneyDeposit;
    @ViewInject(R.id.moneyDepositEBike)
    private TextView moneyDepositEBike;
    @ViewInject(R.id.btnBackDeposit)
    private Button btnBackDeposit;

    private BackDepositService service;
    /**
     * Set only in onCreate, so a change of card state while the page is open is not picked up
     * until it is reopened.
     */
    private boolean isBacking;//退押金中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_deposit);
        x.view().inject(this);

        service = new BackDepositService(this);
        moneyDeposit.setText(StringUtil.doubleTrans(BaseService.loginUser.getDeposit()));
        moneyDepositEBike.setText(StringUtil.doubleTrans(BaseService.loginUser.getDepositEbike()));
        // Compared from the literal side, so a null card state gives false and the page offers a
        // new refund request.
        isBacking = "退押金中".equals(BaseService.loginUser.getCardState());
        btnBackDeposit.setText(isBacking ? "取消退押金" : "申请退押金");
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so any pending request no longer reports back to a
        // finished page.
        service.onDestroy();
        super.onDestroy();
    }

    @Event(R.id.btnBackDeposit)
    private void btnBackDepositOnClick(View v) {
        OnOverListener<BaseResponse> listener = new OnOverListener<BaseResponse>() {
            @Override
            public void onOver(BaseResponse response) {
                // Only a non-null response counts as done; otherwise the page stays open and the
                // user can tap again.
                if (response != null) {
                    UIUtil.showToast(getApplicationContext(), isBacking ? "已取消退押金" : "退押金申请已提交");
                    finish();
                }
            }
        };
        // The same listener serves both calls, and its toast text is chosen from isBacking at
        // reply time.
        if (isBacking) {
            service.backDepositStop(listener);
        } else {
            service.backDeposit(listener);
        }
    }
}
