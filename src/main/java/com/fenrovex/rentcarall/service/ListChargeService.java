/*
 * Loads charge records filtered by fee type and binds them to a `ListView` through
 * `ListChargeItemAdapter`, using the non-paged `sendHttpMess` call.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.widget.ListView;

import com.fenrovex.rentcarall.adapter.ListChargeItemAdapter;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.time.mess.ListChargeRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.ListChargeResponse;
import com.fenrovex.rentcarall.util.OnOverListener;

public class ListChargeService extends BaseService {

    private static final String TAG = ListChargeService.class.getSimpleName();

    public ListChargeService(Activity activity) {
        super(activity);
    }

    public void listCharge(final ListView listView, long feeType) {

        ListChargeRequest request = new ListChargeRequest();
        request.setFeeType(feeType);

        // A non-null response replaces the list view's adapter with its rows. A null response
        // leaves the list as it was.
        sendHttpMess(InterfaceApi.url_time_listCharge, request, ListChargeResponse.class, new OnOverListener<ListChargeResponse>() {
            @Override
            public void onOver(ListChargeResponse listChargeResponse) {
                if (listChargeResponse != null) {
                    ListChargeItemAdapter adapter = new ListChargeItemAdapter(selfActivity, listChargeResponse
                            .getRows());
                    listView.setAdapter(adapter);
                }
            }

        }, true);
    }
}
