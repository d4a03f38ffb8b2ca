package com.fenrovex.view;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 通用扫码页（BaseService.startScan）：zxing的CaptureManager + DecoratedBarcodeView，结果由IntentIntegrator返回调用页
 */
public class CustomScannerActivity extends CaptureActivity {
}
