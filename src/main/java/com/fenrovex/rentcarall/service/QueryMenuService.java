/*
 * Adds nothing to BaseService beyond a constructor passing the activity through.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

public class QueryMenuService extends BaseService
{
    public QueryMenuService(Activity selfActivity)
    {
        super(selfActivity);
    }
}
