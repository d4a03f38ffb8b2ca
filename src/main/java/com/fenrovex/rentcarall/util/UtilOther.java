/*
 * Supplies device identifiers. The Bluetooth name of the car box is the trimmed terminal number.
 * The device id falls back from the IMEI to ANDROID_ID and then to a UUID kept in
 * SharedPreferences.
 */
package com.fenrovex.rentcarall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * 设备相关工具
 */
public class UtilOther {
    private static final String TAG = UtilOther.class.getSimpleName();

    /**
     * 车载盒子的蓝牙名称：即车辆设备号（terminal）
     */
    public static String getBluetoothName(String terminal) {
        return terminal == null ? "" : terminal.trim();
    }

    /**
     * 设备号：手机的 IMEI；取不到（无权限或系统不提供）时用 ANDROID_ID，
     * 再取不到用本次安装生成并保存的 UUID，不会返回空
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone permission; the catch lets
            // the fallbacks run instead.
            imei = tm.getDeviceId();
        } catch (Exception e) {
            Log.w(TAG, "getDeviceId error:" + e);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(imei)) {
            SharedPreferences sp = context.getSharedPreferences("LOCAL_BASE_INFO", Context.MODE_PRIVATE);
            imei = sp.getString("LOCAL_SAVE_NAME_DEVICE_ID", "");
            if (TextUtils.isEmpty(imei)) {
                // A UUID is created only when nothing is stored, then saved, so later calls return
                // the same value until the app data is cleared.
                imei = UUID.randomUUID().toString();
                sp.edit().putString("LOCAL_SAVE_NAME_DEVICE_ID", imei).apply();
            }
        }
        return imei;
    }
}
