/*
 * Loads coupons of one status into a ListView and, in selection mode, returns a tapped unused
 * coupon to the calling activity as its result. listCouponInfo keeps the returned rows, and
 * listViewClick indexes them by list position, so taps before a load do nothing.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenrovex.rentcarall.adapter.CouponListAdapter;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.entity.CouponInfo;
import com.fenrovex.rentcarall.api.vo.time.coupon.ListCouponInfoRequest;
import com.fenrovex.rentcarall.api.vo.time.coupon.ListCouponInfoResponse;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import java.util.List;

public class CouponListService extends BaseService {

	private static final String TAG = CouponListService.class.getSimpleName();
	private List<CouponInfo> couponInfoList;
	public long loadType = 1L;// 1:默认，其他值时可选择用车券并返回

	public CouponListService(Activity selfActivity) {
		super(selfActivity);
	}

	public void listCouponInfo(final ListView listView, String status) {
		ListCouponInfoRequest request = new ListCouponInfoRequest();
		request.setStatus(status);
		this.sendHttpMess(InterfaceApi.url_time_listCouponInfo, request, ListCouponInfoResponse.class,
				new OnOverListener<ListCouponInfoResponse>() {
					@Override
					public void onOver(ListCouponInfoResponse listCouponInfoResponse) {
						if (listCouponInfoResponse != null) {
							// The rows are kept so click positions map to coupons; each load
							// builds a new adapter.
							couponInfoList = listCouponInfoResponse.getRows();
							CouponListAdapter adapter = new CouponListAdapter(selfActivity, couponInfoList);
							listView.setAdapter(adapter);
						}
					}
				}, true);
	}

	public void listViewClick(int position) {
		// Negative or out-of-range positions, or taps before any load, are ignored.
		if (position >= 0 && this.couponInfoList != null && position < this.couponInfoList.size()) {
			if (this.loadType != 1) {
				CouponInfo couponInfo = couponInfoList.get(position);
				if (couponInfo != null && "未用".equals(couponInfo.getStatus())) {// 只有未用的可已退回最终结果
					// The whole CouponInfo is returned under Constant.LOAD_PARA_NAME with
					// RESULT_OK, then the activity closes.
					Intent intent = new Intent();
					intent.putExtra(Constant.LOAD_PARA_NAME, couponInfo);
					selfActivity.setResult(Activity.RESULT_OK, intent);
					selfActivity.finish();
				} else {
					UIUtil.showToast(selfActivity, "该用车券不可用");
				}
			}
		}
	}
}
