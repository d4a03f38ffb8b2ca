/*
 * Shows the account screen: deposit amounts, balance, score and coupon count, and which action
 * buttons suit the card's state. onCreate inflates the layout, binds the annotated views through
 * xUtils and creates the service. onResume reloads both data sets each time the screen returns to
 * the front, so values changed on screens opened from here are redrawn on return. Card data is
 * rendered by getCardInfoListener from BaseService.loginUser, and coupons by an inline listener.
 * Click handlers bound with @Event open the follow-up screens; the three pay buttons share
 * PayActivity and differ only in the recharge type extra.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.RechargeSettings;
import com.fenrovex.rentcarall.api.vo.time.coupon.ListCouponInfoResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.CardInfoItem;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.MyAccountService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.StringUtil;
import com.fenrovex.rentcarall.util.UIUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 账户页面
 */
public class MyAccountActivity extends AppCompatActivity {

    private static final String LOGTAG = MyAccountActivity.class.getSimpleName();

    /**
     * Created in onCreate and released in onDestroy; it runs both the card-info and the coupon
     * loads that iniData starts.
     */
    private MyAccountService service;


    @ViewInject(R.id.userScore)//骑币
    private TextView userScore;
    @ViewInject(R.id.coupon)//优惠券
    private TextView coupon;
    @ViewInject(R.id.money)//钱包
    private TextView money;
    @ViewInject(R.id.myzhanghu_btnPayRecord)//明细记录
    private Button myzhanghu_btnPayRecord;
    @ViewInject(R.id.myzhanghu_baozhengjin)//押金
    private Button myzhanghu_baozhengjin;
    @ViewInject(R.id.myzhanghu_btnPay)//充值
    private Button myzhanghu_btnPay;
    @ViewInject(R.id.myzhanghu_shenfenrenzheng)//实名认证
    private Button myzhanghu_shenfenrenzheng;
    @ViewInject(R.id.myzhanghu_shouchong)//首充
    private Button myzhanghu_shouchong;

    @ViewInject(R.id.moneyDeposit)//单车押金
    private TextView moneyDeposit;

    @ViewInject(R.id.moneyDepositEBike)
    private TextView moneyDepositEBike;

    @ViewInject(R.id.btnBackDeposit)
    private Button btnBackDeposit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // Must follow setContentView so the @ViewInject ids resolve against the inflated layout
        // and the @Event handlers attach; until it runs, every view field is null.
        x.view().inject(this);

        service = new MyAccountService(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading happens on every resume, not only on first creation; an exception thrown while
        // iniData runs is logged and shown as a toast instead of ending the activity.
        try {
            iniData();
        } catch (Exception e) {
            Log.e(LOGTAG, "我的账户页面加载数据异常：" + Log.getStackTraceString(e));
            UIUtil.showToast(getApplicationContext(), "加载数据异常，请退出后重试");
        }
    }

    @Override
    protected void onDestroy() {
        // The service is released before the activity's own teardown.
        service.onDestroy();
        super.onDestroy();
    }

    private void iniData() {
        service.getCardInfo(getCardInfoListener);
        service.listCouponInfo(new OnOverListener<ListCouponInfoResponse>() {
            @Override
            public void onOver(ListCouponInfoResponse listCouponInfoResponse) {
                // A null response or null row list leaves the previous text in place; otherwise
                // the count shown is the number of rows, e.g. 3 rows display as "3".
                if (listCouponInfoResponse != null && listCouponInfoResponse.getRows() != null) {
                    long _coupon = listCouponInfoResponse.getRows().size();
                    coupon.setText(String.valueOf(_coupon));
                }
            }
        });
    }

    /**
     * A null result leaves every view unchanged. For a non-null result, the Integer's value is
     * never read: all figures come from BaseService.loginUser, so the service is expected to have
     * refreshed that user before calling back.
     */
    private OnOverListener<Integer> getCardInfoListener = new OnOverListener<Integer>() {
        @Override
        public void onOver(Integer result) {
            if (result != null) {
                //填充页面数据
                CardInfoItem cardInfoItem = BaseService.loginUser;
                //押金
                double _moneyDeposit = 0;
                // Both locals stay 0 when the matching deposit is null, so the refund-button check
                // below treats a missing deposit the same as a zero one.
                double _moneyDepositEBike = 0;
                if (cardInfoItem.getDeposit() != null) {
                    moneyDeposit.setVisibility(View.VISIBLE);
                    _moneyDeposit = cardInfoItem.getDeposit();
                    moneyDeposit.setText(StringUtil.doubleTrans(_moneyDeposit));
                } else {
                    moneyDeposit.setVisibility(View.GONE);
                }

                if (cardInfoItem.getDepositEbike() != null) {
                    moneyDepositEBike.setVisibility(View.VISIBLE);
                    _moneyDepositEBike = cardInfoItem.getDepositEbike();
                    moneyDepositEBike.setText(StringUtil.doubleTrans(_moneyDepositEBike));
                } else {
                    moneyDepositEBike.setVisibility(View.GONE);
                }

                // The refund button appears if either deposit is positive. For example, deposits
                // of 0 and 299 show it, while two null deposits hide it.
                if (_moneyDeposit > 0 || _moneyDepositEBike > 0) {
                    btnBackDeposit.setVisibility(View.VISIBLE);
                } else {
                    btnBackDeposit.setVisibility(View.GONE);
                }


                //余额
                money.setText(StringUtil.doubleTrans(cardInfoItem.getMoney()));

                //骑分
                double _userScore = 0;
                if (cardInfoItem.getCardScore() != null) {
                    // longValue drops any fractional part before the value is formatted, so a
                    // score of 12.7 would be shown as 12.
                    _userScore = cardInfoItem.getCardScore().longValue();
                }
                userScore.setText(StringUtil.doubleTrans(_userScore));


                //根据卡状态控制按钮显示
                switch (cardInfoItem.getCardState()) {
                    // Switching on a String throws NullPointerException if getCardState returns
                    // null. A state not listed here leaves the five buttons with whatever
                    // visibility they had from the layout or an earlier refresh.
                    case "已绑手机":
                        myzhanghu_baozhengjin.setVisibility(View.GONE);
                        myzhanghu_shenfenrenzheng.setVisibility(View.GONE);
                        myzhanghu_btnPay.setVisibility(View.GONE);
                        myzhanghu_shouchong.setVisibility(View.VISIBLE);
                        myzhanghu_btnPayRecord.setVisibility(View.GONE);
                        break;
                    case "已交押金":
                        myzhanghu_baozhengjin.setVisibility(View.GONE);
                        myzhanghu_shenfenrenzheng.setVisibility(View.VISIBLE);
                        myzhanghu_btnPay.setVisibility(View.GONE);
                        myzhanghu_shouchong.setVisibility(View.GONE);
                        myzhanghu_btnPayRecord.setVisibility(View.GONE);
                        break;
                    case "正常":
                        myzhanghu_baozhengjin.setVisibility(View.GONE);
                        myzhanghu_shenfenrenzheng.setVisibility(View.GONE);
                        myzhanghu_btnPay.setVisibility(View.VISIBLE);
                        myzhanghu_shouchong.setVisibility(View.GONE);
                        myzhanghu_btnPayRecord.setVisibility(View.VISIBLE);
                        break;
                    case "停用":
                        myzhanghu_baozhengjin.setVisibility(View.VISIBLE);
                        myzhanghu_shenfenrenzheng.setVisibility(View.GONE);
                        myzhanghu_btnPay.setVisibility(View.GONE);
                        myzhanghu_shouchong.setVisibility(View.GONE);
                        myzhanghu_btnPayRecord.setVisibility(View.GONE);
                        break;
                    case "退押金中":
                        myzhanghu_baozhengjin.setVisibility(View.GONE);
                        myzhanghu_shenfenrenzheng.setVisibility(View.GONE);
                        myzhanghu_btnPay.setVisibility(View.GONE);
                        myzhanghu_shouchong.setVisibility(View.GONE);
                        myzhanghu_btnPayRecord.setVisibility(View.GONE);
                        // This case runs after the deposit-amount check above, so a refund in
                        // progress shows the refund button even when both deposits are zero or
                        // null.
                        btnBackDeposit.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    };


    //region 自定义事件

    /**
     * 剩余骑币
     */
    @Event(R.id.llUserScore)
    private void llUserScoreOnClick(View v) {
    }

    /**
     * 优惠卷
     */
    @Event(R.id.llCoupon)
    private void llCouponOnClick(View v) {
        Intent intent = new Intent(this, CouponListActivity.class);
        startActivity(intent);
    }

    /**
     * 账户充值
     */
    @Event(R.id.myzhanghu_btnPay)
    private void btnPayOnClick(View v) {
        Intent intent = new Intent(this, PayActivity.class);
        // The extra selects the recharge type PayActivity loads: general top-up here, earnest
        // deposit in the deposit handler and first charge in the first-charge handler.
        intent.putExtra(Constant.LOAD_PARA_NAME, RechargeSettings.VALUE_SET_TYPE_GENERAL);
        startActivity(intent);
    }

    /**
     * 保证金按钮
     */
    @Event(R.id.myzhanghu_baozhengjin)
    private void btnBaoZhengJinOnClick(View v) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra(Constant.LOAD_PARA_NAME, RechargeSettings.VALUE_SET_TYPE_EARNEST);
        startActivity(intent);
    }

    /**
     * 首充按钮
     */
    @Event(R.id.myzhanghu_shouchong)
    private void btnShouChongOnClick(View v) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra(Constant.LOAD_PARA_NAME, RechargeSettings.VALUE_SET_TYPE_FIRST);
        startActivity(intent);
    }

    /**
     * 账户明细
     */
    @Event(R.id.myzhanghu_btnPayRecord)
    private void btnPayRecordOnClick(View v) {
        Intent intent = new Intent(this, PayRecordActivity.class);
        startActivity(intent);
    }


    /**
     * 身份认证按钮
     */
    @Event(R.id.myzhanghu_shenfenrenzheng)
    private void btnShenFenRenZhengOnClick(View v) {
        Intent intent = new Intent(this, RealNameActivity.class);
        startActivity(intent);
    }

    /**
     * 退押金按钮
     */
    @Event(R.id.btnBackDeposit)
    private void btnBackDepositOnClick(View v) {
        // The refund button's visibility is set by both the deposit amounts and the card state;
        // this handler itself checks neither before opening the refund screen.
        Intent intent = new Intent(this, BackDepositActivity.class);
        startActivity(intent);
    }

    //endregion
}
