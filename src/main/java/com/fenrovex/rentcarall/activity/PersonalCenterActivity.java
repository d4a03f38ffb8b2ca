/*
 * Shows the personal center: app-specific branding, the account figures and a
 * registration-progress row, plus menu entries that open account, contact, real-name, sharing,
 * user service, settings, agreement and query screens. iniData reloads the data on every onStart.
 * It sets images from SysConstant.APP_TYPE, hides both status rows and asks the service for card
 * info, and the listener then reads the shared BaseService.loginUser to fill the texts and choose
 * which row to show. Most handlers first call service.isTourist(true) and close this screen when
 * it returns true. Several of them then pass the clicked view id to service.continueRegister and
 * stop there when it returns true.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.RechargeSettings;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.PersonalCenterService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.setting.SysConstant;
import com.fenrovex.rentcarall.util.OnOverListener;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PersonalCenterActivity extends AppCompatActivity {
    private final static String TAG = PersonalCenterActivity.class.getSimpleName();

    private PersonalCenterService service;
    @ViewInject(R.id.ivLogo)
    private ImageView ivLogo;
    @ViewInject(R.id.titleImg)
    private ImageView titleImg;

    @ViewInject(R.id.ivStep)
    private ImageView ivStep;
    @ViewInject(R.id.mobileNo)
    private TextView mobileNo;

    @ViewInject(R.id.balance)
    private TextView balance;
    @ViewInject(R.id.deposit)
    private TextView deposit;
    @ViewInject(R.id.llCredit)
    private LinearLayout llCredit;
    @ViewInject(R.id.tvCredit)
    private TextView tvCredit;
    @ViewInject(R.id.curVersionName)
    private TextView curVersionName;

    /**
     * Both rows start hidden on each load, and each non-null card-info result then makes exactly
     * one of them visible.
     */
    @ViewInject(R.id.llStatusNew)
    private LinearLayout llStatusNew;
    @ViewInject(R.id.llStatusUse)
    private LinearLayout llStatusUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        x.view().inject(this);

        service = new PersonalCenterService(this);
    }

    @Override
    protected void onDestroy() {
        service.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Loading in onStart instead of onCreate refreshes the figures and the status row each
        // time the screen becomes visible again.
        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
        super.onStart();
    }

    /**
     * 加载数据
     */
    private void iniData() {
        // An APP_TYPE that matches none of these three values keeps the images defined in the
        // layout.
        if (SysConstant.APP_TYPE == SysConstant.VALUE_APP_TYPE_1_LDX) {
            ivLogo.setImageResource(R.mipmap.settings_logo_1);
            titleImg.setImageResource(R.mipmap.top_title_img_1);
        } else if (SysConstant.APP_TYPE == SysConstant.VALUE_APP_TYPE_2_DZC) {
            ivLogo.setImageResource(R.mipmap.settings_logo_2);
            titleImg.setImageResource(R.mipmap.top_title_img_2);
        } else if (SysConstant.APP_TYPE == SysConstant.VALUE_APP_TYPE_7_MK) {
            ivLogo.setImageResource(R.mipmap.settings_logo_7);
            titleImg.setImageResource(R.mipmap.top_title_img_7);
        }

        // Hiding both rows first clears the choice made by a previous load before the new result
        // arrives.
        llStatusUse.setVisibility(View.GONE);
        llStatusNew.setVisibility(View.GONE);
        curVersionName.setText(SysConstant.versionName);

        // The Integer result is only checked against null; the shown values are read from
        // BaseService.loginUser, not from the result.
        service.getCardInfo(new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer result) {
                if (result != null) {
                    mobileNo.setText(BaseService.loginUser.getBindPhone());
                    //余额 押金
                    balance.setText(String.valueOf(BaseService.loginUser.getMoney()));
                    deposit.setText(String.valueOf(BaseService.loginUser.getDeposit()));
                    tvCredit.setText(String.valueOf(BaseService.loginUser.getCardCredit()));

                    // A null card state shows the progress row with the step image left as it is
                    // in the layout.
                    if (BaseService.loginUser.getCardState() == null) {
                        llStatusNew.setVisibility(View.VISIBLE);
                    } else {
                        // Four known card states keep the progress row, each with step image 2 or
                        // 3 as listed; any other non-null state counts as active and shows the
                        // usage row instead.
                        if ("已绑手机".equals(BaseService.loginUser.getCardState())) {
                            llStatusNew.setVisibility(View.VISIBLE);
                            ivStep.setImageResource(R.mipmap.personal_center_step_2);
                        } else if ("已交押金".equals(BaseService.loginUser.getCardState())) {
                            llStatusNew.setVisibility(View.VISIBLE);
                            ivStep.setImageResource(R.mipmap.personal_center_step_3);
                        } else if ("等待审核".equals(BaseService.loginUser.getCardState())) {
                            llStatusNew.setVisibility(View.VISIBLE);
                            ivStep.setImageResource(R.mipmap.personal_center_step_3);
                        } else if ("停用".equals(BaseService.loginUser.getCardState())) {
                            llStatusNew.setVisibility(View.VISIBLE);
                            ivStep.setImageResource(R.mipmap.personal_center_step_2);
                        } else {
                            llStatusUse.setVisibility(View.VISIBLE);
                        }
                    }
                    if (llStatusUse.getVisibility() == View.VISIBLE) {
                        if (BaseService.gcCardAmt != null) {
                        }
                    }

                }
            }
        });
    }

    @Event(R.id.ibClose)
    private void ibCloseOnClick(View view) {
        finish();
    }

    /**
     * 账号信息
     *
     * @param view
     */
    @Event(R.id.llItem1)
    private void llItem1OnClick(View view) {
        // When isTourist(true) returns true this screen closes and nothing is opened.
        if (service.isTourist(true)) {
            finish();
            return;
        }
        // continueRegister receives the clicked view's id; when it returns true this handler opens
        // nothing.
        if (service.continueRegister(view.getId())) {
            return;
        }
        //跳转到账户信息页面
        Intent intent = new Intent(PersonalCenterActivity.this, MyAccountActivity.class);
        startActivity(intent);
    }

    /**
     * 紧急联系
     *
     * @param view
     */
    @Event(R.id.llItem3)
    private void llItem3OnClick(View view) {
        if (service.isTourist(true)) {
            finish();
            return;
        }
        if (service.continueRegister(view.getId())) {
            return;
        }

        service.callCenter();
    }

    /**
     * 实名认证
     *
     * @param view
     */
    @Event(R.id.llItem4)
    private void llItem4OnClick(View view) {
        if (service.isTourist(true)) {
            finish();
            return;
        }
        if (service.continueRegister(view.getId())) {
            return;
        }

        Intent intent = new Intent(PersonalCenterActivity.this, RealNameActivity.class);
        // Passes 1L under Constant.LOAD_PARA_NAME, the same extra that llStatusNewOnClick sends to
        // this screen.
        intent.putExtra(Constant.LOAD_PARA_NAME, 1L);
        startActivity(intent);
    }

    /**
     * 诚约好友
     *
     * @param view
     */
    @Event(R.id.llItem6)
    private void llItem6OnClick(View view) {
        if (service.isTourist(true)) {
            finish();
            return;
        }
        if (service.continueRegister(view.getId())) {
            return;
        }

        Intent intent = new Intent(PersonalCenterActivity.this, ShareActivity.class);
        startActivity(intent);
    }

    /**
     * 用户服务
     *
     * @param view
     */
    @Event(R.id.llItem7)
    private void llItem7OnClick(View view) {
        // User service and settings skip the continueRegister step, so any non-tourist can open
        // them whatever the card state.
        if (service.isTourist(true)) {
            finish();
            return;
        }

        service.openUserService();
    }

    /**
     * 设置
     *
     * @param view
     */
    @Event(R.id.llItem8)
    private void llItem8OnClick(View view) {
        if (service.isTourist(true)) {
            finish();
            return;
        }

        Intent intent = new Intent(PersonalCenterActivity.this, SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * 服务协议
     *
     * @param view
     */
    @Event(R.id.llItem9)
    private void llItem9OnClick(View view) {
        // This entry has no tourist or registration check, so it opens for every user.
        service.openServiceAgreement();
    }

    /**
     * 查询
     *
     * @param view
     */
    @Event(R.id.llItem10)
    private void llItem10OnClick(View view) {
        if (service.isTourist(true)) {
            finish();
            return;
        }

        Intent intent = new Intent(PersonalCenterActivity.this, QueryMenuActivity.class);
        startActivity(intent);
    }

    @Event(R.id.llStatusNew)
    private void llStatusNewOnClick(View view) {
        if (service.isTourist(true)) {
            finish();
            return;
        }

        // Needs a logged-in user with a card state; otherwise a tap does nothing, and this also
        // covers the null state that can show this row.
        if (BaseService.loginUser == null || BaseService.loginUser.getCardState() == null)
            return;
        // Three states open a next step: the first opens payment with the first-recharge setting
        // type, the second opens real-name with 1L, and the third opens payment with the earnest
        // setting type; the pending-review state opens nothing.
        if (BaseService.loginUser.getCardState().equals("已绑手机")) {
            Intent intent = new Intent(PersonalCenterActivity.this, PayActivity.class);
            intent.putExtra(Constant.LOAD_PARA_NAME, RechargeSettings.VALUE_SET_TYPE_FIRST);
            startActivity(intent);
        } else if (BaseService.loginUser.getCardState().equals("已交押金")) {
            Intent intent = new Intent(PersonalCenterActivity.this, RealNameActivity.class);
            intent.putExtra(Constant.LOAD_PARA_NAME, 1L);
            startActivity(intent);
        } else if (BaseService.loginUser.getCardState().equals("停用")) {
            Intent intent = new Intent(PersonalCenterActivity.this, PayActivity.class);
            intent.putExtra(Constant.LOAD_PARA_NAME, RechargeSettings.VALUE_SET_TYPE_EARNEST);
            startActivity(intent);
        }

    }

    @Event(R.id.curVersionName)
    private void curVersionNameOnClick(View view) {
    }
}
