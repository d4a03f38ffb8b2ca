/*
 * Shows the phone numbers of the users the current user has invited. listInviteUser posts an empty
 * request, and when the response arrives it fills the given ListView with one text row per invited
 * user.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.BaseRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.CardInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.ListInviteUserResponse;
import com.fenrovex.rentcarall.util.OnOverListener;

import java.util.ArrayList;
import java.util.List;

public class ShareService extends BaseService {

    public ShareService(Activity selfActivity) {
        super(selfActivity);
    }

    /**
     * 已邀请的用户列表（显示手机号）
     */
    public void listInviteUser(final ListView listView) {
        sendHttpMess(InterfaceApi.url_time_listInviteUser, new BaseRequest(), ListInviteUserResponse.class,
                new OnOverListener<ListInviteUserResponse>() {
                    @Override
                    public void onOver(ListInviteUserResponse response) {
                        // A null response or missing rows leaves the ListView unchanged, so it
                        // keeps whatever adapter it already had.
                        if (response != null && response.getRows() != null) {
                            List<String> phones = new ArrayList<>();
                            for (CardInfoItem one : response.getRows()) {
                                phones.add(one.getBindPhone());
                            }
                            // Each call replaces the adapter. Rows keep the server's order and use
                            // the platform's one-line layout, and an empty rows list shows an
                            // empty list.
                            listView.setAdapter(new ArrayAdapter<>(selfActivity, android.R.layout.simple_list_item_1, phones));
                        }
                    }
                }, true);
    }
}
