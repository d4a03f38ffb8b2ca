/*
 * Holds the state of a recharge payment page: the chosen pay type, trade number and amount, the
 * recharge setting list loaded for the page, and three picked settings for first car pickup, first
 * e-bike pickup and general recharge. isPaySuccess asks the server whether a trade number has been
 * paid. findSettings picks one entry from the loaded list by loadType and amount, and getSetIds
 * collects the ids of the picked settings. The list and the picked settings must be filled by the
 * caller before the lookups can return anything.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.entity.RechargeSettings;
import com.fenrovex.rentcarall.api.vo.time.mess.ListPaySetByTypeVO;
import com.fenrovex.rentcarall.api.vo.time.pay.IsPaySuccessRequest;
import com.fenrovex.rentcarall.api.vo.time.pay.IsPaySuccessResponse;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PayService extends BaseService {
    public int payType = -1;
    public String outTradeNo = "";
    public double money = 0.00;
    /**
     * findSettings searches only when this equals RechargeSettings.VALUE_SET_TYPE_GENERAL; any
     * other value makes it return null.
     */
    public long loadType = 0L;
    /**
     * Read by findSettings; while this is null, findSettings returns null.
     */
    public List<ListPaySetByTypeVO> listPaySetByTypeVOs;
    public Long allowCar = 1L;
    public Long allowEbike = 0L;
    public double iniPayValue = 0.00;//初始时候智能判断的缴费金额

    public ListPaySetByTypeVO rsFirstCar;//首次取车
    public ListPaySetByTypeVO rsFirstEBike;//首次取电动车
    public ListPaySetByTypeVO rsGeneral;//普通充值

    public PayService(Activity selfActivity) {
        super(selfActivity);
    }

    /**
     * 判断是否支付成功
     *
     * @param orderId
     * @param oo
     */
    public void isPaySuccess(String orderId, final OnOverListener<IsPaySuccessResponse> oo) {
        IsPaySuccessRequest request = new IsPaySuccessRequest();
        request.setOutTradeNo(orderId);
        // The order id is sent as the out trade number, and the answer arrives later through oo.
        sendHttpMess(InterfaceApi.url_time_isPaySuccess, request, IsPaySuccessResponse.class, oo, true);
    }

    /**
     * 从获取的支付设置集合中查找具体的设置项
     * 仅在类型为普通充值时查找：先查找与money费用一致的普通充值设置项；
     * 若找不到，再查找同类型且费用为-1的设置项；都找不到则返回null
     *
     * @param money
     * @return
     */
    public ListPaySetByTypeVO findSettings(double money) {
        ListPaySetByTypeVO objRe = null;
        if (listPaySetByTypeVOs != null) {
            // Amounts are compared as the strings StringUtil.doubleTrans produces, not as raw
            // doubles, so a match depends on that helper's formatting.
            String strMoney = StringUtil.doubleTrans(money);
            if (loadType == RechargeSettings.VALUE_SET_TYPE_GENERAL) {
                for (ListPaySetByTypeVO one : listPaySetByTypeVOs) {
                    if (RechargeSettings.VALUE_SET_TYPE_GENERAL.equals(one.getRechargeSettings().getSetType())) {//找到普通充值
                        String strOneMoney = StringUtil.doubleTrans(one.getRechargeSettings().getRechargeFee());
                        if (strMoney != null && strOneMoney != null && strMoney.equals(strOneMoney)) {
                            objRe = one;
                            break;
                        }
                    }
                }
            }
            // This is the fallback. With loadType general and money 50 but no general setting
            // whose fee is 50, the first setting of the same type with a fee of exactly -1 is
            // returned instead.
            if (objRe == null && loadType == RechargeSettings.VALUE_SET_TYPE_GENERAL) {
                for (ListPaySetByTypeVO one : listPaySetByTypeVOs) {
                    if (one.getRechargeSettings().getSetType() != null
                            && one.getRechargeSettings().getSetType().equals(loadType)) {
                        if (one.getRechargeSettings().getRechargeFee() != null
                                && one.getRechargeSettings().getRechargeFee().equals(-1D)) {
                            objRe = one;
                            break;
                        }
                    }
                }
            }
        }
        return objRe;
    }

    /**
     * 获取充值项的ID集合（不一定都提供）
     *
     * @return
     */
    public List<Long> getSetIds() {
        // Ids are added in the order first car, first e-bike, general. Absent settings are
        // skipped, so the list holds zero to three ids.
        List<Long> list = new ArrayList<>();
        if (rsFirstCar != null && rsFirstCar.getRechargeSettings() != null) {
            list.add(rsFirstCar.getRechargeSettings().getId());
        }
        if (rsFirstEBike != null && rsFirstEBike.getRechargeSettings() != null) {
            list.add(rsFirstEBike.getRechargeSettings().getId());
        }
        if (rsGeneral != null && rsGeneral.getRechargeSettings() != null) {
            list.add(rsGeneral.getRechargeSettings().getId());
        }
        return list;
    }
}
