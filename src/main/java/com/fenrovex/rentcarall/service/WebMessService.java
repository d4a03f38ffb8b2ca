/*
 * Holds, for a web page screen, the address it should show.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

public class WebMessService extends BaseService {
    public String url;//显示的网页地址

    public WebMessService(Activity selfActivity) {
        super(selfActivity);
    }
}
