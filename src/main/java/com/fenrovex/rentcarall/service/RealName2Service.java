/*
 * Uploads both driving licence photos named in a RegisterUploadDrivingRequest, together with the
 * request fields, through BaseService's file-sending call.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.text.TextUtils;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.time.login.RegisterUploadDrivingRequest;
import com.fenrovex.rentcarall.api.vo.time.login.RegisterUploadDrivingResponse;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class RealName2Service extends BaseService
{
    public RealName2Service(Activity selfActivity, boolean isReceiverClose)
    {
        super(selfActivity, isReceiverClose);
    }

    /**
     * 上传驾驶证
     *
     * @param request
     * @param oo
     */
    public void registerUploadDriving(RegisterUploadDrivingRequest request, final OnOverListener<RegisterUploadDrivingResponse> oo)
    {
        // filePath and fileParaName are filled in step, so each path keeps the part name files1 or
        // files2 at the same index.
        List<String> filePath = new ArrayList<>();
        List<String> fileParaName = new ArrayList<>();
        if (!TextUtils.isEmpty(request.getDrivingImgFileName1()))
        {
            filePath.add(request.getDrivingImgFileName1());
            fileParaName.add("files1");
        }
        if (!TextUtils.isEmpty(request.getDrivingImgFileName2()))
        {
            filePath.add(request.getDrivingImgFileName2());
            fileParaName.add("files2");
        }
        // Both photos must be present. Otherwise a toast is shown, nothing is sent and oo is not
        // called.
        if (fileParaName.size() < 2)
        {
            UIUtil.showToast(selfActivity, "请先进行拍照");
        } else
        {
            sendHttpMessAndFile(InterfaceApi.url_time_registerUploadDriving, request, RegisterUploadDrivingResponse.class, oo, "fileNames", fileParaName, filePath);
        }
    }
}
