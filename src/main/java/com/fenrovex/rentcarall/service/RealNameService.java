/*
 * Answers questions about the logged-in user's verification state by reading the loginUser held by
 * BaseService. It reports whether a driving licence photo is needed, whether that photo is still
 * missing, and which verification step the user has reached.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.text.TextUtils;

import com.fenrovex.rentcarall.setting.Constant;

public class RealNameService extends BaseService
{
    private static final String TAG = RealNameService.class.getSimpleName();
    public long loadType = 1L;

    public RealNameService(Activity selfActivity)
    {
        super(selfActivity);
    }

    /**
     * 是否需要上传驾驶证照片
     *
     * @return
     */
    public boolean isUploadDriverImg()
    {
        // Requires loginUser to be set before this is called.
        boolean bRe = false;
        if (loginUser.getAllowCar() != null && Constant.VALUE_DB_TRUE.equals(loginUser.getAllowCar()))//允许取车，需要上传驾驶证照片
        {
            bRe = true;
        }
        return bRe;
    }

    /**
     * Static, so it can be called without an instance. It returns true only when the user may rent
     * cars but the driving photo flag is not VALUE_DB_TRUE, and false when no user is logged in.
     */
    public static boolean isVerifyDriver()
    {
        boolean reB = false;
        if (loginUser != null && loginUser.getAllowCar() != null && Constant.VALUE_DB_TRUE.equals(loginUser.getAllowCar())//允许取车，需要上传驾驶证照片
                && !Constant.VALUE_DB_TRUE.equals(loginUser.getIsPictureDriving()))
        {
            reB = true;
        }
        return reB;
    }

    /**
     * 获取用户状态（用于判断显示情况）
     *
     * @return 1：身份证未认证或审核未通过；2：驾驶证未认证；3：完全已认证且审核通过；
     */
    public int getUserStatus()
    {
        // The checks run in order, so a missing identity photo decides first. With both photo
        // flags true but a card state other than "正常", the result stays 1, as it does for a null
        // loginUser.
        int reInt = 1;
        if (loginUser != null)
        {
            if (!Constant.VALUE_DB_TRUE.equals(loginUser.getIsPictureIdentify()))
            {
                reInt = 1;
            } else if (!Constant.VALUE_DB_TRUE.equals(loginUser.getIsPictureDriving()))
            {
                reInt = 2;
            } else if (!TextUtils.isEmpty(loginUser.getCardState()) && "正常".equals(loginUser.getCardState()))
            {
                reInt = 3;
            }
        }
        return reInt;
    }
}
