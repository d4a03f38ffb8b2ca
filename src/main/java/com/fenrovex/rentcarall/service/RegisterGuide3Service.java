/*
 * Runs the identity and driving licence step of registration. customerCertification sends a name
 * and card number, keeps them along with the returned bizNo and URL, and opens the verification
 * page through ZhimaVerifyUtil. customerCertificationQuery later sends that bizNo to fetch the
 * result and then clears it. registerUploadDriving reuses the stored name and card number, and it
 * attaches licence photos only when the user may rent cars. isVerify gates the upload and is not
 * changed by any method here.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.text.TextUtils;

import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.QueryTextRequest;
import com.fenrovex.rentcarall.api.vo.time.login.CustomerCertificationRequest;
import com.fenrovex.rentcarall.api.vo.time.login.CustomerCertificationResponse;
import com.fenrovex.rentcarall.api.vo.time.login.RegisterUploadDrivingRequest;
import com.fenrovex.rentcarall.api.vo.time.login.RegisterUploadDrivingResponse;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.ali.ZhimaVerifyUtil;

import java.util.ArrayList;
import java.util.List;

public class RegisterGuide3Service extends BaseService
{
    public long loadType = 1L;
    public boolean isVerify = false;//是否已经进行过实名认证
    /**
     * Set from the certification response and sent by customerCertificationQuery, which then
     * empties it.
     */
    public String bizNo;
    public String zhimaUrl;
    /**
     * Filled by customerCertification once both of its inputs are non-empty, and copied into every
     * driving licence upload request.
     */
    public String cName = "";
    public String identifyCardNo = "";

    public RegisterGuide3Service(Activity selfActivity)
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
        boolean bRe = false;
        if (loginUser.getAllowCar() != null && Constant.VALUE_DB_TRUE.equals(loginUser.getAllowCar()))//允许取车，需要上传驾驶证照片
        {
            bRe = true;
        }
        return bRe;
    }

    /**
     * 证件审核是否通过
     *
     * @return
     */
    public boolean isApproved()
    {
        boolean bRe = false;
        // True only for a card state of exactly "正常"; a null user or any other state gives false.
        if (loginUser != null && !TextUtils.isEmpty(loginUser.getCardState()) && "正常".equals(loginUser.getCardState()))
        {
            bRe = true;
        }
        return bRe;
    }

    /**
     * 上传驾驶证
     *
     * @param request
     * @param oo
     */
    public void registerUploadDriving(final RegisterUploadDrivingRequest request, final OnOverListener<RegisterUploadDrivingResponse> oo)
    {
        // Any name and card number the request already carried are replaced by the stored ones, so
        // both stay empty until customerCertification has accepted input.
        request.setcName(cName);
        request.setIdentifyCardNo(identifyCardNo);
        if (TextUtils.isEmpty(request.getcName()))
        {
            UIUtil.showToast(selfActivity, "请录入您的真实姓名");
        } else if (TextUtils.isEmpty(request.getIdentifyCardNo()))
        {
            UIUtil.showToast(selfActivity, "请录入您的身份证号码");
        } else if (!isVerify)
        {
            UIUtil.showToast(selfActivity, "请先进行身份实名验证");
        } else
        {
            List<String> filePath = new ArrayList<>();
            List<String> fileParaName = new ArrayList<>();
            // When the user may not rent cars, no photo is checked and the request is sent with
            // empty file lists.
            if (isUploadDriverImg())
            {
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
                // One photo is enough here, unlike the two-photo rule in RealName2Service.
                if (fileParaName.size() < 1)
                {
                    UIUtil.showToast(selfActivity, "请先进行拍照");
                    return;
                }
            }
            sendHttpMessAndFile(InterfaceApi.url_time_registerUploadDriving, request, RegisterUploadDrivingResponse.class, oo, "fileNames", fileParaName, filePath);
        }
    }

    /**
     * 客户实名认证
     */
    @Override
    public void customerCertification(String cName, String identifyCardNo, final OnOverListener<Boolean> listener)
    {
        if (TextUtils.isEmpty(cName))
        {
            UIUtil.showToast(selfActivity, "请输入您的真实姓名");
        } else if (TextUtils.isEmpty(identifyCardNo))
        {
            UIUtil.showToast(selfActivity, "请输入您的身份证号");
        } else
        {
            // Stored before the request is sent, so the values are kept even if the request later
            // fails.
            this.cName = cName;
            this.identifyCardNo = identifyCardNo;
            CustomerCertificationRequest request = new CustomerCertificationRequest();
            request.setCertName(cName);
            request.setCertNo(identifyCardNo);
            sendHttpMess(InterfaceApi.url_time_customerCertification, request, CustomerCertificationResponse.class, new OnOverListener<CustomerCertificationResponse>()
            {
                @Override
                public void onOver(CustomerCertificationResponse customerCertificationResponse)
                {
                    // A null response calls nothing, so listener hears true only after the
                    // verification page has been opened.
                    if (customerCertificationResponse != null)
                    {
                        bizNo = customerCertificationResponse.getBizNo();
                        zhimaUrl = customerCertificationResponse.getUrl();
                        ZhimaVerifyUtil zhimaVerifyUtil = new ZhimaVerifyUtil(selfActivity);
                        zhimaVerifyUtil.doVerify(zhimaUrl);//调用认证页面
                        if(listener!=null)
                        {
                            listener.onOver(true);
                        }
                    }
                }
            }, true);
        }
    }

    /**
     * 查询认证结果，并清空本次认证信息
     *
     * @param listener
     */
    @Override
    public void customerCertificationQuery(final OnOverListener<BaseResponse> listener)
    {
        QueryTextRequest request = new QueryTextRequest();
        // The request takes bizNo as it stands now. Because bizNo is cleared right after, a second
        // call without a new certification sends an empty query text.
        request.setQueryText(bizNo);
        sendHttpMess(InterfaceApi.url_time_customerCertificationQuery, request, BaseResponse.class, listener, true);
        bizNo = "";
        zhimaUrl = "";
    }
}
