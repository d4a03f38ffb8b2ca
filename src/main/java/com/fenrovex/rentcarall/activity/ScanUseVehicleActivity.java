package com.fenrovex.rentcarall.activity;

/**
 * 扫描车辆编码用车（可手工输入车辆编码，经LOAD_PARA_NAME返回），与蓝牙控车扫描页相同
 */
public class ScanUseVehicleActivity extends ScanBluetoothActivity {
}
