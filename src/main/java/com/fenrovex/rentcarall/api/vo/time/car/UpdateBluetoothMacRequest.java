/*
 * Request to record a car's Bluetooth MAC address, naming the car by its terminal IMEI. Both
 * values are plain strings, and no format is checked here.
 */
package com.fenrovex.rentcarall.api.vo.time.car;

import com.fenrovex.rentcarall.api.vo.BaseRequest;

/**
 * 更新车辆蓝牙地址
 */
public class UpdateBluetoothMacRequest extends BaseRequest {
    private String terminal;//IMEI号
    private String bluetoothMac;//蓝牙mac地址

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }
}
