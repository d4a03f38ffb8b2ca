/*
 * Shows a camera screen whose layout is chosen by an intent type: 1 for ID card, and anything else
 * for driving licence. The result defaults to canceled. On start, the surface view receives the
 * caller's file name and a listener that returns OK and closes once it reports a non-empty file
 * path. The button only triggers the capture.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.view.driver.CameraSurfaceView;

//照相功能不用判断，直接拍摄处理结果
public class CameraDriverActivity extends AppCompatActivity {

    private static final String TAG = CameraDriverActivity.class.getSimpleName();
    public static final String LOAD_PARA_TYPE="LOAD_PARA_TYPE";// 1身份证 2驾驶证

    private String fileName;//照片保存文件名，由调用方传入
    private CameraSurfaceView mCameraSurfaceView;
    private Button button;

    private int type=2;//照片类型 1 身份证 2 驾驶证

    private int widthRatio=54;
    private int heightRatio=171;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 2, and any value other than 1 takes the driving-licence
        // branch.
        type=getIntent().getIntExtra(LOAD_PARA_TYPE,2);
        if(type==1){
            setContentView(R.layout.activity_camera_idcard);
            // Type 1 sets an 85:54 ratio. The else branch sets 171:54.
            widthRatio=85;
            heightRatio=54;
        }else{
            setContentView(R.layout.activity_camera_driver);
            widthRatio=171;
            heightRatio=54;
        }
        // This is set before any capture, so leaving the screen without a saved photo reports
        // canceled to the caller.
        setResult(RESULT_CANCELED);//默认返回取消
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // This runs on every onStart, so the views are looked up and the listeners attached
            // again each time the screen returns.
            iniData();
        }catch (Exception e){
            Log.e(TAG,"iniData error:"+ Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void iniData() {
        fileName=getIntent().getStringExtra(Constant.LOAD_PARA_NAME);
        mCameraSurfaceView = findViewById(R.id.cameraSurfaceView);
        button = findViewById(R.id.takePic);
        mCameraSurfaceView.setFileName(fileName);
        mCameraSurfaceView.setCameraOverListener(new OnOverListener<String>() {
            @Override
            public void onOver(String filePath) {
                // A null or empty path leaves the result canceled and the screen open.
                if(!TextUtils.isEmpty(filePath)){
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraSurfaceView.takePicture();
            }
        });
    }


}
