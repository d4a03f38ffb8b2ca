/*
 * Collects two driving licence photos and submits them in one request, reporting to the host
 * activity when the upload returns a response. Tapping either image starts CameraDriverActivity
 * with a fresh file path, and the matching request code brings the result back to
 * onActivityResult. That method compresses the file, shows it and stores its path in the request.
 * The single submit button sends the request through RealName2Service, and the host must implement
 * OnFragmentInteractionListener or attaching throws.
 */
package com.fenrovex.rentcarall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.activity.CameraDriverActivity;
import com.fenrovex.rentcarall.api.vo.time.login.RegisterUploadDrivingRequest;
import com.fenrovex.rentcarall.api.vo.time.login.RegisterUploadDrivingResponse;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.RealName2Service;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.AndroidUtils;
import com.fenrovex.rentcarall.util.OnOverListener;

import org.xutils.x;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link RealName2Fragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class RealName2Fragment extends Fragment {
    /**
     * Request codes for the two photo slots, kept distinct from the 101 and 102 used by
     * RealName1Fragment.
     */
    public static final int REQUEST_CODE_CAPTURE_CAMERA_2_1 = 201;
    public static final int REQUEST_CODE_CAPTURE_CAMERA_2_2 = 202;
    private static final String TAG = RealName2Fragment.class.getSimpleName();

    private OnFragmentInteractionListener mListener;
    // view模块
    private ImageView ivDriverPhoto1;
    private ImageView ivDriverPhoto2;
    private Button btnSubmit1;
    // server模块
    private RealName2Service service;
    private RegisterUploadDrivingRequest registerUploadDrivingRequest;
    // 	data模块
    /** 拍照图片的保存路径 */
    private String capturePath = null;

    public RealName2Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One service per fragment instance, created before any view exists.
        service = new RealName2Service(getActivity(), false);
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");// 重建页面后恢复拍照图片的保存路径
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept across recreation because the camera activity reports back later; without it
        // onActivityResult would see a null path.
        outState.putString("capturePath", capturePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_real_name2, container, false);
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
        // A fresh request is made on each attach, so photo paths recorded before a detach are
        // dropped.
        registerUploadDrivingRequest = new RegisterUploadDrivingRequest();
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
            // Runs on every start, so the views are looked up and the listeners set again each
            // time the fragment starts.
            iniData();// 初始化页面数据
        }catch (Exception e){
            Log.e(TAG, "iniData error:" + e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture changes neither the images nor the request.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAPTURE_CAMERA_2_1) {// 拍照后，更新图片
                // capturePath holds the path set by the most recent cameraDriver call; the file is
                // compressed before it is displayed and recorded.
                AndroidUtils.compressImgFile(capturePath, 720, 360);// 压缩图片
                x.image().bind(ivDriverPhoto1, capturePath, BaseService.imageOptions);
                registerUploadDrivingRequest.setDrivingImgFileName1(capturePath);
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMERA_2_2) {// 拍照后，更新图片
                AndroidUtils.compressImgFile(capturePath, 720, 360);// 压缩图片
                x.image().bind(ivDriverPhoto2, capturePath, BaseService.imageOptions);
                registerUploadDrivingRequest.setDrivingImgFileName2(capturePath);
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
    }
    /**
     * 初始化界面
     */
    private void iniView(){
        // The lookup goes through the activity, so it needs this fragment's layout attached, as it
        // is by the time onStart runs.
        ivDriverPhoto1 = getActivity().findViewById(R.id.ivDriverPhoto1);
        ivDriverPhoto2 = getActivity().findViewById(R.id.ivDriverPhoto2);
        btnSubmit1 = getActivity().findViewById(R.id.btnSubmit1);
    }

    /**
     * 初始化事件
     */
    private void iniEvent(){
        ivDriverPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraDriver(REQUEST_CODE_CAPTURE_CAMERA_2_1);
            }
        });
        ivDriverPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraDriver(REQUEST_CODE_CAPTURE_CAMERA_2_2);
            }
        });
        // Each tap sends the request as it is currently filled, carrying whatever photo paths have
        // been recorded so far.
        btnSubmit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 提交驾驶证信息
                service.registerUploadDriving(registerUploadDrivingRequest, new OnOverListener<RegisterUploadDrivingResponse>() {
                    @Override
                    public void onOver(RegisterUploadDrivingResponse response) {
                        // Only a non-null response reports success to the host, while the fragment
                        // is still attached. Otherwise the page stays as it is and nothing is shown here.
                        if(response!=null && mListener!=null){
                            mListener.onFragmentInteraction2("成功");
                        }
                    }
                });

            }
        });
    }

    /**
     * 拍照
     * @param cameraType
     */
    private void cameraDriver(int cameraType){// 调用拍照
        // A file name built from the current millisecond time gives each capture its own file.
        capturePath = Constant.APP_IMG_CAMERA_DIR + System.currentTimeMillis() + ".jpg";
        Log.w(TAG, "cameraDriver capturePath=" + capturePath);
        Intent intent = new Intent(getActivity(), CameraDriverActivity.class);
        // Passes type 2 for these photos, where RealName1Fragment passes 1 for its photos.
        intent.putExtra("LOAD_PARA_TYPE", 2);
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
         * Called with the fixed result text after the driving upload returns a response.
         */
        void onFragmentInteraction2(String result);
    }

}
