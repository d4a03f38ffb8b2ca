/*
 * Uploads both identity card photos named in a RegisterUploadIdentifyRequest, together with the
 * request fields, through BaseService's file-sending call. The result arrives through the
 * listener.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.text.TextUtils;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.time.login.RegisterUploadIdentifyRequest;
import com.fenrovex.rentcarall.api.vo.time.login.RegisterUploadIdentifyResponse;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class RealName1Service extends BaseService
{
    private static final String TAG = RealName1Service.class.getSimpleName();
    public String cName = "";
    public String cNum = "";

    public RealName1Service(Activity selfActivity, boolean isReceiverClose)
    {
        super(selfActivity, isReceiverClose);
    }

    /**
     * 上传身份证照片
     */
    public void registerUploadIdentify(final RegisterUploadIdentifyRequest request, final OnOverListener<RegisterUploadIdentifyResponse> oo)
    {
        // filePath and fileParaName are parallel lists: the path at each index is sent under the
        // part name at the same index.
        List<String> filePath = new ArrayList<>();
        List<String> fileParaName = new ArrayList<>();
        if (!TextUtils.isEmpty(request.getIdentifyImgFileName1()))
        {
            filePath.add(request.getIdentifyImgFileName1());
            fileParaName.add("files1");
        }
        if (!TextUtils.isEmpty(request.getIdentifyImgFileName2()))
        {
            filePath.add(request.getIdentifyImgFileName2());
            fileParaName.add("files2");
        }
        // Both photos are required. With one or none, a toast asks the user to take photos, no
        // request is sent and oo is never called.
        if (fileParaName.size() < 2)
        {
            UIUtil.showToast(selfActivity, "请先进行拍照");
        } else
        {
            sendHttpMessAndFile(InterfaceApi.url_time_registerUploadIdentify, request, RegisterUploadIdentifyResponse.class, oo, "fileNames", fileParaName, filePath);
        }
    }
}
