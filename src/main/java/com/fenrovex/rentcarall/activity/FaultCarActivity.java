/*
 * Collects a car fault report made of the car number, a free-text description with a live
 * character count, five checkboxes whose labels are added to or removed from the description, and
 * an optional photo taken through FaultService. A camera result is compressed, shown in place of
 * the add-photo panel, and its path is stored in service.imgFileName. Submit passes the fields to
 * service.uploadCarFaultInfo and closes the screen only on a non-null response.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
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
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.FaultService;
import com.fenrovex.rentcarall.util.AndroidUtils;
import com.fenrovex.rentcarall.util.OnOverListener;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 故障车辆
 */
public class FaultCarActivity extends AppCompatActivity {

    private final static String TAG = FaultCarActivity.class.getSimpleName();       // log的标记

    @ViewInject(R.id.etCarNo)
    private EditText etCarNo;       // 车辆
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
    @ViewInject(R.id.etContent)
    private EditText etContent;       // 车辆故障/损坏描述
    @ViewInject(R.id.tvInputCount)
    private TextView tvInputCount;       // 输入框的输入个数提示
    @ViewInject(R.id.llAddPhoto)
    private LinearLayout llAddPhoto;       // 添加照片
    @ViewInject(R.id.llShowPhoto)
    private LinearLayout llShowPhoto;       // 展示照片，点击重新拍摄
    @ViewInject(R.id.ivShowPhoto)
    private ImageView ivShowPhoto;       // 拍摄的照片

    /**
     * Owns the capture path, image options, photo file name and fault type used by the upload.
     */
    private FaultService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_car);
        x.view().inject(this);
        service = new FaultService(this);
        try {
            iniData();
        } catch (Exception ex) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(ex));
        }
    }

    @Override
    protected void onDestroy() {
        service.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照返回
        if (resultCode == RESULT_OK && requestCode == FaultService.REQUEST_CODE_CAPTURE_CAMERA) {
            // Only a successful capture swaps the panels; a cancelled camera leaves the previous
            // state as it was.
            llAddPhoto.setVisibility(View.GONE);
            llShowPhoto.setVisibility(View.VISIBLE);
            // The file is compressed at the capture path, then shown and recorded as imgFileName
            // for the upload.
            AndroidUtils.compressImgFile(service.capturePath, null, null);
            x.image().bind(ivShowPhoto, service.capturePath, service.imageOptions);
            service.imgFileName = service.capturePath;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void iniData() {
        // Marks the report as a fault report.
        service.faultType = FaultService.VALUE_FAULT_TYPE_FAULT;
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
                // Counts the characters of the whole text, or 0 for null; checkbox edits also go
                // through setText, so the count follows them too.
                int iCount = 0;
                if (s != null) {
                    iCount = s.toString().length();
                }
                tvInputCount.setText(String.valueOf(iCount));
            }
        });
        cb1.setOnCheckedChangeListener(cbListener);
        cb2.setOnCheckedChangeListener(cbListener);
        cb3.setOnCheckedChangeListener(cbListener);
        cb4.setOnCheckedChangeListener(cbListener);
        cb5.setOnCheckedChangeListener(cbListener);

        BaseService.iniCarNoView(etCarNo);
    }

    @Event(R.id.btnSubmit)
    private void btnSubmitOnClick(View view) {
        // A null response leaves the screen open so the user can correct the input and submit
        // again.
        service.uploadCarFaultInfo(etCarNo, etContent, true, new OnOverListener<UploadCarFaultInfoResponse>() {
            @Override
            public void onOver(UploadCarFaultInfoResponse response) {
                if (response != null) {
                    finish();
                }
            }
        });
    }

    @Event(R.id.llAddPhoto)
    private void llAddPhotoOnClick(View view) {
        addPhoto();
    }

    @Event(R.id.llShowPhoto)
    private void llShowPhotoOnClick(View view) {
        // Tapping the shown photo starts a new capture; a successful result replaces the shown
        // image.
        addPhoto();
    }

    private void addPhoto() {
        service.captureCamera();
    }

    private CompoundButton.OnCheckedChangeListener cbListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking appends the label plus "，" unless the label already appears; for example,
            // with label "A", "" becomes "A，". Unchecking removes every "A，", including any typed
            // by hand.
            if (isChecked) {
                String addMess = buttonView.getText().toString();
                String mess = etContent.getText().toString();
                if (!mess.contains(addMess)) {
                    mess = mess + addMess + "，";
                }
                etContent.setText(mess);
            } else {
                // A label typed without the trailing "，" stays in place, since only the label
                // followed by "，" is removed.
                String addMess = buttonView.getText().toString() + "，";
                String mess = etContent.getText().toString();
                if (mess.contains(addMess)) {
                    mess = mess.replace(addMess, "");
                }
                etContent.setText(mess);
            }
        }
    };
}
