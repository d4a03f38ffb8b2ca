/*
 * Runs a four-step identity check inside a host activity, showing one submit button at a time. The
 * user photographs both sides of an ID card through CameraDriverActivity, and each returned file
 * is compressed, shown and stored in the upload request. Step 1 uploads that request and, on a
 * response, keeps the card name and number on the shared RealName1Service and starts step 2 at
 * once. Step 2 starts face certification and reveals step 3, which queries the result; on success
 * step 4 appears and reports back through OnFragmentInteractionListener, which the host must
 * implement or attaching fails.
 */
package com.fenrovex.rentcarall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.activity.CameraDriverActivity;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.time.login.RegisterUploadIdentifyRequest;
import com.fenrovex.rentcarall.api.vo.time.login.RegisterUploadIdentifyResponse;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.RealName1Service;
import com.fenrovex.rentcarall.service.RealNameService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.AndroidUtils;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import org.xutils.x;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link RealName1Fragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class RealName1Fragment extends Fragment {
    /**
     * Request codes for the two photo slots; onActivityResult uses them to decide which image view
     * and which request field a new photo fills.
     */
    public static final int REQUEST_CODE_CAPTURE_CAMERA_1_1 = 101;
    public static final int REQUEST_CODE_CAPTURE_CAMERA_1_2 = 102;
    private static final String TAG = RealName1Fragment.class.getSimpleName();

    private OnFragmentInteractionListener mListener;
    // view模块
    private ImageView ivIdCardPhoto1;
    private ImageView ivIdCardPhoto2;
    private Button btnSubmit1;
    private Button btnSubmit2;
    private Button btnSubmit3;
    private Button btnSubmit4;
    // server模块
    private RealName1Service service;
    private RegisterUploadIdentifyRequest registerUploadIdentifyRequest;
    // data模块
    /** 拍照图片的保存路径 */
    private String capturePath = null;

    public RealName1Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One service per fragment instance. The later steps read cName, cNum and bizNo from it,
        // so these values persist across onStart reruns but belong to this instance only.
        service = new RealName1Service(getActivity(), false);
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");// 重建页面后恢复拍照图片的保存路径
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera activity reports back later, possibly after this fragment has been recreated,
        // so the pending file path is saved here; without it onActivityResult would receive a null
        // path after a recreation.
        outState.putString("capturePath", capturePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_real_name1, container, false);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // A new, empty request is made on each attach, so photo paths recorded before a detach are
        // not carried over to the next attach.
        registerUploadIdentifyRequest = new RegisterUploadIdentifyRequest();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        try{
            // onStart runs on every return to the fragment, including after the camera activity,
            // so the views are looked up again and the buttons are reset to step 1 each time.
            iniData();// 初始化页面数据
        }catch (Exception e){
            Log.e(TAG, "iniData error:" + e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled capture, leaves the images and the request
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode ==REQUEST_CODE_CAPTURE_CAMERA_1_1){// 拍照后，更新图片
                // capturePath is the path that cameraDriver set for the latest capture; the file
                // is compressed before it is shown and recorded as the first image of the request.
                AndroidUtils.compressImgFile(capturePath, 720, 360);// 压缩图片
                x.image().bind(ivIdCardPhoto1, capturePath, BaseService.imageOptions);
                registerUploadIdentifyRequest.setIdentifyImgFileName1(capturePath);
            }else if(requestCode ==REQUEST_CODE_CAPTURE_CAMERA_1_2){// 拍照后，更新图片
                AndroidUtils.compressImgFile(capturePath, 720, 360);// 压缩图片
                x.image().bind(ivIdCardPhoto2, capturePath, BaseService.imageOptions);
                registerUploadIdentifyRequest.setIdentifyImgFileName2(capturePath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化数据
     */
    private void iniData(){
        iniView();// 初始化界面
        iniEvent();// 初始化事件

        // Each start puts the page back on step 1 with only the upload button visible; the later
        // buttons appear only through the callbacks of the steps before them.
        btnSubmit1.setVisibility(View.VISIBLE);
        btnSubmit2.setVisibility(View.GONE);
        btnSubmit3.setVisibility(View.GONE);
        btnSubmit4.setVisibility(View.GONE);

        // The label of the last button depends on whether a driving licence check follows, but
        // either way its click only notifies the host.
        if(RealNameService.isVerifyDriver()){// 需要驾驶证认证
            btnSubmit4.setText("下一步：驾驶证认证");
        }else{
            btnSubmit4.setText("认证完成，关闭");
        }
        // When the service already holds a business number, the result query runs at once and, on
        // success, moves the page straight to step 4.
        if(!TextUtils.isEmpty(service.bizNo)){// 已有认证业务号时，直接查询认证结果
            btnSubmit3OnClick();
        }
    }


    /**
     * 初始化界面
     */
    private void iniView(){
        // Views are looked up through the activity rather than this fragment's own root, so the
        // fragment's layout must already be attached to the activity, as it is by the time onStart
        // runs.
        btnSubmit1 = getActivity().findViewById(R.id.btnSubmit1);
        btnSubmit2 = getActivity().findViewById(R.id.btnSubmit2);
        btnSubmit3 = getActivity().findViewById(R.id.btnSubmit3);
        btnSubmit4 = getActivity().findViewById(R.id.btnSubmit4);
        ivIdCardPhoto1 = getActivity().findViewById(R.id.ivIdCardPhoto1);
        ivIdCardPhoto2 = getActivity().findViewById(R.id.ivIdCardPhoto2);
    }

    /**
     * 初始化事件
     */
    private void iniEvent(){
        btnSubmit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSubmit1OnClick();
            }
        });

        btnSubmit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSubmit2OnClick();
            }
        });

        btnSubmit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSubmit3OnClick();
            }
        });

        btnSubmit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSubmit4OnClick();
            }
        });

        // Tapping a photo opens the camera, and the request code it sends decides which slot the
        // result fills.
        ivIdCardPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraDriver(RealName1Fragment.REQUEST_CODE_CAPTURE_CAMERA_1_1);
            }
        });

        ivIdCardPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraDriver(RealName1Fragment.REQUEST_CODE_CAPTURE_CAMERA_1_2);
            }
        });
    }

    private void btnSubmit1OnClick(){// 上传身份证信息
        // A null response leaves the page on step 1 so the user can retry. A non-null one stores
        // the returned name and number on the service and chains into step 2 without a further
        // tap.
        service.registerUploadIdentify(registerUploadIdentifyRequest, new OnOverListener<RegisterUploadIdentifyResponse>() {
            @Override
            public void onOver(RegisterUploadIdentifyResponse response) {
                if(response!=null){
                    btnSubmit1.setVisibility(View.GONE);
                    btnSubmit2.setVisibility(View.VISIBLE);// 显示获取人脸识别标识
                    btnSubmit3.setVisibility(View.GONE);
                    btnSubmit4.setVisibility(View.GONE);

                    service.cName = response.getIdCardName();
                    service.cNum= response.getIdCardNum();
                    btnSubmit2OnClick();
                }
            }
        });

    }
    private void btnSubmit2OnClick(){// 获取人脸识别标识
        // Reads the name and number that step 1 stored on the service.
        service.customerCertification(service.cName, service.cNum,
                new OnOverListener<Boolean>() {
                    @Override
                    public void onOver(Boolean started) {
                        // This moves to step 3 whatever started holds, including null or false.
                        btnSubmit1.setVisibility(View.GONE);
                        btnSubmit2.setVisibility(View.GONE);
                        btnSubmit3.setVisibility(View.VISIBLE);// 显示完成用户认证
                        btnSubmit4.setVisibility(View.GONE);
                    }
                });
    }

    private void btnSubmit3OnClick(){// 完成用户认证
        service.customerCertificationQuery(new OnOverListener<BaseResponse>() {
            @Override
            public void onOver(BaseResponse response) {
                // Only STATUS_SUCCESS counts as success. The photos are then disabled so they cannot
                // be retaken after verification.
                if(response!=null && response.getStatus()==BaseResponse.STATUS_SUCCESS){
                    ivIdCardPhoto1.setEnabled(false);
                    ivIdCardPhoto2.setEnabled(false);

                    btnSubmit1.setVisibility(View.GONE);
                    btnSubmit2.setVisibility(View.GONE);
                    btnSubmit3.setVisibility(View.GONE);
                    btnSubmit4.setVisibility(View.VISIBLE);
                    // Any other outcome shows nothing and leaves step 3 visible for another try.
                    UIUtil.showToast(getActivity(), "认证成功");// 提示信息
                }
            }
        });
    }

    private void btnSubmit4OnClick(){// 下一步
        // The host receives the fixed string 成功 whichever label the button shows; this fragment
        // does no navigation itself.
        mListener.onFragmentInteraction1("成功");
    }

    /**
     * 拍照
     * @param cameraType
     */
    private void cameraDriver(int cameraType){// 调用拍照
        // Each capture gets a new file named from the current millisecond time, so a retake does
        // not reuse the previous file, and the path is remembered for onActivityResult.
        capturePath = Constant.APP_IMG_CAMERA_DIR + System.currentTimeMillis() + ".jpg";
        Log.w(TAG, "cameraDriver capturePath=" + capturePath);
        Intent intent = new Intent(getActivity(), CameraDriverActivity.class);
        // Type 1 is passed for these ID-card photos, while RealName2Fragment passes 2 for its
        // photos.
        intent.putExtra("LOAD_PARA_TYPE", 1);
        intent.putExtra(Constant.LOAD_PARA_NAME, capturePath);// 调用拍照时，保存图片路径
        startActivityForResult(intent, cameraType);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called with the result text when the user finishes this fragment's last step.
         */
        void onFragmentInteraction1(String result);
    }

}
