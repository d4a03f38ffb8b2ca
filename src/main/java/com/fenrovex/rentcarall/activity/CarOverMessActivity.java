/*
 * Shows the trip summary before payment (total cost, account balance, fee breakdown and an
 * optional car-use coupon) and pays through a CarOverMessService. The trip report, car id and
 * plate number arrive as extras and are stored on the service, which also holds the chosen coupon
 * and the payment type. A coupon can come from the service's own lookup once the coupon list
 * loads, or from CouponListActivity through request code 10021, and the remove button can clear
 * it. Each of these paths ends in selectCouponOver, which works out the amount due again. The
 * result stays cancelled until a payment succeeds, and then the flow moves on to
 * CarUseEndActivity.
 */
package com.fenrovex.rentcarall.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.CouponInfo;
import com.fenrovex.rentcarall.api.vo.time.car.OverResponse;
import com.fenrovex.rentcarall.api.vo.time.car.TravelReportItem;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.CarOverMessService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.StringUtil;
import com.fenrovex.rentcarall.util.UIUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：小结界面
 */
public class CarOverMessActivity extends AppCompatActivity {

    private static final String TAG = CarOverMessActivity.class.getSimpleName();

    /**
     * 车牌号
     */
    public static final String LOAD_PARA_CAR_NO="LOAD_PARA_CAR_NO";
    /**
     * 车辆ID
     */
    public static final String  LOAD_PARA_CAR_ID = "LOAD_PARA_CAR_ID";

    @ViewInject(R.id.balance)
    private TextView balance;
    @ViewInject(R.id.cbTypeBalance)
    private CheckBox cbTypeBalance;

    @ViewInject(R.id.cbTypeGroup)
    private CheckBox cbTypeGroup;

    @ViewInject(R.id.cbTypeZfb)
    private CheckBox cbTypeZfb;

    @ViewInject(R.id.cbTypeWx)
    private CheckBox cbTypeWx;

    /**
     * Amount still due after any coupon; selectCouponOver rewrites it.
     */
    @ViewInject(R.id.money)
    private TextView money;

    /**
     * Trip total before any coupon; it is set once in iniData and the coupon logic never changes
     * it.
     */
    @ViewInject(R.id.money2)
    private TextView money2;

    @ViewInject(R.id.tvCouponMoney)
    private TextView tvCouponMoney;

    @ViewInject(R.id.lvFeeContent)
    private ListView lvFeeContent;

    /**
     * Visible only while a coupon is applied.
     */
    @ViewInject(R.id.btnRemoveCoupon)
    private Button btnRemoveCoupon;

    /**
     * Holds the trip report, car id, plate, chosen coupon and pay type that the coupon display and
     * the pay call use.
     */
    private CarOverMessService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_over_mess);
        x.view().inject(this);
        service = new CarOverMessService(this);

        // Starts as cancelled, so leaving by back or the back button reports no payment to the
        // caller; only a successful pay changes it to OK.
        setResult(Activity.RESULT_CANCELED);
        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        service.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10021 is the code that btnSelectCouponOnClick uses to open CouponListActivity; a
        // cancelled pick or a reply without data leaves the coupon as it was.
        if(requestCode==10021) {
            if (resultCode == Activity.RESULT_OK) {
                if(data!=null){
                    service.couponInfo= (CouponInfo) data.getSerializableExtra(Constant.LOAD_PARA_NAME);
                    if(service.couponInfo!=null&& service.couponInfo.getCouponMoney()!=null){

                        // When there is no charge to cover, the user must confirm the coupon;
                        // choosing cancel drops it, and both buttons then redraw through
                        // selectCouponOver.
                        if(service.travelReportItem.getMoney()<=0){
                            AlertDialog alertDialog=new AlertDialog.Builder(this)
                                    .setMessage("您这次没有产生费用，确定要使用用车券！")
                                    .setPositiveButton("使用", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                            selectCouponOver();
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                            service.couponInfo=null;
                                            selectCouponOver();
                                        }
                                    }).create();
                            alertDialog.show();
                        }else{
                            selectCouponOver();
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取从上个页面带来的数据
     */
    private void iniData() {
        // The trip report and a non-negative car id are required; the plate number may be absent.
        service.travelReportItem = (TravelReportItem) getIntent().getSerializableExtra(Constant.LOAD_PARA_NAME);
        service.carId=getIntent().getLongExtra(LOAD_PARA_CAR_ID,-1);
        service.carNo=getIntent().getStringExtra(LOAD_PARA_CAR_NO);
        if(service.travelReportItem==null || service.carId<0){
            UIUtil.showToast(getApplicationContext(),"加载参数异常");
            finish();
            return;
        }


        // Per the handlers below, only balance payment starts enabled; group payment is enabled
        // just for group accounts, and Alipay and WeChat stay disabled on this screen.
        cbTypeGroup.setEnabled(false);
        cbTypeZfb.setEnabled(false);
        cbTypeWx.setEnabled(false);
        if(BaseService.isGroup){
            cbTypeGroup.setEnabled(true);
        }

        // Both money views start from the same total; only money is later reduced by a coupon.
        String moneyString= StringUtil.doubleTrans(service.travelReportItem.getMoney());
        //共计用户费用
        money.setText(moneyString);
        money2.setText(moneyString);
        //账户余额
        String balanceString=StringUtil.doubleTrans(service.travelReportItem.getBalance());
        balance.setText(balanceString);
        // The service fills the fee breakdown list from the trip report stored above.
        service.iniFeeContent(lvFeeContent);

        // Hidden until a coupon is applied.
        btnRemoveCoupon.setVisibility(View.INVISIBLE);
        // After the coupon list loads, the service picks a coupon with findCouponInfo and the
        // amounts are drawn again; the Integer passed to the callback is not used here.
        service.listCouponInfo(new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer integer) {
                service.findCouponInfo();
                selectCouponOver();
            }
        });
    }

    /**
     * 返回
     * @param view
     */
    @Event(R.id.btnBack)
    private void btnBackOnClick(View view) {
        finish();
    }

    @Event(R.id.btnPay)
    private void btnPayOnClick(View view) {
        service.over(new OnOverListener<OverResponse>() {
            @Override
            public void onOver(OverResponse response) {
                // A failed payment (null) leaves the screen open and the result cancelled.
                if (response == null) return;
                // Marks the caller's result as OK before finishing, so the screen that launched
                // this one can tell the trip was paid.
                setResult(Activity.RESULT_OK);
                // CarUseEndActivity reads the returned data, car id and plate under these same key
                // names.
                Intent intent=new Intent(CarOverMessActivity.this,CarUseEndActivity.class);
                intent.putExtra(Constant.LOAD_PARA_NAME,response.getData());
                intent.putExtra(LOAD_PARA_CAR_ID,service.carId);
                intent.putExtra(LOAD_PARA_CAR_NO,service.carNo);
                CarOverMessActivity.this.startActivity(intent);
                CarOverMessActivity.this.finish();
            }
        });
    }

    /**
     * 支付类型切换，余额支付
     */
    @Event(R.id.cbTypeBalance)
    private void cbTypeBalanceOnClick(View view) {
        selectType(1);
    }
    /**
     * 支付类型切换，集团支付
     */
    @Event(R.id.cbTypeGroup)
    private void cbTypeGroupOnClick(View view) {
        selectType(2);
    }

    /**
     * 支付类型切换,支付宝支付
     */
    @Event(R.id.cbTypeZfb)
    private void cbTypeZfbOnClick(View view) {
        selectType(3);
    }

    /**
     * 支付类型切换,微信支付
     */
    @Event(R.id.cbTypeWx)
    private void cbTypeWxOnClick(View view) {
        selectType(4);
    }

    /**
     * 选择优惠券
     * @param view
     */
    @Event(R.id.btnSelectCoupon)
    private void btnSelectCouponOnClick(View view) {
        Intent intent=new Intent(this,CouponListActivity.class);
        // Passes the long value 2 to the coupon list under the shared parameter key; the chosen
        // coupon comes back to onActivityResult.
        intent.putExtra(Constant.LOAD_PARA_NAME,(long)2);
        startActivityForResult(intent,10021);
    }

    /**
     * 删除用车券
     * @param view
     */
    @Event(R.id.btnRemoveCoupon)
    private void btnRemoveCouponOnClick(View view) {
        // Dropping the coupon and redrawing shows the full amount again and hides this button.
        service.couponInfo=null;
        selectCouponOver();
    }

    /**
     * Makes the four checkboxes act like one radio group: it clears all of them, checks the one
     * for selectId (1 balance, 2 group, 3 Alipay, 4 WeChat) and passes the id to the service as
     * the pay type; any other id leaves all four unchecked but is still passed on.
     */
    private void selectType(int selectId){
        cbTypeBalance.setChecked(false);
        cbTypeGroup.setChecked(false);
        cbTypeZfb.setChecked(false);
        cbTypeWx.setChecked(false);
        switch (selectId){
            case 1:
                cbTypeBalance.setChecked(true);
                break;
            case 2:
                cbTypeGroup.setChecked(true);
                break;
            case 3:
                cbTypeZfb.setChecked(true);
                break;
            case 4:
                cbTypeWx.setChecked(true);
                break;
            default:
                break;
        }
        service.setPayType(selectId);
    }

    /**
     * Works out the amount due from the trip money and the current coupon, and updates the coupon
     * label and the remove button to match.
     */
    private void selectCouponOver(){
        if(service.couponInfo!=null){
            String couponMoney=StringUtil.doubleTrans(service.couponInfo.getCouponMoney());
            tvCouponMoney.setText(couponMoney);
            // The amount due is the money minus the coupon value, set to zero with a warning if
            // negative: money 12.5 with a coupon of 20 gives -7.5, so the user is warned and 0 is
            // shown.
            Double userMoney=service.travelReportItem.getMoney()-service.couponInfo.getCouponMoney();
            if(userMoney<0){
                UIUtil.showToast(getApplicationContext(),"请注意，您选择的用车券面值大于用车费用");
                userMoney=0.0;
            }
            String moneyString= StringUtil.doubleTrans(userMoney);
            money.setText(moneyString);
            btnRemoveCoupon.setVisibility(View.VISIBLE);
        }else{
            tvCouponMoney.setText("0");
            // Without a coupon the full trip money is shown; a negative amount shows as 0 with no
            // warning.
            Double userMoney=service.travelReportItem.getMoney();
            if(userMoney<0){
                userMoney=0.0;
            }
            String moneyString=StringUtil.doubleTrans(userMoney);
            money.setText(moneyString);
            btnRemoveCoupon.setVisibility(View.INVISIBLE);
        }
    }
}
