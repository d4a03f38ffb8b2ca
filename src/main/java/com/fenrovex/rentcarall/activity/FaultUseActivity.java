/*
 * Shows a fault report form for a rental car, with a car-number label, a free-text description
 * that has a live character count, six preset checkboxes that edit that text, and one photo slot.
 * onCreate injects the views with xUtils and creates the FaultService, which holds the fault type,
 * capture path and image file name; iniData then sets the starting state and the listeners.
 * Tapping either photo area asks the service to open the camera, and onActivityResult compresses
 * and previews the result. Submit hands the car number and the description field to the service,
 * and the screen closes only on a non-null response.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.car.UploadCarFaultInfoResponse;
import com.fenrovex.rentcarall.service.FaultService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.AndroidUtils;
import com.fenrovex.rentcarall.util.OnOverListener;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FaultUseActivity extends AppCompatActivity {

    private static final String TAG = FaultUseActivity.class.getSimpleName();

    /**
     * 传递参数 租车车牌号码
     */
    public static final String LOAD_PARA_CAR_NO = "LOAD_PARA_CAR_NO";
    /**
     * Created in onCreate after view injection and shared by every handler below; it carries the
     * fault type, photo path and image options between calls.
     */
    private FaultService service;

    @ViewInject(R.id.cb1)
    private CheckBox cb1;

    @ViewInject(R.id.cb2)
    private CheckBox cb2;

    @ViewInject(R.id.cb3)
    private CheckBox cb3;

    @ViewInject(R.id.cb4)
    private CheckBox cb4;

    @ViewInject(R.id.cb5)
    private CheckBox cb5;

    @ViewInject(R.id.cb6)
    private CheckBox cb6;

    /**
     * 车牌号
     */
    @ViewInject(R.id.tvCarNo)
    private TextView tvCarNo;

    @ViewInject(R.id.etContent)
    private EditText etContent;

    @ViewInject(R.id.tvInputCount)
    private TextView tvInputCount;

    @ViewInject(R.id.llShowPhoto)
    private LinearLayout llShowPhoto;

    @ViewInject(R.id.llAddPhoto)
    private LinearLayout llAddPhoto;
    /**
     * 拍摄的照片
     */
    @ViewInject(R.id.ivShowPhoto)
    private ImageView ivShowPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_use);
        x.view().inject(this);
        service = new FaultService(this);
        try {
            // Failures here are only logged, so the screen stays open with whatever state was set
            // before the exception.
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        // Lets the service release its resources before the activity finishes tearing down.
        service.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE_CAPTURE_CAMERA (photo capture) is handled. Any other code, or a
        // cancelled capture, leaves the photo views unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                /**
                 * 拍照
                 */
                case FaultService.REQUEST_CODE_CAPTURE_CAMERA:
                    // The add-photo prompt is swapped for the preview, and the captured file at
                    // capturePath is compressed, shown in ivShowPhoto and recorded as the
                    // service's imgFileName.
                    llAddPhoto.setVisibility(View.GONE);
                    llShowPhoto.setVisibility(View.VISIBLE);
                    //压缩图片
                    AndroidUtils.compressImgFile(service.capturePath, null, null);
                    x.image().bind(ivShowPhoto, service.capturePath, service.imageOptions);
                    service.imgFileName = service.capturePath;
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void iniData() {
        // The fault type comes from the generic LOAD_PARA_NAME extra; a missing or empty value
        // falls back to the before-use type.
        service.faultType = getIntent().getStringExtra(Constant.LOAD_PARA_NAME);
        if(TextUtils.isEmpty(service.faultType)){
            service.faultType = FaultService.VALUE_FAULT_TYPE_USE_BEFORE;
        }
        String _tvCarNo=getIntent().getStringExtra(LOAD_PARA_CAR_NO);
        // Without a car number extra, tvCarNo keeps its layout text, which is what submit later
        // sends.
        if(!TextUtils.isEmpty(_tvCarNo)){
            tvCarNo.setText(_tvCarNo);
        }
        // Start with no photo: only the add-photo area is visible until a capture succeeds.
        llAddPhoto.setVisibility(View.VISIBLE);
        llShowPhoto.setVisibility(View.GONE);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters of the whole text after every change, e.g. typing "abc"
                // shows 3; a null Editable shows 0.
                int iCount=0;
                if(s != null){
                    iCount=s.toString().length();
                }
                tvInputCount.setText(String.valueOf(iCount));
            }
        });
        cb1.setOnCheckedChangeListener(cbListener);
        cb2.setOnCheckedChangeListener(cbListener);
        cb3.setOnCheckedChangeListener(cbListener);
        cb4.setOnCheckedChangeListener(cbListener);
        cb5.setOnCheckedChangeListener(cbListener);
        cb6.setOnCheckedChangeListener(cbListener);
    }

    /**
     * cb1 excludes cb2-cb6. Checking it replaces the description with its label alone and clears
     * the others. Checking any other box removes cb1's label and appends its own label plus a
     * full-width comma, unless that label is already present. Unchecking removes every copy of the
     * label with its comma, or without one for cb1. Example with labels A on cb2 and B on cb3:
     * from empty text, check A gives "A，", check B gives "A，B，", and uncheck A gives "B，".
     */
    private CompoundButton.OnCheckedChangeListener cbListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only user taps count: the setChecked(false) calls below fire this listener again
            // while the button is not pressed, so they leave the text alone.
            if(buttonView.isPressed()){
                if(isChecked){
                    String mess=etContent.getText().toString();
                    String addMess=buttonView.getText().toString();
                    if(buttonView.getId() == R.id.cb1) {
                        mess = addMess;
                        cb2.setChecked(false);
                        cb3.setChecked(false);
                        cb4.setChecked(false);
                        cb5.setChecked(false);
                        cb6.setChecked(false);
                    }else {
                        cb1.setChecked(false);
                        if(!mess.contains(addMess)){
                            mess+=addMess+"，";
                        }
                        if(mess.contains(cb1.getText().toString())){
                            mess=mess.replace(cb1.getText().toString(),"");
                        }
                    }
                    etContent.setText(mess);
                }else{
                    String addMess=buttonView.getText().toString()+"，";
                    if(buttonView.getId() == R.id.cb1) {
                        addMess=buttonView.getText().toString();
                    }
                    String mess=etContent.getText().toString();
                    if(mess.contains(addMess)){
                        mess=mess.replace(addMess,"");
                    }
                    etContent.setText(mess);
                }
            }

        }
    };

    @Event(R.id.btnSubmit)
    private void btnSubmitOnClick(View view) {
        // The EditText itself is passed rather than its text; finish() runs only on a non-null
        // response, so a failed upload keeps the form filled.
        service.uploadCarFaultInfoStr(tvCarNo.getText().toString(), etContent, true,new OnOverListener<UploadCarFaultInfoResponse>() {
            @Override
            public void onOver(UploadCarFaultInfoResponse uploadCarFaultInfoResponse) {
                if(uploadCarFaultInfoResponse != null){
                    finish();
                }
            }
        });
    }

    @Event(R.id.llAddPhoto)
    private void llAddPhotoOnClick(View view) {
        addPhoto();
    }

    /**
     * Tapping the preview starts a new capture just as the add-photo area does.
     */
    @Event(R.id.llShowPhoto)
    private void llShowPhotoOnClick(View view) {
        addPhoto();
    }

    private void addPhoto() {
        service.captureCamera();
    }
}
