/*
 * Runs the cleaning fault report screen, where the user enters a car number, builds a description,
 * optionally takes a photo, and submits. onCreate injects the views, creates one FaultService
 * bound to this activity, and sets its fault type to the cleaning value. That one service object
 * then carries the capture path and image file between the camera callback and the upload. Four
 * checkboxes add or strip their own labels in the description box, a watcher mirrors the text
 * length into a counter, and a non-null upload response closes the screen.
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
 * 故障清洁页
 */
public class FaultCleanActivity extends AppCompatActivity {

    private static final String TAG = FaultCleanActivity.class.getSimpleName();

    @ViewInject(R.id.etCarNo)
    private EditText etCarNo;

    @ViewInject(R.id.etContent)
    private EditText etContent;

    @ViewInject(R.id.tvInputCount)
    private TextView tvInputCount;

    @ViewInject(R.id.llAddPhoto)
    private LinearLayout llAddPhoto;

    @ViewInject(R.id.llShowPhoto)
    private LinearLayout llShowPhoto;

    @ViewInject(R.id.ivShowPhoto)
    private ImageView ivShowPhoto;

    @ViewInject(R.id.cb1)
    private CheckBox cb1;
    @ViewInject(R.id.cb2)
    private CheckBox cb2;
    @ViewInject(R.id.cb3)
    private CheckBox cb3;
    @ViewInject(R.id.cb4)
    private CheckBox cb4;


    /**
     * Created in onCreate and released in onDestroy. It holds the fault type, the capture path and
     * the chosen image file that the photo callback and the submit handler share.
     */
    private FaultService service;

    /**
     * The on create.
     *
     * @param savedInstanceState the saved instance state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_clean);
        // Must run before iniData and before any click handler, because every @ViewInject field
        // stays null until xUtils fills it here.
        x.view().inject(this);
        service = new FaultService(this);
        try {
            // A failure here is only logged, so the screen stays open with whatever setup finished
            // before the exception.
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    /**
     * The on destroy.
     */
    @Override
    protected void onDestroy() {
        // The service is released first, while the activity is still intact, and only then does
        // the superclass tear the activity down.
        service.onDestroy();
        super.onDestroy();
    }

    /**
     * The on activity result.
     *
     * @param requestCode the request code.
     * @param resultCode  the result code.
     * @param data        the data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with REQUEST_CODE_CAPTURE_CAMERA is handled. Cancelled captures and
        // other codes fall straight through to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FaultService.REQUEST_CODE_CAPTURE_CAMERA:
                    // The add-photo panel is hidden and the preview shown, so later taps land on
                    // llShowPhoto, which also starts a new capture.
                    llAddPhoto.setVisibility(View.GONE);
                    llShowPhoto.setVisibility(View.VISIBLE);
                    // The file is compressed before it is displayed and before its path is
                    // recorded as the image to upload.
                    AndroidUtils.compressImgFile(service.capturePath, null, null);
                    x.image().bind(ivShowPhoto, service.capturePath, service.imageOptions);
                    // imgFileName is set only after an OK capture, so a cancelled retake leaves
                    // the earlier photo in place.
                    service.imgFileName = service.capturePath;
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ini data.
     */
    private void iniData() {
        // Set once on the shared service, before any submit is possible.
        service.faultType = FaultService.VALUE_FAULT_TYPE_CLEAN;
        // Starting state: only the add-photo panel shows until a capture returns OK.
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
                // Counts UTF-16 chars of the whole text, with null counting as 0. Text written by
                // the checkbox listener passes through here too, so the counter stays in step.
                int iCount = 0;
                if (s != null)
                    iCount = s.toString().length();
                tvInputCount.setText(String.valueOf(iCount));
            }
        });

        // All four boxes share one listener that reads the label of whichever box changed.
        cb1.setOnCheckedChangeListener(cbListener);
        cb2.setOnCheckedChangeListener(cbListener);
        cb3.setOnCheckedChangeListener(cbListener);
        cb4.setOnCheckedChangeListener(cbListener);

        //初始化车牌菜单
        BaseService.iniCarNoView(etCarNo);
    }

    /**
     * &#x63D0;&#x4EA4;
     *
     * @param view the view.
     */
    @Event(R.id.btnSubmit)
    private void btnSubmitOnClick(View view) {
        // Passes the EditText views, not their text. The photo screens pass true as the third
        // argument, while the lock and feedback screens pass false.
        service.uploadCarFaultInfo(etCarNo, etContent, true, new OnOverListener<UploadCarFaultInfoResponse>() {
            @Override
            public void onOver(UploadCarFaultInfoResponse uploadCarFaultInfoResponse) {
                // A null response keeps the screen open so the user can submit again. Any non-null
                // response closes it.
                if (uploadCarFaultInfoResponse == null) return;
                finish();
            }
        });
    }

    /**
     * &#x6DFB;&#x52A0;&#x7167;&#x7247;
     *
     * @param view the view.
     */
    @Event(R.id.llAddPhoto)
    private void llAddPhotoOnClick(View view) {
        addPhoto();
    }

    /**
     * &#x6DFB;&#x52A0;&#x7167;&#x7247;
     *
     * @param view the view.
     */
    @Event(R.id.llShowPhoto)
    private void llShowPhotoOnClick(View view) {
        addPhoto();
    }

    /**
     * Both photo panels route here, so a photo can be retaken any number of times. Each result
     * arrives in onActivityResult.
     */
    private void addPhoto() {
        service.captureCamera();
    }

    /**
     * An instance field initializer, so it already exists when iniData registers it during
     * onCreate.
     */
    private CompoundButton.OnCheckedChangeListener cbListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                String addMess = buttonView.getText().toString();
                String mess = etContent.getText().toString();
                // Checking appends the label plus a full-width comma unless the label already
                // appears anywhere in the text. For example, text "x" and label "A" give "xA，",
                // but if the user typed "A" already, nothing is added.
                if (!mess.contains(addMess)) {
                    mess += addMess + "，";
                }
                // setText runs even when the text is unchanged, which fires the length watcher
                // again.
                etContent.setText(mess);
            } else {
                String addMess = buttonView.getText().toString() + "，";
                String mess = etContent.getText().toString();
                // Unchecking removes every occurrence of the label plus comma, so "A，xA，" becomes
                // "x". A label typed without the comma stays.
                if (mess.contains(addMess)) {
                    mess = mess.replace(addMess, "");
                }
                etContent.setText(mess);
            }
        }
    };
}
