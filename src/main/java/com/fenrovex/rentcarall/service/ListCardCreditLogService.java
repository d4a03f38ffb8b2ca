/*
 * Fetches card credit log records of one type from the server and shows them in a `ListView`
 * through `ListCardCreditLogItemAdapter`. The request carries only the type filter, and paging is
 * given to `sendHttpMessPage` as offset 0 and size 100.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.widget.ListView;

import com.fenrovex.rentcarall.adapter.ListCardCreditLogItemAdapter;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.entity.CardCreditLog;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCardCreditLogRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCardCreditLogResponse;
import com.fenrovex.rentcarall.util.OnOverListener;

import java.util.List;

public class ListCardCreditLogService extends BaseService {
    /**
     * `isReceiverClose` is forwarded unchanged to `BaseService`, which decides its effect.
     */
    public ListCardCreditLogService(Activity activity, boolean isReceiverClose) {
        super(activity, isReceiverClose);
    }

    /**
     * Loads the first page (up to 100 rows) of card credit logs into the list view.
     *
     * @param   listView     list view to fill
     * @param   type    log type filter
     */
    public void listCardCreditLog(final ListView listView, long type){

        ListCardCreditLogRequest listCardCreditLogRequest = new ListCardCreditLogRequest();
        listCardCreditLogRequest.setType(type);

        // Each successful response replaces the list view's adapter with a new one built from the
        // returned rows. On a null response the list keeps whatever adapter it had.
        sendHttpMessPage(InterfaceApi.url_time_listCardCreditLog, listCardCreditLogRequest, ListCardCreditLogResponse.class, new OnOverListener<ListCardCreditLogResponse>() {
            @Override
            public void onOver(ListCardCreditLogResponse listCardCreditLogResponse) {
                if (listCardCreditLogResponse != null){
                    List<CardCreditLog> cardCreditLogList = listCardCreditLogResponse.getRows();
                    ListCardCreditLogItemAdapter adapter = new ListCardCreditLogItemAdapter(selfActivity,cardCreditLogList);
                    listView.setAdapter(adapter);
                }
            }
        },true, 0L, 100L);
    }

}
