/*
 * Scans a pile barcode with the zxing scanner, or accepts a pile code typed into a dialog. Either
 * way, the value is handed back to the calling activity as the result. Decoding is owned by a
 * CaptureManager that needs the activity lifecycle forwarded to it. The torch button decides its
 * action from the text of tvFlashlight. That text is changed only when the scanner view reports
 * the torch turning on or off.
 */
package com.fenrovex.rentcarall.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.UIUtil;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanPileActivity extends AppCompatActivity implements DecoratedBarcodeView.TorchListener {
    private static final String TAG = ScanPileActivity.class.getSimpleName();
    private static final String TURN_ON_FLASHLIGHT = "打开电筒";
    private static final String TURN_OFF_FLASHLIGHT = "关闭电筒";

    private DecoratedBarcodeView barcodeScannerView;
    private TextView tvFlashlight;
    private CaptureManager capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_pile);
        // The default result is a cancel, so pressing back or closing the screen without a code
        // tells the caller nothing was chosen.
        this.setResult(RESULT_CANCELED);
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        barcodeScannerView.setTorchListener(this);

        tvFlashlight = findViewById(R.id.tvFlashlight);
        LinearLayout llFlashlight = findViewById(R.id.llFlashlight);
        llFlashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the current label with TURN_ON_FLASHLIGHT: a match switches the torch
                // on, anything else switches it off. The label swap happens in the TorchListener
                // callbacks after the view reports the change.
                if (TURN_ON_FLASHLIGHT.equals(tvFlashlight.getText())) {
                    barcodeScannerView.setTorchOn();
                } else {
                    barcodeScannerView.setTorchOff();
                }
            }
        });

        LinearLayout llInputCode = findViewById(R.id.llInputCode);
        llInputCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputCodeDialog();
            }
        });

        // Without the camera flash feature the toggle is hidden, so it can never be pressed.
        if (!hasFlash()) {
            llFlashlight.setVisibility(View.GONE);
        }

        // Built only after the layout and listeners are set up. It takes scan options from the
        // launching intent, restores saved state, and then starts decoding one barcode.
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the scanner view consumes, such as the volume keys it uses for the torch, stop
        // here; the rest go to normal activity handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    private boolean hasFlash() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public void onTorchOn() {
        tvFlashlight.setText(TURN_OFF_FLASHLIGHT);
    }

    @Override
    public void onTorchOff() {
        tvFlashlight.setText(TURN_ON_FLASHLIGHT);
    }

    private void showInputCodeDialog() {
        // Unlike a plain field setup, the EditText is used as created, with no extra preparation
        // before it goes into the dialog.
        final EditText et = new EditText(this);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("输入充电桩编码").setIcon(android.R.drawable.ic_dialog_info).setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();
                        // On empty text the toast shows and the dialog is still dismissed by the
                        // button, so the user must tap llInputCode again. Non-empty text, even a
                        // lone space, is returned untrimmed with RESULT_OK and the activity
                        // finishes.
                        if (TextUtils.isEmpty(input)) {
                            UIUtil.showToast(getApplicationContext(), "您必须输入编码");
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(Constant.LOAD_PARA_NAME, input);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }

}
