/*
 * Binds the message view screen's Activity to BaseService, adding no requests.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

public class MessageViewService extends BaseService {

    public MessageViewService(Activity selfActivity) {
        super(selfActivity);
    }
}
