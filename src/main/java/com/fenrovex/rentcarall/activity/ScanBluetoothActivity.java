/*
 * Opens a camera barcode scanner and returns its result to the caller, with a fallback dialog
 * where a vehicle code can be typed instead. A typed code goes back under Constant.LOAD_PARA_NAME.
 * The zxing CaptureManager runs decoding and gets each lifecycle call forwarded below. The
 * flashlight toggle keeps no flag of its own: tvFlashlight's label is the state, written only by
 * the TorchListener callbacks and read by the click handler to choose the next torch action.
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
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.UIUtil;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanBluetoothActivity extends AppCompatActivity implements DecoratedBarcodeView.TorchListener {
    private static final String TAG = ScanBluetoothActivity.class.getSimpleName();
    private static final String TURN_ON_FLASHLIGHT = "打开电筒";
    private static final String TURN_OFF_FLASHLIGHT = "关闭电筒";

    private DecoratedBarcodeView barcodeScannerView;
    private TextView tvFlashlight;
    private CaptureManager capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_bluetooth);
        // Set first so that leaving the screen without a scan or a typed code reports
        // RESULT_CANCELED to the caller. Only a finished scan or a non-empty typed code replaces
        // it.
        this.setResult(RESULT_CANCELED);
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        barcodeScannerView.setTorchListener(this);

        tvFlashlight = findViewById(R.id.tvFlashlight);
        LinearLayout llFlashlight = findViewById(R.id.llFlashlight);
        llFlashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A label equal to TURN_ON_FLASHLIGHT means the torch is off, so this turns it on;
                // any other label turns it off. The label itself changes later in onTorchOn or
                // onTorchOff, not here.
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

        // Devices without a camera flash lose the whole toggle, so the torch calls above are never
        // reached there.
        if (!hasFlash()) {
            llFlashlight.setVisibility(View.GONE);
        }

        // Created after the views and listeners exist. initializeFromIntent reads scan options
        // from the launching intent and any saved state, and decode starts waiting for a single
        // barcode.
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
        // The scanner view sees each key first and maps the volume keys to the torch, which also
        // updates the label through the callbacks. Only keys it does not consume fall through to
        // normal handling.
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
        final EditText et = new EditText(this);
        // The field goes through BaseService.iniCarNoView before it is placed in the dialog.
        BaseService.iniCarNoView(et);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("输入车辆编码").setIcon(android.R.drawable.ic_dialog_info).setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();
                        // Empty text only shows a toast, and the dialog still closes because
                        // AlertDialog buttons dismiss it, so the user has to reopen it from
                        // llInputCode. Any other text is returned exactly as typed with RESULT_OK
                        // and the screen finishes. For example, "A12 " keeps its trailing space,
                        // and a single space also counts as input.
                        if (TextUtils.isEmpty(input)) {
                            UIUtil.showToast(getApplicationContext(), "您必须输入号码");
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
