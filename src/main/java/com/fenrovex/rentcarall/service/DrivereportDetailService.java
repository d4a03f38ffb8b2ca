/*
 * Binds the drive report detail screen's Activity to BaseService, adding no requests.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

public class DrivereportDetailService extends BaseService {

    public DrivereportDetailService(Activity selfActivity) {
        super(selfActivity);
    }
}
