/*
 * Binds the personal center screen's Activity to BaseService, adding no requests.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

public class PersonalCenterService extends BaseService {

    public PersonalCenterService(Activity selfActivity) {
        super(selfActivity);
    }
}
