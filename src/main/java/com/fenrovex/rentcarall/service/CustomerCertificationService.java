/*
 * Adds nothing to BaseService; its constructor only forwards the activity and flag.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;

public class CustomerCertificationService extends BaseService {

	public CustomerCertificationService(Activity selfActivity, boolean isReceiverClose) {
		super(selfActivity, isReceiverClose);
	}

}
