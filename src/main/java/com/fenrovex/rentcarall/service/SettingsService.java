/*
 * Binds the settings screen's Activity to BaseService, adding no requests.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

public class SettingsService extends BaseService {

    public SettingsService(Activity selfActivity) {
        super(selfActivity);
    }
}
