/*
 * Binds the customer service screen's Activity to BaseService, adding no requests.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

public class CustomerServiceService extends BaseService {

    public CustomerServiceService(Activity selfActivity) {
        super(selfActivity);
    }
}
